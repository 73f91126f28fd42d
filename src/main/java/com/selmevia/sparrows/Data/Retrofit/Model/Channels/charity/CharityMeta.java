package com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging block of a channel list: {"lastId"}, the id to send as lastId for the next page (0 when
 * absent).
 */
public class CharityMeta {

    @SerializedName("lastId")
    @Expose
    private int lastId;

    public int getLastId() {
        return lastId;
    }
}
