/*
 * Wraps the ChannelCategories list that Gson reads from a JSON object's "data" array.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryData {

    /**
     * Stays null when the JSON lacks a "data" key.
     */
    @SerializedName("data")
    @Expose
    private List<ChannelCategories> data = null;

    public List<ChannelCategories> getData() {
        return data;
    }

    public void setData(List<ChannelCategories> data) {
        this.data = data;
    }

}
