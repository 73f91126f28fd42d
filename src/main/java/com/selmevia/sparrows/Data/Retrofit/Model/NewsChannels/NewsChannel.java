/*
 * Holds one news source as parsed by Gson; it is read-only, since no setters exist. The numeric
 * keys map to boxed Integer, so any of them can be null when its key is missing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One news source: {"news_channel_id", "title", "description", "logo", "no_of_subscribers",
 * "is_subscribed" (1 or 0), "tags": [String]}.
 */
public class NewsChannel {

    @SerializedName("news_channel_id")
    @Expose
    private Integer news_channel_id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("no_of_subscribers")
    @Expose
    private Integer no_of_subscribers;
    /**
     * The subscription state is an Integer flag rather than a boolean, tested by comparing
     * getIs_subscribed() with 1; a null from a missing key must be handled before unboxing.
     */
    @SerializedName("is_subscribed")
    @Expose
    private Integer is_subscribed;
    /**
     * Stays null, not an empty list, when the "tags" key is missing.
     */
    @SerializedName("tags")
    @Expose
    private List<String> tags;

    public Integer getNews_channel_id() {
        return news_channel_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getNo_of_subscribers() {
        return no_of_subscribers;
    }

    public Integer getIs_subscribed() {
        return is_subscribed;
    }

    public List<String> getTags() {
        return tags;
    }
}
