/*
 * Callbacks signalling when a publish buffer flush starts and when it completes.
 */
package com.selmevia.sparrows.broadcast.red5setup;

public interface PublishTestListener {

    void onPublishFlushBufferStart();

    void onPublishFlushBufferComplete();
}
