package com.selmevia.sparrows.Data.Retrofit.Model.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoordinateLatLng {

    /**
     * Maps the "location" key; the field shares its type's name, which Java resolves by context.
     */
    @SerializedName("location")
    @Expose
    private LocationCoordinates LocationCoordinates;

    public LocationCoordinates getLocationCoordinates() {
        return LocationCoordinates;
    }

    public void setLocationCoordinates(LocationCoordinates LocationCoordinates) {
        this.LocationCoordinates = LocationCoordinates;
    }

}
