// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from the app's calls only. No player service exists here, so a
// player view never initialises: it reports onInitializationFailure (SERVICE_MISSING).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a YouTube player plays in. initialize() reports, on the main thread,
 * onInitializationFailure with SERVICE_MISSING, since no player service exists here.
 */
public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerView.this,
                        YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
