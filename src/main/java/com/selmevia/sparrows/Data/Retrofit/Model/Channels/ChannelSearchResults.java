/*
 * Gson wrapper for a channel search response, holding the top-level "data" object as a
 * ChannelsList, which is null when absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelSearchResults {
    @Expose
    @SerializedName("data")
    private ChannelsList data;

    public ChannelsList getData() {
        return data;
    }

    public void setData(ChannelsList data) {
        this.data = data;
    }
}
