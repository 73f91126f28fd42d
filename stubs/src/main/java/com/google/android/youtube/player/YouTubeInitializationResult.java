// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from the app's calls only. No player service exists here, so a
// player view never initialises: it reports onInitializationFailure (SERVICE_MISSING).
package com.google.android.youtube.player;

/**
 * Why a player could not be initialised.
 */
public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
