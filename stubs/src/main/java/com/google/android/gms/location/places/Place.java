// Stand-in for the legacy Places UI of Google Play services (com.google.android.gms.location.places),
// which no registry here serves. Written from the app's calls only. No picker screen exists
// here: the builders return the Intent to start, and the result Intent carries the chosen place as
// plain extras (the keys below), which getPlace reads back.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place the user chose: its name, address and coordinates.
 */
public class Place {

    /** Result extra: the place's name (String). */
    public static final String EXTRA_NAME = "place_name";
    /** Result extra: the place's address (String). */
    public static final String EXTRA_ADDRESS = "place_address";
    /** Result extras: the place's coordinates (double each). */
    public static final String EXTRA_LATITUDE = "place_latitude";
    public static final String EXTRA_LONGITUDE = "place_longitude";

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    /**
     * The coordinates, or null when the result carried none.
     */
    public LatLng getLatLng() {
        return latLng;
    }
}
