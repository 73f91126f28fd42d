/*
 * Holds one country choice for the news filters, read-only after Gson parses it. The code and the
 * display name are separate fields, and either is null when its key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of the news filters: {"country_code", "country_name"}.
 */
public class FilterCountry {

    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_name")
    @Expose
    private String countryName;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
