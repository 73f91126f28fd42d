// Stand-in for the live-streaming SDK's audio controller (com.veldano.streaming), which no
// registry serves. Written from the app's calls only; it keeps the settings it is given.
package com.veldano.streaming.media;

/**
 * Audio settings of a stream: sample rate in Hz and the mute state.
 */
public class R5AudioController {

    public int sampleRate = 44100;

    private boolean muted;

    public R5AudioController() {
    }

    public boolean isMuted() {
        return muted;
    }

    public void muteAudio(boolean mute) {
        this.muted = mute;
    }
}
