/*
 * Wraps a channel-statistics response: Gson turns the "channels" object into a
 * ChannelFactChannelItem and the "six_months_data" array into a list of JoinedUserModel entries.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelFactDataItem
{

    @SerializedName("channels")
    @Expose
    private ChannelFactChannelItem channel;
    /**
     * Stays null rather than empty when the key is missing from the JSON.
     */
    @SerializedName("six_months_data")
    @Expose
    private ArrayList<JoinedUserModel>  joinedUserModelArrayList;

    public ArrayList<JoinedUserModel> getJoinedUserModelArrayList() {
        return joinedUserModelArrayList;
    }

    public void setJoinedUserModelArrayList(ArrayList<JoinedUserModel> joinedUserModelArrayList) {
        this.joinedUserModelArrayList = joinedUserModelArrayList;
    }

    public ChannelFactChannelItem getChannel() {
        return channel;
    }

    public void setChannel(ChannelFactChannelItem channel) {
        this.channel = channel;
    }

}
