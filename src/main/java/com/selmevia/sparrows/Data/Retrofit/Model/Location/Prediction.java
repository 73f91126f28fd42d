/*
 * Holds one place suggestion as parsed by Gson. Both fields stay null when their key is absent,
 * and getPlace_id returns the value read from "place_id".
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One autocomplete suggestion: {"description", "place_id"}.
 */
public class Prediction {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("place_id")
    @Expose
    private String placeId;

    public String getDescription() {
        return description;
    }

    public String getPlace_id() {
        return placeId;
    }
}
