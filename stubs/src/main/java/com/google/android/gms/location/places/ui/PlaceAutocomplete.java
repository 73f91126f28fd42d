// Stand-in for the legacy Places UI of Google Play services (com.google.android.gms.location.places),
// which no registry here serves. Written from the app's calls only. No picker screen exists
// here: the builders return the Intent to start, and the result Intent carries the chosen place as
// plain extras (the keys below), which getPlace reads back.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Search-as-you-type place selection, started for a result.
 */
public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;

    /** Result code of a failed selection; getStatus tells why. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    /** Result extra of a failed selection: its Status. */
    public static final String EXTRA_STATUS = "place_status";

    static final String ACTION_AUTOCOMPLETE = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    static final String EXTRA_MODE = "mode";

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_AUTOCOMPLETE);
            intent.putExtra(EXTRA_MODE, mode);
            return intent;
        }
    }

    /**
     * The place in a successful result, or null without result data.
     */
    public static Place getPlace(Context context, Intent intent) {
        return readPlace(intent);
    }

    /**
     * The status in a failed result; without one, a plain error status.
     */
    public static Status getStatus(Context context, Intent intent) {
        Parcelable status = intent != null ? intent.getParcelableExtra(EXTRA_STATUS) : null;
        if (status instanceof Status) {
            return (Status) status;
        }
        return new Status(CommonStatusCodes.ERROR, "Place selection failed");
    }

    static Place readPlace(Intent intent) {
        if (intent == null) return null;
        String name = intent.getStringExtra(Place.EXTRA_NAME);
        String address = intent.getStringExtra(Place.EXTRA_ADDRESS);
        LatLng latLng = null;
        if (intent.hasExtra(Place.EXTRA_LATITUDE) && intent.hasExtra(Place.EXTRA_LONGITUDE)) {
            latLng = new LatLng(intent.getDoubleExtra(Place.EXTRA_LATITUDE, 0d),
                    intent.getDoubleExtra(Place.EXTRA_LONGITUDE, 0d));
        }
        return new Place(name != null ? name : "", address != null ? address : "", latLng);
    }
}
