/*
 * Screen in the charity channel creation flow where the user chooses match, country and city tags
 * and an age range. Button taps open picker dialogs, which report back through the
 * application-wide RxBus. The subscription made in onStart copies checked items into the shared
 * CreateChannelModel singleton, rebuilds the matching AutoLabelUI from the model and dismisses the
 * dialog. Removing a label through the listeners from setListeners deletes the matching entry from
 * the model. The bus subscription exists only between onStart and onStop, and Proceed moves the
 * parent's view pager on when a network is available.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.content.Context;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.NonScrollableViewPager;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.pickers.AgePickerDialogFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CityTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CountryTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.MatchTagsFragment;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_promo_channel_details)
public class FragmentPromoChannelDetails extends BackRootFragment {

    @ViewById(R.id.label_match_tags)
    AutoLabelUI MatchTagsLabel;
    @ViewById(R.id.label_country_tags)
    AutoLabelUI CountryTagsLabel;
    @ViewById(R.id.label_city_tags)
    AutoLabelUI CityTagsLabel;
    @ViewById(R.id.btn_channel_age_from)
    Button BtnAgeFrom;
    @ViewById(R.id.btn_channel_age_upto)
    Button BtnAgeUpto;
    @ViewById(R.id.text_match_tags_desc)
    TextView mTextMatchTagsDesc;
    @ViewById(R.id.rl_bottom_proceed)
    RelativeLayout BtnProceed;

    /**
     * Static, so one 500 ms debounce window is shared by all five picker buttons and by every
     * instance. For example, a tap at 1000 ms blocks any picker tap until 1500 ms.
     */
    private static long mLastClickTime = 0;

    private MatchTagsFragment matchTagsFragment;
    private CountryTagsFragment countryTagsFragment;
    private CityTagsFragment cityTagsFragment;
    /**
     * The pager belongs to the parent fragment's view; it stays null if that view did not exist
     * when onCreate ran, and Proceed then does nothing after its checks.
     */
    private NonScrollableViewPager viewPager = null;

    private RxBus _rxBus;
    private CompositeDisposable _disposables;

    @AfterViews
    public void onCreate() {
        // Resize the layout when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // getParentFragment() is dereferenced directly, so this screen must be hosted inside a
        // parent fragment.
        if (getParentFragment().getView() != null) {
            viewPager = getParentFragment().getView().findViewById(R.id.viewpager);
        }
        mTextMatchTagsDesc.setText(R.string.description_match_tags_charity);
        // The label listeners need the bound AutoLabelUI views, which is why they are set here and
        // not in onAttach.
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.promo_details));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before super removes items already placed in the menu, so this page shows none
        // of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.promo_details));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container on each start; onStop's clear disposes both the subscriber and the
        // connection added below.
        _disposables = new CompositeDisposable();
        // Region - Receive event
        final ConnectableFlowable<Object> tapEvents = _rxBus.asFlowable().publish();
        _disposables.add(tapEvents.subscribe(event -> {
            if (event instanceof MatchTagsFragment.MatchTagsEvent) {
                // The label is rebuilt from the model rather than from the event. Only checked
                // tags are added to the model and none are removed here, so tags kept from earlier
                // picks still appear.
                MatchTagsLabel.clear();
                List<String> matchTags;
                for (MatchTags matchTag : ((MatchTagsFragment.MatchTagsEvent) event).getMatchTagsList()) {
                    if (matchTag.isChecked()) {
                        CreateChannelModel.getInstance().addMatchTag(matchTag.getInterest());
                    }
                }
                // Add tags to AutoLabel
                matchTags = CreateChannelModel.getInstance().getChannelMatchTags();
                // The description is shown when the model holds no tags, and the loop hides it as
                // soon as one label is added. For example, 0 tags leaves it visible and 2 tags
                // hide it.
                if (matchTags.size() == 0) {
                    mTextMatchTagsDesc.setVisibility(View.VISIBLE);
                }
                for (String tag : matchTags) {
                    MatchTagsLabel.addLabel(tag);
                    mTextMatchTagsDesc.setVisibility(View.GONE);
                }
                // The dialog is dismissed only if this fragment opened it and still holds the
                // reference.
                if (matchTagsFragment != null) {
                    matchTagsFragment.dismiss();
                }
            } else if (event instanceof AgePickerDialogFragment.AgePickEvent) {
                // The event carries no ages; both buttons are refreshed from the model's values
                // whichever picker fired it.
                int minAge = CreateChannelModel.getInstance().getAgeFrom();
                int maxAge = CreateChannelModel.getInstance().getAgeUpto();
                BtnAgeFrom.setText(String.valueOf(minAge));
                BtnAgeUpto.setText(String.valueOf(maxAge));
            } else if (event instanceof CountryTagsFragment.CountryTagsEvent) {
                // Remove tags from AutoLabel
                CountryTagsLabel.clear();
                // Fetch checked tags
                for (Country countryTag : ((CountryTagsFragment.CountryTagsEvent) event).getCountryTagsList()) {
                    if (countryTag.isChecked()) {
                        // Same flow as match tags, except whole Country objects are stored and the
                        // labels show their names.
                        CreateChannelModel.getInstance().addCountryTag(countryTag);
                    }
                }
                // Add tags to AutoLabel
                for (Country country : CreateChannelModel.getInstance().getChannelCountryTags()) {
                    CountryTagsLabel.addLabel(country.getName());
                }
                if (countryTagsFragment != null) {
                    countryTagsFragment.dismiss();
                }
            } else if (event instanceof CityTagsFragment.CityTagsEvent) {
                // Remove tags from AutoLabel
                CityTagsLabel.clear();
                // Fetch checked tags
                for (City cityTag : ((CityTagsFragment.CityTagsEvent) event).getCityTagsList()) {
                    if (cityTag.isChecked()) {
                        // Same flow for cities: checked City objects go into the model, and the
                        // label is rebuilt from the model's city names.
                        CreateChannelModel.getInstance().addCityTag(cityTag);
                    }
                }
                // Add tags to AutoLabel
                for (City city : CreateChannelModel.getInstance().getChannelCityTags()) {
                    CityTagsLabel.addLabel(city.getName());
                }
                if (cityTagsFragment != null) {
                    cityTagsFragment.dismiss();
                }
            }
        }));
        // Connect to our Flowable.
        _disposables.add(tapEvents.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    @Click(R.id.rl_bottom_proceed)
    public void onFinishClicked() {
        // When offline, a message is shown and the page stays put; the keyboard is left as it is.
        if (!GlobalMethods.isNetworkAvailable(getActivity())) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.no_internet_connection));
            return;
        }
        hideSoftKeyboard();
        if (viewPager != null) {
            // Index 3 selects the fourth page of the parent's pager.
            viewPager.setCurrentItem(3);
        }
    }

    @Click(R.id.ll_channel_tags)
    public void onChannelTagsClicked() {
        // A tap within 500 ms of the last accepted picker tap is ignored, which stops a double tap
        // from opening two dialogs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){ return; }
        mLastClickTime = SystemClock.elapsedRealtime();
        matchTagsFragment = new MatchTagsFragment();
        // The dialog is kept in a field so the bus handler can dismiss it after its event arrives.
        matchTagsFragment.show(getFragmentManager(), "match_tags");
    }
    @Click(R.id.ll_city_tags)
    public void onCityTagsClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){ return; }
        mLastClickTime = SystemClock.elapsedRealtime();
        cityTagsFragment = new CityTagsFragment();
        cityTagsFragment.show(getFragmentManager(), "city_tags");
    }
    @Click(R.id.ll_country_tags)
    public void onCountryTagsClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){ return; }
        mLastClickTime = SystemClock.elapsedRealtime();
        countryTagsFragment = new CountryTagsFragment();
        countryTagsFragment.show(getFragmentManager(), "country_tags");
    }

    @Click(R.id.btn_channel_age_from)
    public void onAgeFromClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){ return; }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Both age buttons open the same dialog class and differ only in the fragment tag passed
        // to show().
        AgePickerDialogFragment ageFrom = new AgePickerDialogFragment();
        ageFrom.show(getFragmentManager(), "age_min");
    }
    @Click(R.id.btn_channel_age_upto)
    public void onAgeUptoClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500){ return; }
        mLastClickTime = SystemClock.elapsedRealtime();
        AgePickerDialogFragment ageUpto = new AgePickerDialogFragment();
        ageUpto.show(getFragmentManager(), "age_upto");
    }

    private void setListeners() {
        // The label leaves the UI first, and then the model entry with the same text is removed.
        MatchTagsLabel.setOnRemoveLabelListener((view, labelAt) -> {
            MatchTagsLabel.removeLabel(labelAt);
            CreateChannelModel.getInstance().removeMatchTag(view.getText());
        });
        // Fires when the last match label is removed, restoring the description that the event
        // handler hides.
        MatchTagsLabel.setOnLabelsEmptyListener(() ->
                mTextMatchTagsDesc.setVisibility(View.VISIBLE)
        );
        CountryTagsLabel.setOnRemoveLabelListener((view, labelAt) -> {
            CountryTagsLabel.removeLabel(labelAt);
            // Iterator.remove is used because removing inside a for-each loop would throw
            // ConcurrentModificationException. Every country whose name equals the label text,
            // ignoring case, is removed.
            for (Iterator<Country> iterator = CreateChannelModel.getInstance().getChannelCountryTags().iterator(); iterator.hasNext(); ) {
                Country country = iterator.next();
                if (country.getName().equalsIgnoreCase(view.getText())) {
                    iterator.remove();
                }
            }
        });
        CityTagsLabel.setOnRemoveLabelListener((view, labelAt) -> {
            CityTagsLabel.removeLabel(labelAt);
            // Same removal for cities, matching the label text against city names without regard
            // to case.
            for (Iterator<City> iterator = CreateChannelModel.getInstance().getChannelCityTags().iterator(); iterator.hasNext(); ) {
                City city = iterator.next();
                if (city.getName().equalsIgnoreCase(view.getText())) {
                    iterator.remove();
                }
            }
        });
    }

}
