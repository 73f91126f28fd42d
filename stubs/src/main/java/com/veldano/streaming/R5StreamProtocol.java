// Stand-in for the live-streaming SDK's stream protocol enum (com.veldano.streaming), which no
// registry serves. Written from the app's calls only.
package com.veldano.streaming;

/**
 * Transport used between the app and the streaming server.
 */
public enum R5StreamProtocol {
    RTSP
}
