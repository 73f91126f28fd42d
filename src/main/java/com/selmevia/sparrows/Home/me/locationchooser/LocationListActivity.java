/*
 * Lets the user search for a place and returns the chosen prediction's description to the calling
 * activity. Each edit of the search field sends an autocomplete query through the Retrofit
 * location client. An OK response fills the list with a fresh LocationListAdapter; any other
 * outcome shows a no-results message. The adapter calls back into selectedLocation, which sets
 * RESULT_OK with the description and finishes, while keyboard visibility events are routed back
 * here so the soft keyboard follows them.
 */
package com.selmevia.sparrows.Home.me.locationchooser;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.Location;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.Prediction;
import com.selmevia.sparrows.Helper.SystemBarTintManager;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_location_list)
public class LocationListActivity extends BaseActivity implements OnLocationSelected, KeyboardVisibilityEventListener {

    @ViewById(R.id.search_location)
    EditText search_location;

    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * Shimmer placeholder shown while a query is pending; it is also left visible next to the
     * no-results text when a search fails or finds nothing.
     */
    @ViewById(R.id.shimmer_layout)
    ShimmerFrameLayout progress_dialog;

    @ViewById(R.id.no_data)
    TextView no_data;

    private LocationListAdapter location_adapter;
    private String from;
    SystemBarTintManager tintManager;


    @AfterViews
    void onInit() {

        // Default result, so leaving by back or any path other than a row pick reports
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        setupToolBar();
        DisplayUtils.setTranslucentStatus(true, LocationListActivity.this);
        tintManager = new SystemBarTintManager(LocationListActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
        displayBackNavigation();
        KeyboardVisibilityEvent.showSoftKeyboard(search_location, LocationListActivity.this);
        KeyboardVisibilityEvent.setEventListener(this, this);
    }

    /**
     * Runs on every edit of the search field, and each run enqueues its own request. Example:
     * typing Rome one letter at a time sends four queries, for R, Ro, Rom and Rome.
     */
    @TextChange(R.id.search_location)
    void onUserLocation(CharSequence text) {

        // Switch to the loading state first: shimmer and searching text visible, list hidden until
        // a response arrives.
        progress_dialog.setVisibility(View.VISIBLE);
        no_data.setText(getResources().getString(R.string.searching_locations));
        recycler_view.setVisibility(View.GONE);

        // Query parameters: the typed text as input, geocode as the result type, and the key read
        // from string resources.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("input", text.toString());
        hashMap.put("types", "geocode");
        hashMap.put("sensor", "false");
        hashMap.put("key", getString(R.string.google_server_maps_key));

        ApiClient.getLocationClient().create(RetrofitApiInterface.class).getLocation(hashMap).enqueue(new Callback<Location>() {
            @Override
            public void onResponse(@NonNull Call<Location> call, @NonNull Response<Location> response) {

                // A null body leaves the loading state set above in place, since neither branch
                // below runs.
                if (response.body() != null) {
                    if (response.errorBody() != null) {
                        try {
                            Log.e(getClass().getName(), "err " + response.errorBody().string());
                        } catch (Exception e) {
                            Log.e(getClass().getName(), "err err " + e.getMessage());
                        }
                    }
                    // Only a status equal to OK, ignoring case, shows results; a missing or any
                    // other status falls to the no-results branch.
                    if (response.body().getStatus() != null &&
                            response.body().getStatus().equalsIgnoreCase("OK")) {
                        progress_dialog.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.VISIBLE);
                        List<Prediction>predictions = response.body().getPredictions();
                        // A new adapter is built per response with this activity as its selection
                        // callback, and the layout manager and animator are set again each time.
                        location_adapter = new LocationListAdapter(predictions, LocationListActivity.this);
                        recycler_view.setHasFixedSize(true);
                        recycler_view.setLayoutManager(new LinearLayoutManager(LocationListActivity.this, RecyclerView.VERTICAL, false));
                        recycler_view.setItemAnimator(new DefaultItemAnimator());
                        recycler_view.setAdapter(location_adapter);

                    } else {
                        Log.e(getClass().getName(), "err err " + response.message());
                        Log.e(getClass().getName(), "err err " + response.body().getStatus());
                        // No usable results: the list stays hidden and the shimmer remains, with
                        // the no-results message in place of the searching text.
                        progress_dialog.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.GONE);
                        no_data.setText(getResources().getString(R.string.no_search_results_so_far));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Location> call, @NonNull Throwable t) {
                // The list is already hidden from the start of onUserLocation, so only the message
                // changes here.
                progress_dialog.setVisibility(View.VISIBLE);
                no_data.setText(getString(R.string.no_search_results_so_far));
            }
        });
    }

    @Override
    public void selectedLocation(List<Prediction> predictions, int position) {
        if (predictions!=null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("dataLocation",predictions.get(position).getDescription());
            setResult(RESULT_OK,returnIntent);
            KeyboardVisibilityEvent.hideSoftKeyboard(search_location, LocationListActivity.this);
            finish();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (isOpen) {
            KeyboardVisibilityEvent.showSoftKeyboard(search_location, LocationListActivity.this);
        } else {
            KeyboardVisibilityEvent.hideSoftKeyboard(search_location, LocationListActivity.this);
        }
    }
}
