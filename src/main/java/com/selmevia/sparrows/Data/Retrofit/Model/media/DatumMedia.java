/*
 * Gson fills one read-only media-tab item. The nested "media_file" object reuses the timeline's
 * MediaFile type, so the same file fields apply in both places.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;

/**
 * One media item of a user's media tab: {"id", "post_type", "media_file": MediaFile}.
 */
public class DatumMedia {

    /**
     * This is a boxed Integer, so a missing "id" stays null rather than 0. Unboxing it without a
     * check throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("media_file")
    @Expose
    private MediaFile mediaFile;

    public Integer getId() {
        return id;
    }

    public String getPostType() {
        return postType;
    }

    public MediaFile getMediaFile() {
        return mediaFile;
    }
}
