package com.selmevia.sparrows.Helper;

/**
 * Told when an image that ImageUtils.setResizedImageUriCallback started loading fails, so the
 * caller can fall back to another image.
 */
public interface DraweeControllerListener {

    void onFailure();
}
