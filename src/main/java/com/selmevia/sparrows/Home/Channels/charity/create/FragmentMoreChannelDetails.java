/*
 * Second page of a charity-channel creation flow, hosted in a parent FragmentCreateCharity whose
 * view holds a NonScrollableViewPager. Address, location, map coordinates, contact, working days
 * and hours, website and bank details are entered here, partly typed and partly chosen in picker
 * dialogs. The pickers report back through the application RxBus, which is subscribed in onStart
 * and released in onStop. Each time the page becomes visible, every tagged row is hidden and only
 * the rows configured for the current channel type are shown again. Proceeding copies the fields
 * into the CreateChannelModel singleton, validates them, and moves the pager to page 2.
 */
package com.selmevia.sparrows.Home.Channels.charity.create;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.NonScrollableViewPager;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.LocationCoordinates;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentLocationCoordinatePicker;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryAdapter;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.pickers.DaysWorkingFragment;
import com.selmevia.sparrows.Home.Channels.pickers.TimeRangePickerDialog;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import static android.app.Activity.RESULT_OK;

@EFragment(R.layout.fragment_more_channel_details)
public class FragmentMoreChannelDetails extends BackRootFragment {
    @ViewById(R.id.rl_bottom_proceed)
    RelativeLayout BtnProceed;
    /**
     * Heading of the bank section, shown only when the channel type is "10" (see
     * showRequiredViews).
     */
    @ViewById(R.id.text_section_bank_details)
    AppCompatTextView TxtSectionBank;

    @ViewById(R.id.et_channel_address)
    TextInputEditText ETChannelAddress;
    /**
     * Bound to the country field in the layout, but filled with the full address returned by place
     * autocomplete.
     */
    @ViewById(R.id.et_channel_country)
    TextInputEditText ETLocation;
    /**
     * Holds "lat, lng" text written by the place picker or the coordinate picker event;
     * onProceedClicked stores this text as the map coordinates.
     */
    @ViewById(R.id.et_channel_map)
    TextInputEditText ETChannelMap;
    @ViewById(R.id.et_channel_phone)
    TextInputEditText ETChannelContactNo;
    @ViewById(R.id.et_channel_person)
    TextInputEditText ETChannelContactPerson;
    @ViewById(R.id.et_channel_days_working)
    TextInputEditText ETDaysWorking;
    @ViewById(R.id.et_channel_time_working)
    TextInputEditText ETWorkingTime;
    @ViewById(R.id.et_channel_website)
    TextInputEditText ETChannelWebsite;
    @ViewById(R.id.et_channel_bank_name)
    TextInputEditText ETChannelBankName;
    @ViewById(R.id.et_channel_bank_account_no)
    TextInputEditText ETChannelAccountNo;
    @ViewById(R.id.et_channel_bank_iban_no)
    TextInputEditText ETChannelIBANNo;
    @ViewById(R.id.et_channel_bank_branch_address)
    TextInputEditText ETChannelBranchAddress;
    @ViewById(R.id.et_channel_bank_country)
    TextInputEditText ETChannelBankCountry;
    @ViewById(R.id.et_channel_bank_swift_code)
    TextInputEditText ETChannelSwiftCode;
    /**
     * Wrapper row of the IBAN field; showRequiredViews makes it visible for every channel type.
     */
    @ViewById(R.id.ll_channel_bank_iban_no)
    LinearLayout ll_channel_iban_no;

    /**
     * Request code matched in onActivityResult against the place picker result.
     */
    private static final int PLACE_PICKER_REQUEST = 119;
    /**
     * Request code used when launching autocomplete from onLocationClicked and matched again in
     * onActivityResult.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 120;
    /**
     * Static, so one debounce timestamp is shared by all picker click handlers and by every
     * instance of this fragment. A tap within 500 ms of any earlier accepted tap is ignored, even
     * a tap on a different field.
     */
    private static long mLastClickTime = 0;

    /**
     * Kept so the bus consumer can dismiss the dialog once a country is chosen; stays null until
     * the field is first tapped.
     */
    private CountryFragment countryFragment = null;
    private DaysWorkingFragment daysWorkingDialogFragment = null;

