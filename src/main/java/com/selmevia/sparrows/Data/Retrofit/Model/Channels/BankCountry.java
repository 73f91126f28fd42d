/*
 * Holds the two strings Gson reads from a bank country object; both getters return them unchanged
 * and stay null when the key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bank country object under a channel's "attributes.bank_country_id": {"location_id", "name"}.
 */
public class BankCountry {

    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getLocation_id() {
        return locationId;
    }

    public String getName() {
        return name;
    }
}
