/*
 * Application subclass that keeps a static reference to itself, set in its constructor, and
 * initializes Fresco once when the process starts.
 */
package com.landarix.mediapicker;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MediaApplication extends Application {
    private static MediaApplication instance;


    public MediaApplication() {
        instance = this;
    }

    public static MediaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
