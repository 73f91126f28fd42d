/*
 * Callbacks for each attachment source chosen from the attach options.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface OnAttachOptionsClicked {
    void onTakePhotoClicked();

    void onUploadPhotoClicked();

    void onUploadGIFClicked();

    void onUploadVideoClicked();

    void onUploadAudioClicked();

    void onYoutubeVideoClicked();
}
