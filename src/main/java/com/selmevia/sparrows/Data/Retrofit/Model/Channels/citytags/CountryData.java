package com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET countries read as country tags: {"data": [Country]}.
 */
public class CountryData {

    @SerializedName("data")
    @Expose
    private List<Country> data;

    public List<Country> getData() {
        return data;
    }
}
