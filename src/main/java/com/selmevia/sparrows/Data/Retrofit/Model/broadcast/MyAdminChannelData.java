/*
 * Gson model of the administered-channels reply. It reuses Channels for each entry and the charity
 * CharityMeta type for its paging block, with the usual error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.broadcast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.CharityMeta;

import java.util.List;

/**
 * Channels or charities the user administers: {"data": [Channels], "meta": {"lastId"}, "error",
 * "error_message"}.
 */
public class MyAdminChannelData {

    /**
     * Null when the data key is absent, so guard it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Channels> data;
    /**
     * Typed as CharityMeta, though per the class note it also serves channel lists. It carries the
     * lastId key, and a missing meta leaves null.
     */
    @SerializedName("meta")
    @Expose
    private CharityMeta meta;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Channels> getData() {
        return data;
    }

    public CharityMeta getMeta() {
        return meta;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
