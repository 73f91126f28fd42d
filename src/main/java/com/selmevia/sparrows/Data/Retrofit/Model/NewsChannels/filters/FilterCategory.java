/*
 * Holds one category name for the filter list. Gson assigns it, there is no setter, and it stays
 * null when the key is missing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news category of the filters: {"category"}.
 */
public class FilterCategory {

    @SerializedName("category")
    @Expose
    private String category;

    public String getCategory() {
        return category;
    }
}
