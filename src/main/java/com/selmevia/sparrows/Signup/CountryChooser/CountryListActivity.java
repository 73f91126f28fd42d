/*
 * Shows a country picker whose rows come from a CursorLoader over the stored countries table,
 * while a separate server call is started for countries. onInit sets up the bars, starts the
 * loader and a shimmer placeholder, then builds the adapter and fast scroller. onLoadFinished
 * hides the placeholder and hands the cursor to the adapter once it has rows. A row click comes
 * back through selectedCountry, which returns the chosen code and name to the caller and closes
 * the screen.
 */
package com.selmevia.sparrows.Signup.CountryChooser;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.Base.tabcontroller.BaseActivity;
import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Components.SparrowFastScroller;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline.GetCountriesCall;
import com.selmevia.sparrows.Helper.SystemBarTintManager;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DisplayUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_country_list)
public class CountryListActivity extends BaseActivity implements OnCountrySelected,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Id of the one loader this screen runs; onCreateLoader does not check it.
     */
    private static final int COUNTRY_LIST_LOADER = 0;

    @ViewById(R.id.progress_dialog)
    IndicatorView progress_dialog;

    @ViewById(R.id.fastscroller)
    SparrowFastScroller fastScroller;

    @ViewById(R.id.recycler_view)
    RecyclerView recycler_view;

    @ViewById(R.id.shimmerlayout)
    ShimmerFrameLayout shimmerFrameLayout;
    private CountryListAdapter country_adapter;

    @AfterViews
    void onInit() {
        // Set first so that leaving by back navigation reports RESULT_CANCELED; only
        // selectedCountry replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setupToolBar();
        displayBackNavigation();
        setTitle(getString(R.string.Country_title));
        DisplayUtils.setTranslucentStatus(true, this);

        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.colorPrimary);

        //Create a loader to get the stored country list
        getSupportLoaderManager().initLoader(COUNTRY_LIST_LOADER, null, this);

        // The placeholder stays visible until the loader delivers a non-empty cursor.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();

        getCountryList();

        country_adapter = new CountryListAdapter(this);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        recycler_view.setAdapter(country_adapter);
        fastScroller.setRecyclerView(recycler_view);
        fastScroller.setViewsToUse(R.layout.fast_scroller, R.id.fastscroller_bubble,
                R.id.fastscroller_handle);
    }

    //Get all country list from server
    private void getCountryList() {
        // The created object is not kept; the constructor call is the only work done here.
        new GetCountriesCall(getApplicationContext());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Uri countryitem  = SparrowContract.SparrowCountriesEntry.CONTENT_URI;
        // Null projection, selection and sort order return all columns of all rows in the
        // provider's default order, so the adapter's fixed column indexes depend on the table's
        // column order.
        return new CursorLoader(getApplicationContext(), countryitem, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // An empty cursor leaves the shimmer running and the adapter untouched, so the placeholder
        // stays until a later load returns rows.
        if (data.getCount() != 0){
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            fastScroller.setVisibility(View.VISIBLE);
            country_adapter.swapCountryCursor(data);
        }else {
            fastScroller.setVisibility(View.GONE);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is releasing.
        country_adapter.swapCountryCursor(null);

    }

    @Override
    public void selectedCountry(Cursor cursor, int position) {

        // getAdapterPosition can be -1 for a row being removed; moveToPosition then returns false
        // and the click is ignored.
        if (cursor != null && cursor.moveToPosition(position)){
            Intent intent = new Intent();
            // The caller reads the result under the extra keys "dataCode" and "dataName".
            intent.putExtra("dataCode", cursor.getString(CountryListAdapter.COL_COUNTRY_CODE));
            intent.putExtra("dataName", cursor.getString(CountryListAdapter.COL_COUNTRY_NAME));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
