/*
 * Draws three accent-coloured dots and enlarges the one at activeDot to 1.5 times its radius. A
 * Runnable posted on the view advances activeDot every stepDuration and reposts itself. show()
 * starts this loop, and detaching removes the pending step.
 */
package com.selmevia.sparrows.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selmevia.sparrows.R;

/**
 * A row of three dots in which one dot after another is enlarged, as the busy sign of the upload
 * dialog. It animates from show() until it is detached.
 */
public class DialogDotsProgressBar extends View {

    private static final int DOT_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private int activeDot = 0;
    private long stepDuration = 0;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the enlarged dot, so with three dots it goes 0, 1, 2, 0.
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            // Reposting itself keeps the animation going until removeCallbacks cancels it.
            postDelayed(this, stepDuration);
        }
    };

    public DialogDotsProgressBar(Context context) {
        this(context, null);
    }

    public DialogDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 4 * density;
        dotSpacing = 6 * density;
        paint.setColor(ContextCompat.getColor(context, R.color.widget_accent));
    }

    /**
     * Makes the bar visible and moves the enlarged dot on every duration milliseconds.
     */
    public void show(int duration) {
        setVisibility(VISIBLE);
        // Clamped to 1 ms, so a zero or negative duration still waits between steps.
        stepDuration = Math.max(1, duration);
        // Clearing any pending step stops a second show() from running two loops that move the dot
        // twice as fast.
        removeCallbacks(step);
        postDelayed(step, stepDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each slot fits an enlarged dot. At density 2: radius 8, slot 24, spacing 12, so 3*24 +
        // 2*12 = 96 px plus padding.
        int wanted = (int) (DOT_COUNT * dotRadius * 2 * 1.5f + (DOT_COUNT - 1) * dotSpacing) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (dotRadius * 2 * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = dotRadius * 2 * 1.5f;
        float total = DOT_COUNT * slot + (DOT_COUNT - 1) * dotSpacing;
        float left = (getWidth() - total) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            float radius = i == activeDot ? dotRadius * 1.5f : dotRadius;
            // Dots sit mid-slot: with left 0, centres are 12, 48 and 84.
            float centerX = left + i * (slot + dotSpacing) + slot / 2f;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
