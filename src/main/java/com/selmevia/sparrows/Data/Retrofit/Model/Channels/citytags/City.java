package com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city of the bare array returned by cities_all (also a channel's "city_tags" and
 * "attributes.city"): {"region_id", "name"}. The ticked state is kept only on the device.
 */
public class City {

    @SerializedName("region_id")
    @Expose
    private String regionId;
    @SerializedName("name")
    @Expose
    private String name;
    private transient boolean checked;

    public String getRegionId() {
        return regionId;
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
