/*
 * Lets the user build a list of region tags for a coupon by picking a country, then a state, then
 * a city, each from a FragmentListRegions bottom sheet. Each picker is shown with a tag naming its
 * level, and the chosen item comes back as a RegionAdapter.RegionClickedEvent on the shared RxBus;
 * the consumer set up in onStart routes it by that tag to fill the matching field, store its id
 * and enable the next field. Adding a region validates all three fields and the city's region id,
 * stores a RegionTag in the shared CouponTag instance and shows it as a removable label. The state
 * and city pickers receive the country and state ids set by earlier picks.
 */
package com.selmevia.sparrows.Home.Channels.coupons.regions;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.Components.autolabel.Label;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CouponTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.RegionTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.Region;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_coupon_regions)
public class FragmentCouponRegions extends BackRootFragment {

    /**
     * String resource id used as the toolbar title in onAttach and onPrepareOptionsMenu.
     */
    int fragmentTitle = R.string.title_coupon_region;
    /**
     * Argument keys under which the parent level's id is passed to the state and city pickers.
     */
    public static final String COUNTRY_ID_EXTRA = "country_id_extra",
            STATE_ID_EXTRA = "state_id_extra";

    /*Tag Variables to distinguish the fragments*/
    public static final String TAG_COUNTRY = "country_tags",
            TAG_STATE = "state_tags",
            TAG_CITY = "city_tags";

    /**
     * Most recently shown picker; the bus consumer dismisses it when its selection arrives.
     */
    private FragmentListRegions fragmentListRegions;

    @ViewById(R.id.et_coupon_region_country)
    TextInputEditText InputCountry;

    @ViewById(R.id.et_coupon_region_state)
    TextInputEditText InputState;

    @ViewById(R.id.et_coupon_region_city)
    TextInputEditText InputCity;

    @ViewById(R.id.label_region_tags)
    AutoLabelUI LabelRegions;

    @ViewById(R.id.scroll_container_regions)
    ScrollView ScrollContainer;

    /**
     * Set by the bus consumer from the picked item; countryId and stateId feed the next picker,
     * and all three go into each RegionTag.
     */
    private String countryId, stateId, regionId;

    private RxBus rxBus;
    private CompositeDisposable disposables;

    /**
     * Static, so the 600 ms click window is shared by every instance and by all three picker
     * fields.
     */
    private static long mLastClickTime = 0; //Set the Last Click Time to 0

