/*
 * Wraps a list of MediaFile objects as one value. The constructor stores the reference, and the
 * getter returns that same list unchanged.
 */
package com.selmevia.sparrows.Home.SparrowLine.models;

import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;

import java.util.List;

public class MediaHolder {

    private List<MediaFile> mediaFiles;

    public MediaHolder(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }
}
