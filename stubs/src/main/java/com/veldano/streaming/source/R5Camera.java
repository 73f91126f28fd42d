// Stand-in for the live-streaming SDK's camera video source (com.veldano.streaming), which no
// registry serves. Written from the app's calls only; it keeps the device and settings it is given.
package com.veldano.streaming.source;

import android.hardware.Camera;

/**
 * Video source reading frames from an android.hardware.Camera at a given size, bitrate (kbps),
 * frame rate and orientation (degrees).
 */
public class R5Camera {

    private Camera camera;
    private final int width;
    private final int height;
    private int bitrate;
    private int framerate;
    private int orientation;

    public R5Camera(Camera camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Points the source at another device, e.g. after switching between front and back camera.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
