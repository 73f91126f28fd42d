// Stand-in for the live-streaming SDK's server connection (com.veldano.streaming), which no
// registry serves. Written from the app's calls only; no streaming server is contacted.
package com.veldano.streaming;

import com.veldano.streaming.config.R5Configuration;

/**
 * A connection to the streaming server described by a configuration. Streams are built on it.
 */
public class R5Connection {

    private final R5Configuration configuration;

    public R5Connection(R5Configuration configuration) {
        this.configuration = configuration;
    }
}
