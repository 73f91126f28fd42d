/*
 * Shows a full-screen dialog where the user picks a map coordinate, then posts it on the app's
 * RxBus as a CoordinateSelectedEvent and dismisses itself. There are two ways to pick. Tapping the
 * map drops a marker, and tapping that marker sends its position. Typing in the search field runs
 * an autocomplete request on every edit and fills a list; choosing an entry looks up that place's
 * coordinates and sends them. A single network location fix, asked for at view creation, re-runs
 * onMapReady to centre the map and place a marker there, using the googleMap and location fields
 * shared by both callbacks.
 */
package com.selmevia.sparrows.Home.Channels;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowEditText;
import com.selmevia.sparrows.Components.CustomView.SparrowTextView;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.CoordinateResult;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.LocationCoordinates;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.Prediction;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.me.locationchooser.LocationListAdapter;
import com.selmevia.sparrows.Home.me.locationchooser.OnLocationSelected;
import com.selmevia.sparrows.R;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map-ready callback, location listener and list-selection listener for
 * LocationListAdapter, so each path ends in one of its methods.
 */
public class FragmentLocationCoordinatePicker extends DialogFragment implements OnMapReadyCallback, LocationListener, OnLocationSelected {
    public MapView mapView;
    private SparrowEditText searchLocation;
    private SparrowTextView errorText;
    private RecyclerView recycler_view;
    private LocationListAdapter location_adapter;
    /**
     * Null until getMapAsync delivers the map to onMapReady.
     */
    private GoogleMap googleMap;
    private LocationManager locationManager;
    /**
     * Holds the most recently placed marker's options, whether from a fix or a tap.
     */
    private MarkerOptions markerOptions;
    /**
     * Latest fix stored by onLocationChanged and read by onMapReady to place the starting marker.
     */
    private Location location;
    private RxBus _rxBus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_coordinate, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the location manager is touched here, so this can run before the views are bound.
        getLocation();
        mapView = (MapView) view.findViewById(R.id.mapView);
        searchLocation = view.findViewById(R.id.locationSearch);
        recycler_view = view.findViewById(R.id.recycler_view);
        errorText = view.findViewById(R.id.errorText);
        // MapView only shows a map once its lifecycle calls are forwarded. Create and resume are
        // forwarded here; the fragment's onResume, onPause and onDestroy forward the rest.
        mapView.onCreate(null);
        mapView.onResume();
        // onMapReady is called later with the loaded map; until then googleMap stays null.
        mapView.getMapAsync(this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // onTextChanged fires on every edit, deletions included, so each change starts its own
        // autocomplete request through onUserLocation.
        searchLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onUserLocation(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the soft keyboard together with the dialog so the search field can be typed into
        // at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        getDialog().setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // Done in onStart because the dialog window exists by then; it makes the dialog fill the
        // screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume so the map keeps drawing after the fragment returns to the foreground.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause so the map stops its work while the fragment is in the background.
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destroy so the map can free its resources.
        mapView.onDestroy();
    }

    private void getLocation() {
        locationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);

        // Without either location permission no fix is asked for, as in onMapReady.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // A 15000 ms minimum interval and 0 m minimum distance mean any fix is delivered whatever
        // the movement; onLocationChanged removes the listener after the first one.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 15000, 0, this);

    }

