/*
 * Callback for choosing an image or a PDF document.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

public interface DocumentMenuListener {
    void onImageClick();

    void onPdfClick();
}
