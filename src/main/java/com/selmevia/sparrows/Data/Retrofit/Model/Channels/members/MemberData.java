package com.selmevia.sparrows.Data.Retrofit.Model.Channels.members;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Members or blocked members of a channel: {"data": [Members]}.
 */
public class MemberData {

    @SerializedName("data")
    @Expose
    private List<Members> data;

    public List<Members> getData() {
        return data;
    }
}
