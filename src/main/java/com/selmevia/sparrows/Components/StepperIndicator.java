/*
 * Draws one circle per ViewPager page along a horizontal line. Circles up to the current page, and
 * the line segments leading to them, use the accent colour; the rest use the inactive colour.
 * setViewPager reads the page count once and registers a listener whose onPageSelected updates
 * currentStep and redraws, so stepCount does not follow later changes to the adapter's count. The
 * view takes whatever width its parent gives it and asks for the circle diameter plus 12dp, plus
 * padding, as its height.
 */
package com.selmevia.sparrows.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmevia.sparrows.R;

/**
 * Step circles joined by a line that follow a ViewPager: one circle per page, the current page's
 * circle highlighted, the pages before it shown as done (with a check mark when setShowDoneIcon is
 * on, otherwise with their number).
 */
public class StepperIndicator extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    private final int activeColor;
    private final int inactiveColor;
    private final float radius;
    private final int defaultHeight;

    private boolean showDoneIcon = false;
    private int stepCount = 0;
    private int currentStep = 0;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentStep = position;
            invalidate();
        }
    };

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        // Example: at density 2 the radius is 20 px and the default height is 40 + 24 = 64 px.
        defaultHeight = (int) (radius * 2 + 12 * density);
        activeColor = ContextCompat.getColor(context, R.color.widget_accent);
        inactiveColor = ContextCompat.getColor(context, R.color.widget_inactive);
        linePaint.setStrokeWidth(2 * density);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(activeColor);
        textPaint.setColor(ContextCompat.getColor(context, R.color.widget_on_accent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeWidth(2 * density);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setColor(ContextCompat.getColor(context, R.color.widget_on_accent));
    }

    public void setShowDoneIcon(boolean showDoneIcon) {
        this.showDoneIcon = showDoneIcon;
        invalidate();
    }

    /**
     * Takes the number of steps from the pager's adapter (set it before calling this) and follows
     * the pager's current page from now on.
     */
    public void setViewPager(@NonNull ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        stepCount = adapter != null ? adapter.getCount() : 0;
        currentStep = pager.getCurrentItem();
        // Removing the listener before adding it means a repeated setViewPager on the same pager
        // leaves only one registration.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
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
        if (stepCount == 0) {
            return;
        }
        // The end circles' centres are inset by the radius plus the ring's stroke width, so the
        // ring around a first or last current step stays inside the padding.
        float left = getPaddingLeft() + radius + ringPaint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - radius - ringPaint.getStrokeWidth();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: if right - left is 300 px and there are 4 steps, gap is 100 and the centres sit
        // at left, left+100, left+200 and left+300. With one step, gap is 0 and the single circle
        // is placed at the view's horizontal centre instead.
        float gap = stepCount > 1 ? (right - left) / (stepCount - 1) : 0;

        for (int i = 0; i < stepCount - 1; i++) {
            linePaint.setColor(i < currentStep ? activeColor : inactiveColor);
            // Segment i runs from the right edge of circle i to the left edge of circle i+1. It
            // takes the accent colour when i < currentStep, that is, when the circle it leads to
            // is done or current.
            canvas.drawLine(left + i * gap + radius, centerY, left + (i + 1) * gap - radius, centerY, linePaint);
        }

        // ascent is negative and descent positive, so half their sum is the distance from the
        // baseline to the text's middle; subtracting it centres the digit vertically on centerY.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < stepCount; i++) {
            float centerX = stepCount > 1 ? left + i * gap : getWidth() / 2f;
            boolean done = i < currentStep;
            // Done and current circles are both filled with the accent colour. Only the current
            // one gets the extra ring, whose radius is the fill radius plus one ring stroke width.
            circlePaint.setColor(i <= currentStep ? activeColor : inactiveColor);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            if (i == currentStep) {
                canvas.drawCircle(centerX, centerY, radius + ringPaint.getStrokeWidth(), ringPaint);
            }
            // The check's three points are fractions of the radius, so it scales with density.
            // When showDoneIcon is off, done steps show their 1-based number like every other
            // step.
            if (done && showDoneIcon) {
                checkPath.reset();
                checkPath.moveTo(centerX - radius * 0.45f, centerY);
                checkPath.lineTo(centerX - radius * 0.1f, centerY + radius * 0.35f);
                checkPath.lineTo(centerX + radius * 0.5f, centerY - radius * 0.35f);
                canvas.drawPath(checkPath, checkPaint);
            } else {
                canvas.drawText(String.valueOf(i + 1), centerX, centerY - textOffset, textPaint);
            }
        }
    }
}
