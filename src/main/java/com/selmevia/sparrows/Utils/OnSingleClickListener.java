package com.selmevia.sparrows.Utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores repeated taps: a click within a second of the previous one that
 * was accepted is dropped, so a double tap opens a screen only once.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime = 0;

    /**
     * Called instead of onClick for every accepted click.
     */
    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
