/*
 * Declares two callbacks for choosing a photo source: camera or gallery.
 */
package com.selmevia.sparrows.Home.me.editprofile;

public interface OnCaptureOptionsClicked {
    void onCameraPhotoClicked();
    void onGalleryPhotoClicked();
}
