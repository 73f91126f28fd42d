/*
 * Gson-mapped metadata block carrying a timestamp, follow suggestions, polls with their offset,
 * and ads, each bound to a JSON key by @SerializedName.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Home.SparrowLine.models.AdsItem;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;

import java.util.List;

public class Meta {
    /**
     * Kept as a string exactly as deserialized; nothing here parses it into a time value.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * Lists start null and stay null when their keys are missing from the JSON, so callers must
     * check for null before iterating rather than expecting an empty list.
     */
    @SerializedName("follow_suggestions")
    @Expose
    private List<SuggestedFollower> follow_suggestions = null;
    @SerializedName("polls")
    @Expose
    private List<PollItem> pollItemList = null;
    /**
     * Offset is held as a string, not parsed into a number.
     */
    @SerializedName("polls_offset")
    @Expose
    private String pollsOffset;
    @SerializedName("ads")
    @Expose
    private List<AdsItem> adsItemList = null;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<SuggestedFollower> getFollow_suggestions() {
        return follow_suggestions;
    }

    public void setFollow_suggestions(List<SuggestedFollower> follow_suggestions) {
        this.follow_suggestions = follow_suggestions;
    }

    public List<PollItem> getPollItemList() {
        return pollItemList;
    }

    public void setPollItemList(List<PollItem> pollItemList) {
        this.pollItemList = pollItemList;
    }

    public String getPollsOffset() {
        return pollsOffset;
    }

    public void setPollsOffset(String pollsOffset) {
        this.pollsOffset = pollsOffset;
    }

    public List<AdsItem> getAdsItemList() {
        return adsItemList;
    }

    public void setAdsItemList(List<AdsItem> adsItemList) {
        this.adsItemList = adsItemList;
    }
}
