/*
 * Describes one media item attached to a poll, with Gson mapping the JSON keys id, polls_id and
 * media_url onto its fields. The three-argument constructor sets every field at once, and the
 * setters change them one by one afterwards. All three values are kept as strings, including the
 * two ids.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PollMedia {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("polls_id")
    @Expose
    private String pollsId;
    @SerializedName("media_url")
    @Expose
    private String mediaUrl;

    /**
     * Assigns each argument unchanged; no argument is checked for null or converted.
     */
    public PollMedia(String id, String pollsId, String mediaUrl) {
        this.id = id;
        this.pollsId = pollsId;
        this.mediaUrl = mediaUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPollsId() {
        return pollsId;
    }

    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
