/*
 * Shows a bottom sheet that lists countries, states or cities, chosen by the fragment's tag, with
 * search and load-more paging. setupDialog builds the views and sends the first request. Replies
 * come back as events on the application bus, which onStart subscribes to and onStop drops.
 * populateRegionData appends each page to regionList. The list, the offset and searchWord are
 * shared by the search handlers, the load-more listener and the reply handler: searching or
 * clearing resets them, and each reply moves the offset to the list size.
 */
package com.selmevia.sparrows.Home.Channels.coupons.regions;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.swiprerefresh.FootView;
import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetCityRegions;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetCountryRegions;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.GetStateRegions;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.Region;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.RegionData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FragmentListRegions extends BottomSheetDialogFragment {

    /**
     * Compared with the running item count, not with a page size: load-more requests go out only
     * once at least this many regions are loaded. A first reply of 120 items ends paging at once,
     * while 300 or more keeps it going.
     */
    public static final int DEFAULT_LIMIT = 300;
    private RecyclerView mRecyclerMatchTags;
    private TextView mTxtNoData, mTxtTitle;
    private ProgressBar mProgress = null;
    /**
     * Offset sent with state and city requests. After each reply with data it equals
     * regionList.size(), and searching or clearing sets it back to 0.
     */
    private int offsetInt = 0;
    private List<Region> regionList = null;
    private RegionAdapter regionAdapter;
    /**
     * Server error codes meaning paging is exhausted; populateRegionData treats them as the end of
     * the list, not as a failure.
     */
    public static final String ERROR_NO_MORE_STATE_RESULTS = "no_more_states_found";
    public static final String ERROR_NO_MORE_CITY_RESULTS = "no_more_cities_found";
    private RxBus _rXBus;
    private CompositeDisposable _disposables;
    private AppCompatTextView mTxtSearchClear;
    private AppCompatEditText mETSearch;
    private ImageView mImgSearch;
    /**
     * tagFrom is the fragment tag and decides which of the three requests makeApiCall sends.
     * searchWord is the filter that load-more requests reuse; it is empty when there is no filter.
     */
    private String tagFrom, searchWord = "";
    private PowerRefreshLayout powerRefreshLayout;
    private FootView footView;

    @Override
    public void setupDialog(Dialog dialog, int style) {
        final View contentView = View.inflate(getContext(), R.layout.fragment_coupon_get_categories, null);
        // Keeps the keyboard closed when the sheet opens, even though the sheet contains the
        // search field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mRecyclerMatchTags = contentView.findViewById(R.id.recycler_coupon_tags);
        mTxtNoData = contentView.findViewById(R.id.text_no_data);
        mTxtTitle = contentView.findViewById(R.id.text_title);
        mProgress = contentView.findViewById(R.id.progress_coupon_tags);
        mETSearch = contentView.findViewById(R.id.edit_search_region);
        mTxtSearchClear = contentView.findViewById(R.id.txt_search_clear);
        mImgSearch = contentView.findViewById(R.id.img_search_region);
        powerRefreshLayout = contentView.findViewById(R.id.power_refresh_region);

        dialog.setContentView(contentView);
        // Expands the sheet fully every time it is shown, instead of stopping at the peek height.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);

        });

        // The content view's parent is the sheet container that setContentView just created, so
        // this lookup must come after the content is set. It also expands the sheet straight away.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        final BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        tagFrom = this.getTag();
        // The first request goes out here, but its reply is only handled once onStart has
        // subscribed to the bus.
        makeApiCall(tagFrom, searchWord, offsetInt);

        _rXBus = SparrowApplication.getInstance().getRxBusSingleton();
        initialiseRecyclerView(mRecyclerMatchTags);
        // The adapter gets this same list object, and later setData calls pass it back in, so
        // appending to regionList is what changes the visible rows.
        regionList = new ArrayList<>();
        regionAdapter = new RegionAdapter(regionList, tagFrom);
        mRecyclerMatchTags.setAdapter(regionAdapter);

        footView = new FootView(getContext());
        powerRefreshLayout.addFooter(footView);
        powerRefreshLayout.setAutoLoadMore(true);
        powerRefreshLayout.setLoadEnable(true);

        powerRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Country lists are fetched in one go and never page. Example: after replies
                // totalling 350 states, offsetInt is 350 and the next request asks from offset
                // 350; a first reply of 40 states ends here instead.
                if ((DEFAULT_LIMIT <= offsetInt) && (!tagFrom.equals("country_tags"))) {
                    footView.setFooterText(getString(R.string.m_Loading));
                    makeApiCall(tagFrom, searchWord, offsetInt);
                } else {
                    footView.setFooterText(getActivity().getString(R.string.no_more_results));
                    // Stops the footer after a second with finished set to false, the same path
                    // the server's no-more errors take.
                    hidePowerRefreshing(false);
                }
            }
        });


        mETSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only toggles the clear button. Typing never sends a request; searching waits for
                // a tap on the search icon.
                if (mETSearch.getText().toString().trim().isEmpty()) {
                    mTxtSearchClear.setVisibility(View.GONE);

                } else {
                    mTxtSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        mImgSearch.setOnClickListener(v -> {
            searchWord = mETSearch.getText().toString().trim();
            // A blank or whitespace-only query is ignored, and the current list and paging stay as
            // they are.
            if (!searchWord.isEmpty()) {
                hideSoftKeyboard();
                // The new query starts from offset 0 on an emptied list, so pages from the old
                // query are not mixed in. setData(null) shows zero rows until the reply arrives.
                regionList.clear();
                offsetInt = 0;
                regionAdapter.setData(null);
                makeApiCall(tagFrom, searchWord, offsetInt);
            }

        });

        // Goes back to the unfiltered list from offset 0: the same reset as a search, but with an
        // empty searchWord.
        mTxtSearchClear.setOnClickListener(v -> {
            mETSearch.setText("");
            mTxtSearchClear.setVisibility(View.GONE);
            regionList.clear();
            offsetInt = 0;
            regionAdapter.setData(null);
            searchWord = "";
            makeApiCall(tagFrom, searchWord, offsetInt);
        });
    }

    /**
     * Shows the progress bar, sets the title and starts the request that matches tagFrom. State
     * and city requests pass the offset as a string, plus the parent id from the arguments
     * ("country_id_extra" or "state_id_extra"). A tag that matches none of the three shows
     * progress but sends nothing. Nothing is returned here; the reply events are handled by the
     * bus consumer set up in onStart.
     */
    private void makeApiCall(String tagFrom, String region, int offsetInt) {
        mProgress.setVisibility(View.VISIBLE);
        if (tagFrom.equals("country_tags")) {
            mTxtTitle.setText(getActivity().getString(R.string.description_select_country));
            new GetCountryRegions(getActivity(), region);
        } else if (tagFrom.equals("state_tags")) {
            mTxtTitle.setText(getActivity().getString(R.string.select_state_province));
            String offset = String.valueOf(offsetInt);
            String countryId = getArguments().getString("country_id_extra");
            new GetStateRegions(getActivity(), countryId, region, offset);
        } else if (tagFrom.equals("city_tags")) {
            mTxtTitle.setText(getActivity().getString(R.string.description_select_city));
            String offset = String.valueOf(offsetInt);
            String stateId = getArguments().getString("state_id_extra");
            new GetCityRegions(getActivity(), stateId, region, offset);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reactive Event Bus
        _disposables = new CompositeDisposable();
        // publish shares one upstream subscription. The consumer is attached before connect, so
        // nothing is emitted before it listens. Both disposables go into _disposables so onStop
        // can cancel them together.
        ConnectableFlowable<Object> listenerFlowable = _rXBus.asFlowable().publish();
        // Each of the three reply event types is unwrapped to its RegionData. Any other object on
        // the shared bus, such as RegionAdapter.RegionClickedEvent, is ignored.
        Consumer regionConsumer = o -> {
            if (o instanceof GetCountryRegions.CountryTagsEvent) {
                populateRegionData(((GetCountryRegions.CountryTagsEvent) o).getCountryData());
            } else if (o instanceof GetStateRegions.StateRegionEvent) {
                populateRegionData(((GetStateRegions.StateRegionEvent) o).getRegionData());
            } else if (o instanceof GetCityRegions.CityRegionEvent) {
                populateRegionData(((GetCityRegions.CityRegionEvent) o).getRegionData());
            }
        };
        _disposables.add(listenerFlowable.subscribe(regionConsumer)); //attach consumer to publish and store this info in compositeDisposable
        _disposables.add(listenerFlowable.connect()); //call connect to start emitting the items
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing ends the subscription, so replies that arrive while the sheet is stopped are
        // not shown. onStart builds a fresh subscription each time.
        _disposables.clear();
    }


    /**
     * A non-null errorMessage wins over data. The two no-more codes end paging and keep the rows
     * already shown; any other error replaces the list with the message. With no error and a data
     * list, rows are appended and offsetInt moves to the new size: 300 loaded plus 300 received
     * gives 600. With neither, nothing changes and the progress bar stays visible.
     */
    private void populateRegionData(RegionData regionData) {
        List<Region> region = regionData.getData();
        String errorMessage = regionData.getErrorMessage();
        String error = regionData.getError();

        if (errorMessage != null) {
            mProgress.setVisibility(View.GONE);
            if (error.equals(ERROR_NO_MORE_STATE_RESULTS) || error.equals(ERROR_NO_MORE_CITY_RESULTS)) {
                footView.setFooterText(getActivity().getString(R.string.no_more_results));
                hidePowerRefreshing(false);
            } else {
                mTxtNoData.setVisibility(View.VISIBLE);
                mTxtNoData.setText(errorMessage);
                mRecyclerMatchTags.setVisibility(View.GONE);
            }
        } else if (region != null) {
            hidePowerRefreshing(true);
            regionList.addAll(region);
            offsetInt = regionList.size();
            regionAdapter.setData(regionList);
            mRecyclerMatchTags.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mTxtNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the given RecyclerView as a vertical list
     *
     * @param recyclerView
     */
    public RecyclerView initialiseRecyclerView(RecyclerView recyclerView) {
        // Returns the same RecyclerView it was given, set up as a fixed-size vertical list, not
        // reversed, that keeps up to 20 off-screen item views cached.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return recyclerView;
    }

    /**
     * Hide pull to refresh view
     *
     * @param finished
     */
    private void hidePowerRefreshing(boolean finished) {
        // The stop is posted to the layout's own queue with a one-second delay and is skipped if
        // the layout field is null by then. Load-more is enabled again afterwards, so the next
        // scroll to the bottom can call onLoadMore again.
        powerRefreshLayout.postDelayed(() -> {
            if (powerRefreshLayout != null) {
                powerRefreshLayout.stopLoadMore(finished);
                powerRefreshLayout.setLoadEnable(true);
            }
        }, 1000);
    }

    /**
     * Hides the keyboard for whichever view in the dialog has focus, and does nothing when no view
     * is focused.
     */
    public void hideSoftKeyboard() {
        View view = getDialog().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
