package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * A row of numbered step circles joined by a line, for a multi-step form. Steps up to and
 * including the current one are drawn in the accent colour, later steps in grey. Positions count
 * from 0.
 */
public class StepIndicator extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int activeColor;
    private final int inactiveColor;
    private final float radius;
    private final int defaultHeight;

    private int stepsCount = 0;
    private int currentStepPosition = 0;

    public StepIndicator(Context context) {
        this(context, null);
    }

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        defaultHeight = (int) (radius * 2 + 8 * density);
        activeColor = ContextCompat.getColor(context, R.color.widget_accent);
        inactiveColor = ContextCompat.getColor(context, R.color.widget_inactive);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.widget_on_accent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = Math.max(0, stepsCount);
        invalidate();
    }

    /**
     * Marks the step at this position (from 0) as the current one; positions outside the steps
     * are clamped.
     */
    public void setCurrentStepPosition(int position) {
        this.currentStepPosition = Math.max(0, Math.min(position, stepsCount - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepsCount == 0) {
            return;
        }
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float gap = stepsCount > 1 ? (right - left) / (stepsCount - 1) : 0;

        for (int i = 0; i < stepsCount - 1; i++) {
            linePaint.setColor(i < currentStepPosition ? activeColor : inactiveColor);
            canvas.drawLine(left + i * gap + radius, centerY, left + (i + 1) * gap - radius, centerY, linePaint);
        }
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < stepsCount; i++) {
            float centerX = stepsCount > 1 ? left + i * gap : getWidth() / 2f;
            circlePaint.setColor(i <= currentStepPosition ? activeColor : inactiveColor);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(String.valueOf(i + 1), centerX, centerY - textOffset, textPaint);
        }
    }
}
