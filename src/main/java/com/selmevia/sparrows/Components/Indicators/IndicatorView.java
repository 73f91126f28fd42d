/*
 * Draws a 270-degree arc that turns once per second while the view is both visible and attached to
 * a window. Visibility changes, attaching and detaching all go through startSpinning and
 * stopSpinning, which keep at most one ValueAnimator alive at a time. Each animation frame stores
 * the angle in rotation and invalidates, and onDraw draws the arc starting at that angle.
 * Measurement asks for a 36dp square plus padding.
 */
package com.selmevia.sparrows.Components.Indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * A spinning arc shown while something loads. It spins while it is visible and attached; show()
 * and hide() make it visible or gone.
 */
public class IndicatorView extends View {

    /**
     * One full turn takes 1000 ms; the linear interpolator keeps the speed even, including across
     * the restart from 360 back to 0.
     */
    private static final long TURN_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int defaultSize;
    private ValueAnimator animator;
    private float rotation = 0f;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 36dp in pixels, for example 108 px at density 3; onMeasure adds the padding to it.
        defaultSize = (int) (36 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(ContextCompat.getColor(context, R.color.widget_accent));
    }

    public void show() {
        setVisibility(VISIBLE);
        startSpinning();
    }

    public void hide() {
        setVisibility(GONE);
        stopSpinning();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Because every visibility change starts or stops the animator here, the second start or
        // stop in show() and hide() finds nothing left to do.
        if (visibility == VISIBLE) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps the animator from invalidating a view that has already
        // left its window.
        stopSpinning();
        super.onDetachedFromWindow();
    }

    private void startSpinning() {
        // The null check stops a second animator from being created while one runs. The attachment
        // check defers the start until onAttachedToWindow, which tries again if the view is
        // visible.
        if (animator != null || !isAttachedToWindow()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopSpinning() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(defaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so shrinking the square by one stroke width on
        // each side keeps the whole stroke inside the content area.
        float inset = paint.getStrokeWidth();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: with a 108 px square, no padding and a 9 px stroke at density 3, size is 108 -
        // 18 = 90 and the arc's box starts at 9,9. If the padding leaves no room, nothing is
        // drawn.
        float size = Math.min(contentWidth, contentHeight) - inset * 2;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (contentWidth - size) / 2f;
        float top = getPaddingTop() + (contentHeight - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        // The arc starts at rotation degrees, where 0 is three o'clock and angles go clockwise,
        // and sweeps 270 degrees; the 90-degree gap is what makes the spin visible.
        canvas.drawArc(arcBounds, rotation, 270f, false, paint);
    }
}
