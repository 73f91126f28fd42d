/*
 * Gson-mapped holder for a single "lastId" value, kept as a string; when the key is absent it
 * stays null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelMeta {


    @SerializedName("lastId")
    @Expose
    private String lastId;

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

}
