/*
 * startTimer records a start instant and posts tick, which redraws the elapsed seconds and reposts
 * itself each second while running is true. stopTimer and detaching from the window remove the
 * pending tick.
 */
package com.selmevia.sparrows.Utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time elapsed since startTimer() as "mm:ss" ("h:mm:ss" from one hour), updated every
 * second, for a running live broadcast. stopTimer() stops the count and keeps the last value.
 */
public class TimerView extends AppCompatTextView {

    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            showElapsed();
            postDelayed(this, 1000);
        }
    };

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(format(0));
    }

    public void startTimer() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        removeCallbacks(tick);
        startTime = SystemClock.elapsedRealtime();
        running = true;
        showElapsed();
        postDelayed(tick, 1000);
    }

    public void stopTimer() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // running stays true here, yet nothing reposts the tick on reattach; the display stays
        // frozen until startTimer is called again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showElapsed() {
        setText(format((SystemClock.elapsedRealtime() - startTime) / 1000));
    }

    /**
     * Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 1:02:05; 125 seconds is
     * shown as 02:05.
     */
    private static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, secs);
    }
}
