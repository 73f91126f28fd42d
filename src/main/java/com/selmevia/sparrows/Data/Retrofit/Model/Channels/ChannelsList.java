package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of a channel search: {"channels": [Channels]}.
 */
public class ChannelsList {

    @SerializedName("channels")
    @Expose
    private List<Channels> channels;

    public List<Channels> getChannels() {
        return channels;
    }
}
