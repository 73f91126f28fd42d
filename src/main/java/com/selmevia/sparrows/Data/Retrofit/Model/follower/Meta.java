/*
 * Holds the lastId string from a follower response's meta object, with nothing parsed or checked;
 * a missing key gives null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.follower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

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
