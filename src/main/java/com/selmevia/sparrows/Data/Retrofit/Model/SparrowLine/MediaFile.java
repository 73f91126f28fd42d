/*
 * Gson model of one media item attached to a post. Parsing fills its five string fields by their
 * JSON keys, and the getters and setters only read or replace them, with nothing checked or
 * derived.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media file of a post: {"id", "media_file", "media_file_thumb", "created_at", "updated_at"};
 * paths are keys relative to the media host.
 */
public class MediaFile {

    /**
     * Held as a String, so Gson also accepts a numeric JSON id as text. A missing key leaves null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("media_file")
    @Expose
    private String mediaFile;
    @SerializedName("media_file_thumb")
    @Expose
    private String mediaFileThumb;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getMediaFileThumb() {
        return mediaFileThumb;
    }

    public void setMediaFileThumb(String mediaFileThumb) {
        this.mediaFileThumb = mediaFileThumb;
    }

    /**
     * The two timestamps have getters but no setters, so only parsing sets them.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