    /**
     * Pager of the parent fragment, found in onCreate; stays null if the parent view was not
     * available then, and in that case proceeding never changes page.
     */
    private NonScrollableViewPager viewPager = null;

    /**
     * Recreated in each onStart and cleared in onStop, so bus events only reach this page while it
     * is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Holds the denial dialog so its button listeners can dismiss it.
     */
    private AlertDialog permissionDialog;

    /**
     * Runs after the annotated views are injected. Resize mode lets the layout shrink above the
     * keyboard so the lower bank fields stay reachable.
     */
    @AfterViews
    public void onCreate() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The pager belongs to the parent fragment's layout, so it is looked up there rather than
        // in this fragment's view.
        View view = getParentFragment().getView();
        if (view != null) {
            viewPager = (NonScrollableViewPager) view.findViewById(R.id.viewpager);
        }
    }

    /**
     * The cast requires the parent to be a FragmentCreateCharity; any other parent throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.more_details));
    }

    /**
     * The network check comes first, so nothing is saved while offline. After it, every field is
     * written into the model before validation, so the model keeps the latest input even when a
     * check below fails.
     */
    @Click(R.id.rl_bottom_proceed)
    public void onProceedClicked() {
        if (!GlobalMethods.isNetworkAvailable(getActivity())) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.no_internet_connection));
            return;
        }

        String channelAddress = ETChannelAddress.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelAddress(channelAddress);
        String channelLocation = ETLocation.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelLocation(channelLocation);
        String channelContactNo = ETChannelContactNo.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelContactNo(channelContactNo);
        String channelContactPerson = ETChannelContactPerson.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelContactPerson(channelContactPerson);
        String channelMap = ETChannelMap.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelMapCoordinates(channelMap);
        String channelWebsite = ETChannelWebsite.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelWebsite(channelWebsite);
        String channelBankName = ETChannelBankName.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelBankName(channelBankName);
        String channelBankAccountNo = ETChannelAccountNo.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelBankAccountNo(channelBankAccountNo);
        String channelIBANNo = ETChannelIBANNo.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelIBANNo(channelIBANNo);
        String channelBranch = ETChannelBranchAddress.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelBranchAddress(channelBranch);
        // Bank country text is only checked for emptiness and not stored here; the country id is
        // saved to the model when a country is picked on the bus.
        String channelBankCountry = ETChannelBankCountry.getText().toString().trim();
        String channelSwiftCode = ETChannelSwiftCode.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelSwiftCode(channelSwiftCode);

        // Checks run in order and stop at the first failure, which shows a message and focuses
        // that field. For example, with the address and map filled but the phone empty, only the
        // contact number message appears and the later fields are not checked.
        if (channelAddress.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.address_needed));
            ETChannelAddress.requestFocus();
        } else if (channelMap.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.location_needed));
            ETChannelMap.requestFocus();
        } else if (channelContactNo.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.contact_number_needed));
            ETChannelContactNo.requestFocus();
        } else if (channelContactPerson.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.contact_name_needed));
            ETChannelContactPerson.requestFocus();
        } else if (channelBankName.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.bank_name_needed));
            ETChannelBankName.requestFocus();
        } else if (channelBankAccountNo.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.bank_account_number_needed));
            ETChannelAccountNo.requestFocus();
        } else if (channelIBANNo.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.iban_number_needed));
            ETChannelIBANNo.requestFocus();
        } else if (channelBranch.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.branch_address_needed));
            ETChannelBranchAddress.requestFocus();
        } else if (channelBankCountry.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.please_select_country));
            ETChannelBankCountry.requestFocus();
        } else if (!GlobalMethods.isValidMobile(channelContactNo)) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.enter_a_valid_contact_number));
            ETChannelContactNo.requestFocus();
        } else if (!channelWebsite.isEmpty() && !Patterns.WEB_URL.matcher(channelWebsite).matches()) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.enter_a_valid_website));
        } else {
            hideSoftKeyboard();
            if (viewPager != null) {
                // Index 2 is the page after this one in the parent pager.
                viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Opens full-screen place autocomplete; the result arrives in onActivityResult under
     * PLACE_AUTOCOMPLETE_REQUEST_CODE.
     */
    @Click(R.id.et_channel_country)
    public void onLocationClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {
            // Concatenating "" avoids passing null to Log.e when the exception has no message.
            Log.e("Play Service Error", e.getLocalizedMessage() + "");
        }
    }

    /**
     * The coordinate picker opens only with fine location permission; otherwise permission is
     * requested with code 100, and onRequestPermissionsResult opens the picker if the user grants
     * it.
     */
    @Click(R.id.et_channel_map)
    public void onMapLinkClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        } else {
            FragmentLocationCoordinatePicker fragmentLocationCoordinatePicker = new FragmentLocationCoordinatePicker();
            fragmentLocationCoordinatePicker.show(getFragmentManager(), fragmentLocationCoordinatePicker.getTag());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the code 100 used in onMapLinkClicked. An empty result array, which can
            // happen when the request is interrupted, counts as a denial and shows the alert.
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FragmentLocationCoordinatePicker fragmentLocationCoordinatePicker = new FragmentLocationCoordinatePicker();
                    fragmentLocationCoordinatePicker.show(getFragmentManager(), fragmentLocationCoordinatePicker.getTag());
                } else {
                    showAlertToAllowPermission();
                }
            }
        }
    }

    /**
     * Non-cancelable dialog telling the user the permission is needed; neither button requests it
     * again, and both only dismiss the dialog.
     */
    private void showAlertToAllowPermission() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialog_permission_request, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(alertLayout);
        Button BtnOk = alertLayout.findViewById(R.id.btn_ok);
        Button BtnCancel = alertLayout.findViewById(R.id.btn_cancel);
        alert.setCancelable(false);
        permissionDialog = alert.create();
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        BtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                permissionDialog = null;
            }
        });
        BtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });
        permissionDialog.show();
    }

    /**
     * The picker is shown through the activity's fragment manager, and its choice comes back as a
     * TimePickedEvent on the bus.
     */
    @Click(R.id.et_channel_time_working)
    public void onWorkingTimeClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        TimeRangePickerDialog TimeRangeFragment = new TimeRangePickerDialog();
        TimeRangeFragment.show(getActivity().getSupportFragmentManager(), "working_time");
    }

    /**
     * Result comes back as a DaysWorkingEvent; the instance is kept so the consumer can dismiss
     * it.
     */
    @Click(R.id.et_channel_days_working)
    public void onDaysWorkingClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        daysWorkingDialogFragment = new DaysWorkingFragment();
        daysWorkingDialogFragment.show(getFragmentManager(), "days_working");
    }

    /**
     * Result comes back as a CountryClickedEvent carrying the chosen country.
     */
    @Click(R.id.et_channel_bank_country)
    public void onBankCountryClicked() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        countryFragment = new CountryFragment();
        countryFragment.show(getFragmentManager(), "country_tags");
    }

    /**
     * Place picker result: coordinates are formatted with six decimals in Locale.US so the
     * separator is always a dot, e.g. 12.3456789 becomes "12.345679". The address, or a fallback
     * string when empty, is stored as the map location.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(getActivity(), data);
            LatLng latLong = place.getLatLng();
            final double lat = latLong.latitude;
            final double lng = latLong.longitude;
            String Lat = String.format(Locale.US, "%.6f", lat);
            String Lng = String.format(Locale.US, "%.6f", lng);
            String locationAddress = place.getAddress().toString();
            if (locationAddress.isEmpty()) {
                locationAddress = getString(R.string.location_not_available);
            }
            CreateChannelModel.getInstance().setChannelMapLocation(locationAddress);

            ETChannelMap.setText(String.format("%s, %s", Lat, Lng));
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                String placeName = place.getAddress().toString();
                ETLocation.setText(placeName);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Status Place Picker", status.getStatusMessage());
            }
        }
    }

    /**
     * Called by the pager when this page gains or loses visibility. Hiding everything first means
     * rows shown for an earlier channel type do not linger.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            hideAllViews(getView());
            showRequiredViews();
        }
    }

    /**
     * Reads the "tag" column of configuration rows whose field_set equals the model's channel
     * type, and reveals the LinearLayout carrying each tag. Tags with no matching view are
     * skipped.
     */
    private void showRequiredViews() {
        String field_set = CreateChannelModel.getInstance().getChannelType();
        Cursor cursor = getContext().getContentResolver().query(ConfigContract.ConfigurationEntry.CONTENT_URI, new String[]{"tag"}, "field_set = ?", new String[]{field_set}, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String tagName = cursor.getString(0);
                if (getView() != null) {
                    View view = getView().findViewWithTag(tagName);
                    LinearLayout llView = (LinearLayout) view;
                    if (llView != null) {
                        llView.setVisibility(View.VISIBLE);
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        ll_channel_iban_no.setVisibility(View.VISIBLE);
        // Bank heading visibility depends only on the type value "10", independent of the
        // configuration rows.
        if (field_set.equals("10")) {
            TxtSectionBank.setVisibility(View.VISIBLE);
        } else {
            TxtSectionBank.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing first removes items added by other menu contributors, so this page shows none of
     * them.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Runs each time the menu is prepared, so returning to this page restores back navigation and
     * its toolbar title.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        ((FragmentCreateCharity) getParentFragment()).setToolbarTitle(getActivity().getString(R.string.more_details));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() makes a connectable stream: the consumer subscribes first and connect() then
        // starts forwarding bus events to it. Both disposables go into the composite so onStop
        // releases them together.
        ConnectableFlowable<Object> tapEventEmitter = _rxBus.asFlowable().publish();
        Consumer<Object> eventConsumer = new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // A country pick dismisses the dialog, shows the name, and stores the country id,
                // not the name, in the model.
                if (o instanceof CountryAdapter.CountryClickedEvent) {
                    if (countryFragment != null) {
                        countryFragment.dismiss();
                    }
                    Country countrySelected = ((CountryAdapter.CountryClickedEvent) o).getCountrySelected();
                    String countryName = countrySelected.getName();
                    String countryId = countrySelected.getCountryId();
                    ETChannelBankCountry.setText(countryName);
                    CreateChannelModel.getInstance().setChannelBankCountry(countryId);
                } else if (o instanceof DaysWorkingFragment.DaysWorkingEvent) {
                    // Days are read from the model rather than the event and joined with commas,
                    // e.g. ["Mon","Tue"] becomes "Mon,Tue".
                    String daysWorking = TextUtils.join(",", CreateChannelModel.getInstance().getChannelDaysWorking());
                    ETDaysWorking.setText(daysWorking);
                    if (daysWorkingDialogFragment != null) {
                        daysWorkingDialogFragment.dismiss();
                    }
                } else if (o instanceof TimeRangePickerDialog.TimePickedEvent) {
                    // The time text is also read from the model, not from the event.
                    ETWorkingTime.setText(CreateChannelModel.getInstance().getWorkingTime());
                } else if (o instanceof FragmentLocationCoordinatePicker.CoordinateSelectedEvent) {
                    LocationCoordinates coordinateLatLng = ((FragmentLocationCoordinatePicker.CoordinateSelectedEvent) o).getCoordinateLatLng();
                    final double lat = coordinateLatLng.getLat();
                    final double lng = coordinateLatLng.getLng();
                    String Lat = String.format(Locale.US, "%.6f", lat);
                    String Lng = String.format(Locale.US, "%.6f", lng);
                    if (ETChannelMap != null) {
                        ETChannelMap.setText(String.format("%s, %s", Lat, Lng));
                    }
                }
            }
        };

        _disposables.add(tapEventEmitter.subscribe(eventConsumer));
        _disposables.add(tapEventEmitter.connect());
    }

    /**
     * Clearing disposes both the subscription and the connection; the composite stays usable, and
     * onStart replaces it anyway.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    /**
     * Hides the row of every known field tag. Tags not present in this layout are ignored, and the
     * order of the array does not matter.
     */
    private void hideAllViews(View view) {
        String[] tags = {"address", "country", "state", "city", "contact_telephone", "contact_person", "map", "days_working", "working_time", "working_at", "qualification", "start_of_practice","artist_name","produced_by","directed_by","released_date","active_since","author_name","published_by","published_on","date","rss_link","website","bank_account_name","bank_account_no","bank_iban_no","bank_branch_address","bank_country_id","bank_swift_code"};
        LinearLayout layout;
        for (String tag : tags) {
            layout = (LinearLayout) view.findViewWithTag(tag);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }
}
