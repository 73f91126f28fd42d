/*
 * Holds fixed connection and stream settings for the Red5 server: port, host, context name, sample
 * rate, buffer time and SDK license.
 */
package com.selmevia.sparrows.broadcast.red5commons;

public class Red5Constants {

    public static final int RED5_PORT = 8554;
    public static final String RED5_HOST = "203.0.113.10:5080";
    public static final String RED5_CONTEXT_NAME = "live";
    public static final int RED5_SAMPLE_RATE = 44100;
    public static final float RED5_BUFFER_TIME = 0.5f;
    public static final String RED5_SDK_LICENSE = "YOUR_RED5_SDK_LICENSE";

}
