/*
 * Gson data holder for a facts response, mapping the JSON objects users, channels, news_channels
 * and charity onto four typed sub-models with plain getters and setters.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserFactsModel {

    @SerializedName("users")
    @Expose
    private FactsUserModel users;

    @SerializedName("channels")
    @Expose
    private FactsChannelModel channels;

    @SerializedName("news_channels")
    @Expose
    private FactsNewsChannelsModel newChannels;

    @SerializedName("charity")
    @Expose
    private FactsCharityModel charity;

    public FactsUserModel getUsers() {
        return users;
    }

    public void setUsers(FactsUserModel users) {
        this.users = users;
    }

    public FactsChannelModel getChannels() {
        return channels;
    }

    public void setChannels(FactsChannelModel channels) {
        this.channels = channels;
    }

    public FactsNewsChannelsModel getNewChannels() {
        return newChannels;
    }

    public void setNewChannels(FactsNewsChannelsModel newChannels) {
        this.newChannels = newChannels;
    }

    public FactsCharityModel getCharity() {
        return charity;
    }

    public void setCharity(FactsCharityModel charity) {
        this.charity = charity;
    }
}