    /**
     * Runs once the layout's views are bound to the annotated fields.
     */
    @AfterViews
    public void onCreate() {

        //Resize the window when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        /*Initialising Rx Java*/
        rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        /*Initially disabling State and City Input Field*/
        this.InputState.setEnabled(false);
        // State and city stay disabled until their parent level is picked in the bus consumer.
        this.InputCity.setEnabled(false);


        /*Removing Label by Clicking the Cancel Button*/
        LabelRegions.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onRemoveLabel(Label label, int position) {

                // The label view is removed by position, and the stored tag is removed from
                // CouponTag by the label's tag string, keeping the two lists in step.
                LabelRegions.removeLabel(position);

                CouponTag couponTag = CouponTag.getInstance();
                couponTag.removeRegionTag(label.getTag().toString());
            }
        });


        /*Preview Selected Region Tags*/
        List<RegionTag> regionTags = CouponTag.getRegionTags();

        // Restores a label for every region already held in CouponTag, so tags added earlier
        // reappear when the view is rebuilt.
        for (int i =0; i<regionTags.size();i++){
            RegionTag regionTag = regionTags.get(i);

            String city = regionTag.getCityName();
            String state = regionTag.getStateName();
            String country = regionTag.getCountryName();

            String regionId = regionTag.getRegionId();

            // The limits 20, 8 and 8 match those in onAddRegionClicked, so restored labels look
            // like newly added ones; the country part carries its leading comma separator.
            String shortenedCity = GlobalMethods.shrinkedText(city, 20);
            String shortenedState = GlobalMethods.shrinkedText(state, 8);
            String shortenedCountry = ", "+GlobalMethods.shrinkedText(country, 8);

            LabelRegions.addLabels(shortenedCity, shortenedState, shortenedCountry, regionId);
        }


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        // Back navigation and title are set on attach; onPrepareOptionsMenu repeats both each time
        // the menu is prepared.
        displayBackNavigation();
        String title = getString(fragmentTitle);
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu before the parent class handles it.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();
        String title = getString(fragmentTitle);
        setTitle(title);

        super.onPrepareOptionsMenu(menu);
    }

    @Click(R.id.btn_finish_regions)
    public void onFinishClicked() {
        // Leaves this screen by popping the parent fragment's child back stack; stored tags remain
        // in CouponTag.
        getParentFragment().getChildFragmentManager().popBackStack();
    }


    @Click(R.id.btn_add_region)
    public void onAddRegionClicked() {

        String country = InputCountry.getText().toString().trim();
        String state = InputState.getText().toString().trim();
        String city = InputCity.getText().toString().trim();

        // Checks run in order and report only the first failure: country, state, city, then the
        // region id that only a city pick sets.
        if (country.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.country_cannot_be_empty));

        }
        else if (state.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.state_province_cannot_be_empty));

        }
        else if (city.isEmpty())
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.city_cannot_be_empty));

        else if (regionId == null)
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.cannot_add_empty_tag));

        else {

            String shortenedCity = GlobalMethods.shrinkedText(city, 20);
            String shortenedState = GlobalMethods.shrinkedText(state, 8);
            String shortenedCountry = ", "+GlobalMethods.shrinkedText(country, 8);

            // Keeps the full names and all three ids; only the label text uses the shortened
            // forms.
            RegionTag regionTag = new RegionTag(country, state, city, countryId, stateId, regionId);


            // A false result means CouponTag rejected the tag, reported to the user as a
            // duplicate.
            boolean result = CouponTag.getInstance().addRegionTag(regionTag);

            if (result){ //Adding Label
                LabelRegions.addLabels(shortenedCity, shortenedState, shortenedCountry, regionId);
                // Scrolls to the bottom so the newly added label is visible.
                ScrollContainer.fullScroll(View.FOCUS_DOWN);

            }else
                SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.duplicate_tag));


            /*Clearing All the Edit Text*/
            this.InputCountry.setText("");
            // All three fields are emptied whether the tag was accepted or rejected.
            this.InputState.setText("");
            this.InputCity.setText("");
        }
    }


    /**
     * Returns true when less than 600 ms passed since the last accepted click; e.g. clicks at 1000
     * ms and 1400 ms give 400 ms, so the second is ignored and mLastClickTime stays 1000. Only
     * accepted clicks move the timestamp.
     */
    public static boolean isInvalidClick(){

        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;
        if(elapsedTime < 600L){ //If the difference less than 600ms return
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime(); //Set the Last Clicked Time to current time, if its View is clickable.
        return false;
    }


    @Click(R.id.et_coupon_region_country)
    public void onSelectCountryClicked() {

        if(isInvalidClick())
            return;

        /*Passing the Tag from this FragmentList Tag to RegionsList Tag*/
        fragmentListRegions = new FragmentListRegions();
        // The tag given to show() names the level; the bus consumer switches on the returned
        // event's tagFrom against these same constants.
        fragmentListRegions.show(getFragmentManager(), TAG_COUNTRY);

    }

    @Click(R.id.et_coupon_region_state)
    public void onSelectStateClicked() {

        if(isInvalidClick())
            return;


        /*Passing the Tag from this FragmentList Tag to RegionsList Tag*/
        fragmentListRegions = new FragmentListRegions();

        Bundle bundle = new Bundle();
        // countryId comes from the last country pick, and the state field is enabled only after
        // one.
        bundle.putString(COUNTRY_ID_EXTRA, countryId);
        fragmentListRegions.setArguments(bundle); //Set Country_id ad Arguments
        fragmentListRegions.show(getFragmentManager(), TAG_STATE);

    }

    @Click(R.id.et_coupon_region_city)
    public void onSelectCityClicked() {

        if(isInvalidClick())
            return;


        /*Passing the Tag from this FragmentList Tag to RegionsList Tag*/
        fragmentListRegions = new FragmentListRegions();

        Bundle bundle = new Bundle();
        // stateId comes from the last state pick, and the city field is enabled only after one.
        bundle.putString(STATE_ID_EXTRA, stateId);
        fragmentListRegions.setArguments(bundle); //Set State_id ad Arguments
        fragmentListRegions.show(getFragmentManager(), TAG_CITY);


    }



    @Override
    public void onStart() {
        super.onStart();
        disposables = new CompositeDisposable();

        // Same publish-then-connect pattern as the other bus listeners: subscribe first, then
        // connect.
        final ConnectableFlowable<Object> flowable =
                rxBus.asFlowable().publish();

        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {

                if (object instanceof RegionAdapter.RegionClickedEvent) {

                    // Closes the open picker as soon as any selection arrives.
                    if (fragmentListRegions != null)
                        fragmentListRegions.dismiss();

                    Region countrySelected = ((RegionAdapter.RegionClickedEvent) object).getCountrySelected();
                    String tagFrom = ((RegionAdapter.RegionClickedEvent) object).getTagFrom();


                    // Switching on a String compares with equals, so tagFrom must match one of the
                    // TAG_ constants exactly.
                    switch (tagFrom) { //tagFrom is the tag, from which the tag clickEvent triggered.

                        // A new country invalidates state and city: both are emptied, state is
                        // enabled and city disabled until a state is picked.
                        case TAG_COUNTRY:
                            String country = countrySelected.getName();
                            countryId = countrySelected.getCountryId();

                            InputCountry.setText(country);

                            //Clearing Edit Text state and city
                            InputState.setText("");
                            InputCity.setText("");

                            /*Enabling State Edit Text and Disabling City Edit Text*/
                            InputState.setEnabled(true);
                            InputCity.setEnabled(false);
                            break;

                        // A new state empties the city and enables it for picking.
                        case TAG_STATE:
                            String state = countrySelected.getName();
                            stateId = countrySelected.getStateId();

                            InputState.setText(state);
                            InputCity.setText("");

                            InputCity.setEnabled(true); //Enabling City
                            break;

                        // Sets regionId, the last value onAddRegionClicked checks before adding a
                        // tag.
                        case TAG_CITY:
                            String city = countrySelected.getName();
                            regionId = countrySelected.getRegionId();

                            InputCity.setText(city);
                            break;

                        // Events from an unknown tag only close the picker.
                        default:
                            break;
                    }
                }
            }


        };

        disposables.add(flowable.subscribe(consumer));
        disposables.add(flowable.connect());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposes both the subscription and the connection so no events reach this fragment while
        // stopped.
        disposables.clear();
    }



}
