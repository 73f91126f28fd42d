// Stand-in for the live-streaming SDK's microphone audio source (com.veldano.streaming), which no
// registry serves. Written from the app's calls only; no audio is captured.
package com.veldano.streaming.source;

/**
 * Audio source for a published stream.
 */
public class R5Microphone {

    public R5Microphone() {
    }
}
