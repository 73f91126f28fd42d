/*
 * Wraps click handling so onDebouncedClick runs only when more than minimumInterval milliseconds
 * have passed since the previous click on the same view. Each view gets its own timestamp in a
 * WeakHashMap keyed by view, so the map holds no strong reference to a view. uptimeMillis is not
 * moved by wall-clock changes.
 */
package com.selmevia.sparrows.Utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedOnClickListener implements View.OnClickListener {

    private final long minimumInterval;
    private Map<View, Long> lastClickMap;

    /**
     * Implement this in your subclass instead of onClick
     *
     * @param v The view that was clicked
     */
    public abstract void onDebouncedClick(View v);


    public DebouncedOnClickListener(long minimumIntervalMsec) {
        this.minimumInterval = minimumIntervalMsec;
        this.lastClickMap = new WeakHashMap<>();
    }

    @Override
    public void onClick(View clickedView) {
        Long previousClickTimestamp = lastClickMap.get(clickedView);
        long currentTimestamp = SystemClock.uptimeMillis();

        // Dropped clicks also refresh the timestamp, so with a 500 ms interval, taps at 0, 300 and
        // 700 fire only the first; 700 is just 400 after 300.
        lastClickMap.put(clickedView, currentTimestamp);
        if (previousClickTimestamp == null || (currentTimestamp - previousClickTimestamp) > minimumInterval) {
            onDebouncedClick(clickedView);
        }
    }
}
