// Stand-in for the legacy Places UI of Google Play services (com.google.android.gms.location.places),
// which no registry here serves. Written from the app's calls only. No picker screen exists
// here: the builders return the Intent to start, and the result Intent carries the chosen place as
// plain extras (the keys below), which getPlace reads back.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;

/**
 * Place selection on a map, started for a result.
 */
public class PlacePicker {

    /**
     * The place in a successful result, or null without result data.
     */
    public static Place getPlace(Context context, Intent intent) {
        return PlaceAutocomplete.readPlace(intent);
    }

    /**
     * Older argument order of getPlace(Context, Intent).
     */
    public static Place getPlace(Intent intent, Context context) {
        return PlaceAutocomplete.readPlace(intent);
    }
}
