// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from the app's calls only. No player service exists here, so a
// player view never initialises: it reports onInitializationFailure (SERVICE_MISSING).
package com.google.android.youtube.player;

/**
 * A YouTube player handed out on successful initialisation.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    int getDurationMillis();

    int getCurrentTimeMillis();

    void seekToMillis(int millis);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /**
     * Something that can initialise a player, such as a YouTubePlayerView.
     */
    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {

        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {

        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum PlayerStyle {
        MINIMAL
    }

    enum ErrorReason {
        UNKNOWN
    }
}
