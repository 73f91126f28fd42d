// Stand-in for the live-streaming SDK's adaptive bitrate controller (com.veldano.streaming), which
// no registry serves. Written from the app's calls only; it only remembers its stream.
package com.veldano.streaming.source;

import com.veldano.streaming.R5Stream;

/**
 * Adjusts the video bitrate of the stream it is attached to.
 */
public class R5AdaptiveBitrateController {

    private R5Stream stream;

    public R5AdaptiveBitrateController() {
    }

    public void AttachStream(R5Stream stream) {
        this.stream = stream;
    }
}
