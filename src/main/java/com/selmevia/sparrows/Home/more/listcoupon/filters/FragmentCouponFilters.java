/*
 * A filter form where the user picks country, then state, then city, and category, then
 * subcategory, each from a list dialog. Each dependent field stays disabled until its parent has
 * been picked. Picks come back over the app-wide RxBus as click events that carry the tag the
 * dialog was shown with. The consumer subscribed in onResume uses that tag to fill the matching
 * field and store its id. Applying builds a parameter map from the filled fields, passes it to the
 * target fragment, and pops the parent fragment's child back stack. The bus subscription only
 * lives between onResume and onPause.
 */
package com.selmevia.sparrows.Home.more.listcoupon.filters;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.Region;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.coupons.categories.CategoryAdapter;
import com.selmevia.sparrows.Home.Channels.coupons.categories.FragmentListCategory;
import com.selmevia.sparrows.Home.Channels.coupons.regions.FragmentListRegions;
import com.selmevia.sparrows.Home.Channels.coupons.regions.RegionAdapter;
import com.selmevia.sparrows.R;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_coupon_filters)
public class FragmentCouponFilters extends BackRootFragment {

    @ViewById(R.id.et_coupon_region_country)
    TextInputEditText InputCountry;
    @ViewById(R.id.et_coupon_region_state)
    TextInputEditText InputState;
    @ViewById(R.id.et_coupon_region_city)
    TextInputEditText InputCity;
    @ViewById(R.id.et_coupon_category)
    TextInputEditText InputCategory;
    @ViewById(R.id.et_coupon_subcategory)
    TextInputEditText InputSubcategory;


    /**
     * String resource used as the toolbar title, applied both in onAttach and each time the
     * options menu is prepared.
     */
    int fragmentTitle = R.string.title_coupon_filter;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    /**
     * Used as the fragment-manager tag when a list dialog is shown; the RxBus consumer compares an
     * event's tagFrom with these to decide which field the pick belongs to.
     */
    public static final String TAG_COUNTRY = "country_tags";
    public static final String TAG_STATE = "state_tags";
    public static final String TAG_CITY = "city_tags";
    public static final String TAG_CATEGORY = "category_tags";
    public static final String TAG_SUBCATEGORY = "subcategory_tags";

    /**
     * Argument keys carrying the parent id to a list dialog: a country id for the state list, a
     * state id for the city list, and a category id for the category list.
     */
    public static final String COUNTRY_ID_EXTRA = "country_id_extra";
    public static final String STATE_ID_EXTRA = "state_id_extra";
    public static final String CATEGORY_ID_EXTRA = "category_id_extra";

    private String channelId;
    /**
     * Ids from the latest pick stay set even when the parent is changed and the field text is
     * cleared; apply only reads an id when its field's text is non-empty, so an old id is never
     * sent for a cleared field.
     */
    private String countryId, stateId, regionId;
    /**
     * Both start at 0 until a category or subcategory is picked.
     */
    private int categoryId, subCategoryId;


    /**
     * Latest dialog instance of each kind, kept so the RxBus consumer can dismiss it once a pick
     * arrives.
     */
    private FragmentListRegions fragmentListRegions = null;
    private FragmentListCategory fragmentListCategory = null;

    /**
     * Taken from the target fragment, which must implement FilterCriteria, otherwise the cast
     * below throws ClassCastException.
     */
    private FilterCriteria filterCriteria = null;

    /**
     * Runs once the views are bound. Makes the window resize for the soft keyboard, requires a
     * channelId argument, and disables state, city and subcategory until their parent field has a
     * value.
     */
    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        channelId = getArguments().getString("channelId");

        InputState.setEnabled(false);
        InputCity.setEnabled(false);
        InputSubcategory.setEnabled(false);

