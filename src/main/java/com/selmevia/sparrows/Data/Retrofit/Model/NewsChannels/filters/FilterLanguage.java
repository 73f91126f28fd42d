/*
 * Holds one language of the news filters as a code and a display name; only Gson sets them, and a
 * missing key leaves its field null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language of the news filters: {"code", "name"}.
 */
public class FilterLanguage {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
