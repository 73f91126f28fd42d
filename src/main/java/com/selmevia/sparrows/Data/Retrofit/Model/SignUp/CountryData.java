package com.selmevia.sparrows.Data.Retrofit.Model.SignUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dialling code of the bare array returned by mobile/country_codes: {"name", "country_code"}.
 */
public class CountryData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("country_code")
    @Expose
    private String country_code;

    public String getName() {
        return name;
    }

    public String getCountry_code() {
        return country_code;
    }
}
