// Stand-in for the live-streaming SDK's connection listener (com.veldano.streaming), which no
// registry serves. Written from the app's calls only.
package com.veldano.streaming.event;

/**
 * Receives the events of a stream, on the main thread.
 */
public interface R5ConnectionListener {

    void onConnectionEvent(R5ConnectionEvent event);
}