    /**
     * Stores the fix and re-runs onMapReady so the camera moves and a marker is placed there.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        // googleMap is still null if the fix arrives before getMapAsync delivers the map, and any
        // exception from this call is swallowed.
        try {
            onMapReady(googleMap);
        } catch (Exception e) {
        }

        // stop location updates
        if (locationManager != null) {
            // Removing updates here means only the first fix per dialog is acted on.
            locationManager.removeUpdates(this);
        }
    }

    /**
     * The remaining LocationListener callbacks are required by the interface and do nothing.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Turns a chosen prediction's place_id into coordinates through getCoordinate, posts them on
     * the bus and closes the dialog.
     */
    private void onGetUserCoordinates(String place_id) {
        recycler_view.setVisibility(View.GONE);
        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("place_id", place_id);
        // The server key comes from a string resource and is sent with every location request in
        // this class.
        stringHashMap.put("key", getString(R.string.google_server_maps_key));

        RetrofitApiInterface retrofitApiInterface = ApiClient.getLocationClient().create(RetrofitApiInterface.class);

        retrofitApiInterface.getCoordinate(stringHashMap).enqueue(new Callback<CoordinateResult>() {
            @Override
            public void onResponse(@NonNull Call<CoordinateResult> call, @NonNull Response<CoordinateResult> response) {
                // A reply that arrives after the dialog has closed is dropped.
                if (getDialog() == null) return;
                // A null body leads to no toast and no event, and the dialog stays open.
                if (response.body() != null) {
                    // If any level from geometry down to the coordinates is missing, a failure
                    // toast is shown instead.
                    if (response.body() != null && response.body().getGeometry() != null
                            && response.body().getGeometry().getLatLng() != null
                            && response.body().getGeometry().getLatLng().getLocationCoordinates() != null) {

                        // The event carries the looked-up coordinates, and closing the dialog ends
                        // the picking.
                        _rxBus.send(new CoordinateSelectedEvent(response.body().getGeometry().getLatLng().getLocationCoordinates()));
                        getDialog().dismiss();
                    } else {
                        Toast.makeText(getContext(), R.string.code_location_details_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CoordinateResult> call, @NonNull Throwable t) {
                if (getDialog() == null) return;
                Toast.makeText(getContext(), R.string.code_location_details_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs once from getMapAsync and again after the first fix. Each run re-applies the map type,
     * camera and listeners.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Without either location permission it returns before the tap and marker listeners are
        // set, so the map shows but nothing can be picked from it.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        googleMap.setMyLocationEnabled(true);

        // Location is null on the first run if no fix has come yet, and then no starting marker is
        // placed.
        if (location != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
            // Clearing first keeps at most one marker on the map.
            googleMap.clear();
            markerOptions = new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title(getString(R.string.code_tap_to_select));
            googleMap.addMarker(markerOptions);
        }


        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Runs after the zoom-10 move, so with a fix the camera ends at zoom 18 centred on it.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                // Each tap replaces the previous marker, leaving only the latest tapped point.
                FragmentLocationCoordinatePicker.this.googleMap.clear();
                markerOptions = new MarkerOptions().position(latLng).title(getString(R.string.code_tap_to_select));
                FragmentLocationCoordinatePicker.this.googleMap.addMarker(markerOptions);
            }
        });

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Sends the tapped marker's position. Returning false lets the map's default
                // marker handling run as well, though the dialog is already closing.
                _rxBus.send(new CoordinateSelectedEvent(new LocationCoordinates(marker.getPosition().latitude, marker.getPosition().longitude)));
                getDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * Shows a searching message, hides the old list and queries autocomplete with the text,
     * types=geocode and sensor=false.
     */
    void onUserLocation(CharSequence s) {
        errorText.setText(R.string.searching_locations);
        errorText.setVisibility(View.VISIBLE);

        recycler_view.setVisibility(View.GONE);
        HashMap<String, Object> stringHashMap = new HashMap<>();
        stringHashMap.put("input", s.toString());
        stringHashMap.put("types", "geocode");
        stringHashMap.put("sensor", "false");
        stringHashMap.put("key", getString(R.string.google_server_maps_key));

        RetrofitApiInterface retrofitApiInterface = ApiClient.getLocationClient().create(RetrofitApiInterface.class);

        retrofitApiInterface.getLocation(stringHashMap).enqueue(new Callback<com.selmevia.sparrows.Data.Retrofit.Model.Location.Location>() {
            @Override
            public void onResponse(@NonNull Call<com.selmevia.sparrows.Data.Retrofit.Model.Location.Location> call, @NonNull Response<com.selmevia.sparrows.Data.Retrofit.Model.Location.Location> response) {
                if (response.body() != null) {
                    if (response.errorBody() != null) {
                        try {
                            Log.e(getClass().getName(), "err " + response.errorBody().string());
                        } catch (Exception e) {
                            Log.e(getClass().getName(), "err err " + e.getMessage());
                        }
                    }
                    // Only a status of "OK", compared ignoring case, fills the list; any other
                    // status shows the no-results message.
                    if (response.body().getStatus() != null && response.body().getStatus().equalsIgnoreCase("OK")) {
                        recycler_view.setVisibility(View.VISIBLE);
                        List<Prediction> predictions = response.body().getPredictions();
                        // A new adapter is built for every successful response, with this fragment
                        // as the listener that receives the user's choice in selectedLocation.
                        location_adapter = new LocationListAdapter(predictions, FragmentLocationCoordinatePicker.this);

                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                        recycler_view.setItemAnimator(new DefaultItemAnimator());
                        recycler_view.setAdapter(location_adapter);
                        errorText.setVisibility(View.GONE);
                    } else {
                        Log.e(getClass().getName(), "err err " + response.message());
                        Log.e(getClass().getName(), "err err " + response.body().getStatus());
                        recycler_view.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(R.string.no_search_results_so_far);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<com.selmevia.sparrows.Data.Retrofit.Model.Location.Location> call, @NonNull Throwable t) {
                // Drops failures that come after the dialog has closed, because the views would no
                // longer be shown.
                if (getDialog() == null) return;
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(getString(R.string.no_search_results_so_far));
            }
        });
    }

    /**
     * The adapter passes its list and the tapped index, and the prediction's place_id at that
     * index is looked up for coordinates.
     */
    @Override
    public void selectedLocation(List<Prediction> predictions, int position) {
        onGetUserCoordinates(predictions.get(position).getPlace_id());
    }

    /**
     * Bus event that carries the picked coordinates to subscribers. As a non-static inner class,
     * each instance keeps a reference to the fragment that created it.
     */
    public class CoordinateSelectedEvent {
        LocationCoordinates locationCoordinates;

        public CoordinateSelectedEvent(LocationCoordinates locationCoordinates) {
            this.locationCoordinates = locationCoordinates;
        }

        public LocationCoordinates getCoordinateLatLng() {
            return locationCoordinates;
        }
    }
}
