package com.selmevia.sparrows.Home.more.polls.polllist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one media attachment of a poll. pollsId links it to the poll, and mediaUrl holds
 * the address sent by the server.
 */
public class Media {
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
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The pollsId
     */
    public String getPollsId() {
        return pollsId;
    }

    /**
     * @param pollsId The polls_id
     */
    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

    /**
     * @return The mediaUrl
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * @param mediaUrl The media_url
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
