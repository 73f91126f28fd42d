// Stand-in for the live-streaming SDK's connection configuration (com.veldano.streaming), which no
// registry serves. Written from the app's calls only; it only keeps what it is given.
package com.veldano.streaming.config;

import com.veldano.streaming.R5StreamProtocol;

/**
 * Where and how a stream connects: protocol, server host and port, application context, buffer
 * time in seconds, plus the licence key and the bundle id the licence is checked against.
 */
public class R5Configuration {

    private final R5StreamProtocol protocol;
    private final String host;
    private final int port;
    private final String contextName;
    private final float bufferTime;
    private String licenseKey;
    private String bundleID;

    public R5Configuration(R5StreamProtocol protocol, String host, int port, String contextName, float bufferTime) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.contextName = contextName;
        this.bufferTime = bufferTime;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }
}
