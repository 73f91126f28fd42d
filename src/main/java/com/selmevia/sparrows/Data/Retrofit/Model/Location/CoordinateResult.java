/*
 * Top of the location nesting: reads a JSON "result" object into CoordinateGeometry, so
 * coordinates sit at getGeometry().getLatLng().getLocationCoordinates().
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoordinateResult {

    /**
     * The field is named geometry, but the key it reads is "result".
     */
    @SerializedName("result")
    @Expose
    private CoordinateGeometry geometry;

    public CoordinateGeometry getGeometry() {
        return geometry;
    }

    public void setGeometry(CoordinateGeometry geometry) {
        this.geometry = geometry;
    }

}
