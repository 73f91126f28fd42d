/*
 * Holds the object under a JSON "geometry" key, between CoordinateResult and LocationCoordinates.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoordinateGeometry {

    /**
     * The key is "geometry" even though the field is named latLng.
     */
    @SerializedName("geometry")
    @Expose
    private CoordinateLatLng latLng;

    public CoordinateLatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(CoordinateLatLng latLng) {
        this.latLng = latLng;
    }

}
