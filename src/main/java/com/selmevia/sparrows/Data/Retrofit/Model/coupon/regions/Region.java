/*
 * Gson model of one entry in the country, state and city pickers; all four fields are strings
 * filled by key.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country, state or city of the region pickers: {"region_id", "country_id", "state_id",
 * "name"}.
 */
public class Region {

    /**
     * Each id is a String, so numeric JSON ids are kept as text, and any key the server leaves out
     * stays null.
     */
    @SerializedName("region_id")
    @Expose
    private String regionId;
    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("state_id")
    @Expose
    private String stateId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getRegionId() {
        return regionId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getName() {
        return name;
    }
}
