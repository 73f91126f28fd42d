/*
 * Gson model for a metadata object holding lastId, kept as a String even when the JSON sends a
 * number.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MetaData {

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
