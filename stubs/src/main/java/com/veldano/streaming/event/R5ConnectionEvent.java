// Stand-in for the live-streaming SDK's connection events (com.veldano.streaming), which no
// registry serves. Written from the app's calls only.
package com.veldano.streaming.event;

/**
 * Events a stream reports to its R5ConnectionListener. message carries a readable text for the
 * event.
 */
public enum R5ConnectionEvent {
    LICENSE_ERROR("Invalid license"),
    START_STREAMING("Started streaming"),
    VIDEO_RENDER_START("Video render started"),
    DISCONNECTED("Disconnected"),
    BUFFER_FLUSH_START("Buffer flush started"),
    BUFFER_FLUSH_EMPTY("Buffer flush empty");

    public String message;

    R5ConnectionEvent(String message) {
        this.message = message;
    }
}
