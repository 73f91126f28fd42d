/*
 * Gson wrapper whose data array becomes a list of AppsDetails; getData returns null when the
 * response lacks data.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowsApps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SparrowsApps {

    @SerializedName("data")
    @Expose
    private List<AppsDetails> data = null;

    public List<AppsDetails> getData() {
        return data;
    }

    public void setData(List<AppsDetails> data) {
        this.data = data;
    }

}
