package com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of GET countries (also a channel's "country_tags" and "attributes.country"):
 * {"country_id", "country_code", "location_id", "name"}. The ticked state is kept only on the
 * device.
 */
public class Country {

    @SerializedName("country_id")
    @Expose
    private String countryId;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("name")
    @Expose
    private String name;
    private transient boolean checked;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
