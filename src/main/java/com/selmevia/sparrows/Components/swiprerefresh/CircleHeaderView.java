/*
 * Draws one arc whose length and angle follow the RefreshStatus values PowerRefreshLayout passes
 * in. While the header is pulled, the sweep grows with progress up to 300 degrees. Once the
 * refresh is ready or running, an endlessly repeating ValueAnimator turns the arc around, and on
 * completion the arc closes to a full circle. The sweep and rotation fields are shared by
 * onRefreshStatus, the animator and onDraw. Each change ends with invalidate, so the next frame
 * draws the new values.
 */
package com.selmevia.sparrows.Components.swiprerefresh;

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
 * PowerRefreshLayout header: a circle that closes as the header is pulled out and spins while the
 * refresh runs.
 */
public class CircleHeaderView extends View implements RefreshStatusView {

    /**
     * Leaves a 60-degree gap, until completion draws the full 360.
     */
    private static final float MAX_SWEEP = 300f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int headerHeight;
    private final float circleRadius;
    private float sweep = 0f;
    private float rotation = 0f;
    private ValueAnimator spinner;

    public CircleHeaderView(Context context) {
        this(context, null);
    }

    public CircleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the header asks for 168 px and the circle has a 36 px radius.
        headerHeight = (int) (56 * density);
        circleRadius = 12 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.widget_accent));
    }

    @Override
    public void onRefreshStatus(RefreshStatus status, float progress) {
        switch (status) {
            case REFRESH_BEFORE:
            case REFRESH_AFTER:
                stopSpinning();
                rotation = 0f;
                // Progress is the pulled distance over the header height and can reach 2, so it is
                // capped at 1. At progress 0.5 the arc spans 150 degrees, and from 1 on it stays
                // at 300.
                sweep = Math.min(1f, progress) * MAX_SWEEP;
                break;
            case REFRESH_READY:
            case REFRESH_DOING:
                // READY and DOING arrive one after the other; startSpinning ignores the second
                // call, so the spin is not restarted.
                sweep = MAX_SWEEP;
                startSpinning();
                break;
            case REFRESH_COMPLETE:
                stopSpinning();
                sweep = 360f;
                break;
            // DEFAULT, the cancel statuses and every load status clear the arc, and onDraw then
            // draws nothing.
            default:
                stopSpinning();
                sweep = 0f;
                break;
        }
        invalidate();
    }

    private void startSpinning() {
        // Only one animator runs at a time; stopSpinning nulls the field, so a later start creates
        // a new one.
        if (spinner != null) {
            return;
        }
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(800);
        // One full turn every 800 ms, repeating until stopSpinning cancels it.
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinner.start();
    }

    private void stopSpinning() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the endless animator from invalidating a view that is no
        // longer attached.
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height asks for 56 dp, but resolveSize lets an exact or
        // smaller spec win.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep <= 0f) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        arcBounds.set(centerX - circleRadius, centerY - circleRadius, centerX + circleRadius, centerY + circleRadius);
        // Canvas angles start at three o'clock, so subtracting 90 starts the arc at twelve;
        // rotation then moves that start clockwise.
        canvas.drawArc(arcBounds, rotation - 90f, sweep, false, paint);
    }
}
