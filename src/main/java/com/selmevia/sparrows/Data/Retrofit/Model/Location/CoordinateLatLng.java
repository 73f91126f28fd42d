/*
 * Holds the LocationCoordinates object at the innermost level of a result, geometry, location
 * nesting.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoordinateLatLng {

    /**
     * Maps the "location" key.
     */
    @SerializedName("location")
    @Expose
    private LocationCoordinates locationCoordinates;

    /**
     * Null when the "geometry" object has no "location" key.
     */
    public LocationCoordinates getLocationCoordinates() {
        return locationCoordinates;
    }

    public void setLocationCoordinates(LocationCoordinates locationCoordinates) {
        this.locationCoordinates = locationCoordinates;
    }

}