        filterCriteria = (FilterCriteria) getTargetFragment();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Back navigation and title are set again on every menu preparation, so they are restored when
     * this fragment's menu is rebuilt.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    /**
     * Reads the trimmed text of all five fields. When every field is empty it only shows a prompt,
     * and only while the fragment has a view. Otherwise it builds the map, hands it to the target
     * fragment and closes this screen.
     */
    @Click(R.id.btn_filter_coupon)
    public void onApplyFilterClicked() {
        String country = InputCountry.getText().toString().trim();
        String state = InputState.getText().toString().trim();
        String city = InputCity.getText().toString().trim();
        String category = InputCategory.getText().toString().trim();
        String subCategory = InputSubcategory.getText().toString().trim();

        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(state) && TextUtils.isEmpty(city) && TextUtils.isEmpty(category) && TextUtils.isEmpty(subCategory)) {
            if (getView() != null) {
                SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.select_filter_criteria));
            }
        } else {
            // Only the most specific region and category are sent
            HashMap<String, String> map = new HashMap<>();
            // Example: country, state and city filled plus only a category gives
            // {region_id=regionId, category_id=String of categoryId}; with only country filled,
            // country_id alone is sent for the region.
            if(!city.isEmpty()){
                map.put("region_id", regionId);
            }
            else if(!state.isEmpty()){
                map.put("state_id", stateId);
            }
            else if(!country.isEmpty()){
                map.put("country_id", countryId);
            }

            if(!subCategory.isEmpty()){
                // A subcategory id is sent under the same category_id key, replacing the category
                // rather than being added next to it.
                map.put("category_id", String.valueOf(subCategoryId));
            }
            else if(!category.isEmpty()){
                map.put("category_id", String.valueOf(categoryId));
            }
            // The map goes to the target before the pop, so the receiving fragment has it when it
            // comes back into view; this fragment must sit in its parent's child fragment manager.
            filterCriteria.setFilterCriteria(map);
            getParentFragment().getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Static, so the 600 ms window is shared by all instances and by all five picker handlers.
     */
    private static long mLastClickTime;

    // Ignores clicks that come within 600 ms of the previous one
    public static boolean isInvalidClick(){
        // Example: an accepted click at 1000 ms stores 1000, a click at 1400 ms is rejected (400 <
        // 600), and one at 1650 ms is accepted (650). Rejected clicks do not move the timestamp,
        // so they never extend the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * The country list is opened with no arguments.
     */
    @Click(R.id.et_coupon_region_country)
    public void onSelectCountryClicked() {

        if(isInvalidClick()){
            return;
        }

        fragmentListRegions = new FragmentListRegions();
        fragmentListRegions.show(getFragmentManager(), TAG_COUNTRY);
    }

    /**
     * The state field is enabled only after a country pick, so countryId is set by the time this
     * runs.
     */
    @Click(R.id.et_coupon_region_state)
    public void onSelectStateClicked() {
        if(isInvalidClick()){
            return;
        }

        fragmentListRegions = new FragmentListRegions();
        Bundle bundle = new Bundle();
        bundle.putString(COUNTRY_ID_EXTRA, countryId);
        fragmentListRegions.setArguments(bundle);
        fragmentListRegions.show(getFragmentManager(), TAG_STATE);
    }

    /**
     * Passes the chosen state's id so the dialog can list that state's cities.
     */
    @Click(R.id.et_coupon_region_city)
    public void onSelectCityClicked() {
        if(isInvalidClick()){
            return;
        }

        fragmentListRegions = new FragmentListRegions();
        Bundle bundle = new Bundle();
        bundle.putString(STATE_ID_EXTRA, stateId);
        fragmentListRegions.setArguments(bundle);
        fragmentListRegions.show(getFragmentManager(), TAG_CITY);
    }

    /**
     * Opened with 0 in CATEGORY_ID_EXTRA, whereas the subcategory dialog gets the chosen
     * categoryId.
     */
    @Click(R.id.et_coupon_category)
    public void onSelectCategoryClicked() {
        if(isInvalidClick()){
            return;
        }

        fragmentListCategory = new FragmentListCategory();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID_EXTRA, 0);
        fragmentListCategory.setArguments(bundle);
        fragmentListCategory.show(getFragmentManager(), TAG_CATEGORY);
    }

    @Click(R.id.et_coupon_subcategory)
    public void onSelectSubCategoryClicked() {
        if(isInvalidClick()){
            return;
        }

        fragmentListCategory = new FragmentListCategory();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID_EXTRA, categoryId);
        fragmentListCategory.setArguments(bundle);
        fragmentListCategory.show(getFragmentManager(), TAG_SUBCATEGORY);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check for RxBus element
        _disposables = new CompositeDisposable();
        if (_rxBus == null) {
            _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        }

        // Building RX Flowables
        Flowable<Object> flowable = _rxBus.asFlowable();

        // Subscribe Flowables
        ConnectableFlowable<Object> connectableFlowable = flowable.publish();

        Consumer<Object> flowableConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object objectElement) throws Exception {
                // The open region dialog is dismissed before its pick is applied.
                if (objectElement instanceof RegionAdapter.RegionClickedEvent) {
                    if (fragmentListRegions != null) {
                        fragmentListRegions.dismiss();
                    }
                    RegionAdapter.RegionClickedEvent event = (RegionAdapter.RegionClickedEvent) objectElement;
                    Region region = event.getCountrySelected();
                    String tagFrom = event.getTagFrom();
                    switch (tagFrom) {
                        // A new country clears state and city, enables state and disables city, so
                        // a city can only be picked beneath a freshly chosen state.
                        case TAG_COUNTRY:
                            String country = region.getName();
                            countryId = region.getCountryId();
                            InputCountry.setText(country);
                            InputState.setText("");
                            InputCity.setText("");
                            InputState.setEnabled(true);
                            InputCity.setEnabled(false);
                            break;
                        // A new state clears the city and enables it; the old regionId is ignored
                        // on apply until a city is picked again.
                        case TAG_STATE:
                            String region_name = region.getName();
                            stateId = region.getStateId();
                            InputState.setText(region_name);
                            InputCity.setText("");
                            InputCity.setEnabled(true);
                            break;

                        case TAG_CITY:
                            String city = region.getName();
                            regionId = region.getRegionId();
                            InputCity.setText(city);
                            break;
                    }
                }

                // Category or subcategory picked in the category list dialog
                else if (objectElement instanceof CategoryAdapter.CategoryClickedEvent) {
                    if (fragmentListCategory != null) {
                        fragmentListCategory.dismiss();
                    }

                    CategoryAdapter.CategoryClickedEvent event = (CategoryAdapter.CategoryClickedEvent) objectElement;
                    CouponCategories category = event.getCategorySelected();
                    String tagFrom = event.getTagFrom();

                    String name = category.getName();

                    switch (tagFrom) {
                        // Choosing a category clears and enables the subcategory; the old
                        // subCategoryId is ignored on apply while that field is empty.
                        case TAG_CATEGORY:
                            InputCategory.setText(name);
                            categoryId = category.getId();
                            InputSubcategory.setEnabled(true);
                            InputSubcategory.setText("");
                            break;
                        case TAG_SUBCATEGORY:
                            InputSubcategory.setText(name);
                            subCategoryId = category.getId();
                            break;
                    }
                }
            }
        };
        // The consumer is subscribed before connect() starts the shared flow, so no event is
        // emitted before it is listening; both disposables end up in the container cleared in
        // onPause.
        _disposables.add(connectableFlowable.subscribe(flowableConsumer));
        _disposables.add(connectableFlowable.connect());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the subscription and the connection, so picks posted while the fragment is paused
        // are not applied.
        _disposables.clear();
    }
}
