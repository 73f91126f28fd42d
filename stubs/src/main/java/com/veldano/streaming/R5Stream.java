// Stand-in for the live-streaming SDK's stream (com.veldano.streaming), which no registry serves.
// Written from the app's calls only. No device or streaming server is used, and the SDK's licence
// check stays in force: this stand-in always refuses the licence, so starting to play or publish
// reports R5ConnectionEvent.LICENSE_ERROR to the listener and nothing is streamed.
package com.veldano.streaming;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.veldano.streaming.event.R5ConnectionEvent;
import com.veldano.streaming.event.R5ConnectionListener;
import com.veldano.streaming.media.R5AudioController;
import com.veldano.streaming.source.R5Camera;
import com.veldano.streaming.source.R5Microphone;

/**
 * One stream on a connection: either played (subscribed) by name or published from an attached
 * camera and microphone. Events go to the listener set with setListener, on the main thread.
 */
public class R5Stream {

    /**
     * How the server keeps a published stream.
     */
    public enum RecordType {
        Record
    }

    public R5AudioController audioController = new R5AudioController();

    /**
     * Object the server may call back on; kept as given.
     */
    public Object client;

    private final R5Connection connection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R5ConnectionListener listener;
    private R5Microphone microphone;
    private R5Camera camera;

    private final Runnable licenseRefused = new Runnable() {
        @Override
        public void run() {
            R5ConnectionListener current = listener;
            if (current != null) {
                current.onConnectionEvent(R5ConnectionEvent.LICENSE_ERROR);
            }
        }
    };

    public R5Stream(R5Connection connection) {
        this.connection = connection;
    }

    public void setListener(R5ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts playing the named stream. The licence is refused, so LICENSE_ERROR is reported.
     */
    public void play(String streamName) {
        mainHandler.post(licenseRefused);
    }

    /**
     * Starts publishing under the given name. The licence is refused, so LICENSE_ERROR is reported.
     */
    public void publish(String streamName, RecordType recordType) {
        mainHandler.post(licenseRefused);
    }

    /**
     * Ends the stream; events not yet delivered are dropped.
     */
    public void stop() {
        mainHandler.removeCallbacks(licenseRefused);
    }

    public void attachMic(R5Microphone microphone) {
        this.microphone = microphone;
    }

    public void attachCamera(R5Camera camera) {
        this.camera = camera;
    }

    /**
     * The attached video source (an R5Camera), or null when none is attached.
     */
    public Object getVideoSource() {
        return camera;
    }

    /**
     * The last frame of the stream, or null when no frame was rendered (never streams here).
     */
    public Bitmap getStreamImage() {
        return null;
    }
}
