/*
 * Runs a four-step channel-creation wizard held in a ViewFlipper, with a StepIndicator kept in
 * step with it: basic details, fields that depend on the channel type, a step that reveals the
 * monetization options, and the final choice and submission. Each step copies its input into the
 * shared CreateChannelModel singleton, which the picker dialogs also feed. Dialogs and network
 * calls report back as events on the app-wide RxBus; onStart subscribes one handler for all of
 * them and onStop drops it, so replies only reach this screen while it is started. Proceed checks
 * the current step before advancing, and back either steps the flipper backwards or, on the first
 * step, asks whether to discard. Submitting fires CreateChannel with payment method 0, 1 or 2; the
 * premium path (1) goes through a payment URL and web view before the created-channel screen
 * opens.
 */
package com.selmevia.sparrows.Home.Channels;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.CustomView.StepIndicator;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.CheckChannelName;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.CreateChannel;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GeneratePaymentUrlCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelPaymentUrl;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetMyChannels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories.ChannelCategories;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid.PaymentUrlResult;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.LocationCoordinates;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.ConfigFileStatus;
import com.selmevia.sparrows.Data.rxbus.CreateChannelResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryAdapter;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryFragment;
import com.selmevia.sparrows.Home.Channels.dialogchannelcreated.FragmentChannelCreated_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.FragmentPaymentDetails;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.FragmentPaymentWeb_;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment_;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.model.CreatePaymentModel;
import com.selmevia.sparrows.Home.Channels.paymentpackages.PackagesPaymentFragment;
import com.selmevia.sparrows.Home.Channels.pickers.AgePickerDialogFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CategoryPickerDialogFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CityTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CountryTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.DaysWorkingFragment;
import com.selmevia.sparrows.Home.Channels.pickers.MatchTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.TimeRangePickerDialog;
import com.selmevia.sparrows.Home.SparrowLine.DeleteConfirmationListener;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.create_channel)
public class FragmentCreateChannel extends BackRootFragment implements DeleteConfirmationListener, FragmentBackListener {

    @ViewById(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    @ViewById(R.id.step_indicator)
    StepIndicator mTabChannel;

    @ViewById(R.id.et_channel_type)
    EditText ETChannelType;

    @ViewById(R.id.et_channel_name)
    TextInputEditText ETChannelName;

    @ViewById(R.id.et_channel_description)
    TextInputEditText ETChannelDesc;

    @ViewById(R.id.et_channel_address)
    TextInputEditText ETChannelAddress;

    @ViewById(R.id.et_channel_country)
    TextInputEditText ETLocation;

    @ViewById(R.id.et_channel_days_working)
    TextInputEditText ETDaysWorking;

    @ViewById(R.id.et_channel_phone)
    TextInputEditText ETChannelContactNo;

    @ViewById(R.id.et_channel_person)
    TextInputEditText ETChannelContactPerson;

    @ViewById(R.id.et_channel_map)
    TextInputEditText ETChannelMap;

    @ViewById(R.id.et_channel_website)
    TextInputEditText ETChannelWebsite;

    @ViewById(R.id.et_channel_time_working)
    TextInputEditText ETWorkingTime;

    @ViewById(R.id.et_channel_active_since)
    TextInputEditText ETActiveSince;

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

    @ViewById(R.id.image_close_channel)
    ImageView ImgClose;

    @ViewById(R.id.image_tick_channel)
    ImageView ImgTick;

    @ViewById(R.id.label_match_tags)
    AutoLabelUI MatchTagsLabel;

    @ViewById(R.id.label_country_tags)
    AutoLabelUI CountryTagsLabel;

    @ViewById(R.id.label_city_tags)
    AutoLabelUI CityTagsLabel;

    @ViewById(R.id.radio_free_channel)
    RadioButton RadioFree;

    @ViewById(R.id.radio_premium_channel)
    RadioButton RadioPremium;

    @ViewById(R.id.radio_member_pay_channel)
    RadioButton RadioMemberPay;

    @ViewById(R.id.ll_monetize_channel)
    LinearLayout LLMonetizeChannel;

    @ViewById(R.id.rl_bottom_proceed)
    RelativeLayout LayoutProceed;

    @ViewById(R.id.progress_creating_channel)
    ProgressBar ProgressChannelCreation;

    @ViewById(R.id.text_channel_creation_status)
    TextView TxtChannelCreationStatus;

    @ViewById(R.id.btn_channel_age_from)
    Button BtnAgeFrom;

    @ViewById(R.id.btn_channel_age_upto)
    Button BtnAgeUpto;

    @ViewById(R.id.ll_basic_details)
    LinearLayout LLBasicDetails;

    @ViewById(R.id.text_channel_proceed)
    TextView BtnProceed;

    @ViewById(R.id.progress_download_file)
    ProgressBar mProgressFile;

    @ViewById(R.id.text_download_status)
    TextView mTextStatus;

    @ViewById(R.id.text_match_tags_desc)
    TextView mTextMatchTagsDesc;

    @ViewById(R.id.text_section_bank_details)
    AppCompatTextView TxtSectionBank;

    /**
     * Request code checked in onActivityResult for place-picker results.
     */
    private static final int PLACE_PICKER_REQUEST = 109;

    /**
     * Request code used when the full-screen place autocomplete is launched and checked again when
     * its result comes back.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 110;
    /**
     * View inflated in onCreateView. The step-0 config walk and hideAllViews look up optional
     * sections in it by their view tag.
     */
    private View rootView;
    private RxBus _rxBus;
    private CompositeDisposable _disposables;
    /**
     * Id from the create-channel reply. It is saved before the premium branch returns, so the
     * later payment-success handler can still pass it to the created-channel screen.
     */
    private String createdChannelId;
    /**
     * channelType is the chosen category's field set as a string and is the fallback key for the
     * config query. channelCategory is the category text read at step 0; it decides whether the
     * bank heading shows and is handed to the created-channel screen.
     */
    private String channelType, channelCategory;
    /**
     * Integer channel type read from the model at step 1. It decides whether map coordinates are
     * required and is passed on to the created-channel screen.
     */
    private int channelTypeInt;
    /**
     * Picker dialogs are kept in fields so the bus handler can dismiss the right one once its
     * result event arrives.
     */
    private CategoryPickerDialogFragment categoryDialogFragment;
    private MatchTagsFragment matchTagsFragment;
    private CountryTagsFragment countryTagsFragment;
    private CityTagsFragment cityTagsFragment;

    private PackagesPaymentFragment packagesPaymentFragment;
    private DaysWorkingFragment daysWorkingDialogFragment;
    private CountryFragment countryFragment;

    /**
     * Explanation dialog shown after location permission is denied.
     */
    private AlertDialog permissionDialog;
    /**
     * Static, so one click throttle is shared by every instance and by every button that calls
     * isInvalidClick.
     */
    private static long mLastClickTime;
    /**
     * Set by the name-check reply and cleared on every edit of the name. Step 0 refuses to advance
     * until a success reply has arrived, and it starts false.
     */
    private boolean isNameAvailable;
    /**
     * Delay in milliseconds before the availability icons are hidden after the name field becomes
     * empty.
     */
    private final long DELAY = 500;
    /**
     * Request code checked in onActivityResult for results that carry a country name and code.
     */
    private int COUNTRY_GETTER = 101;

    /**
     * Runs after the annotated views are injected, so every view field used here is already bound.
     * It resets wizard state, hooks the back listener, starts the config download, sets up the
     * four-step indicator and installs the name-field debounce.
     */
    @AfterViews
    public void onCreate() {
        isPaidChannelCreated = false;
        // Resize mode shrinks the window when the keyboard opens instead of letting the keyboard
        // cover the lower form fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        // Back presses are routed to onBackFragmentCallback from here on; onDestroy removes the
        // listener again.
        activity.setFragmentBackListener(this);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Proceed stays disabled until the config status comes back through isConfigFileDecoded or
        // a ConfigFileStatus event. The step-0 config query reads this configuration data.
        downloadConfigFile();
        ETChannelName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mTabChannel.setClickable(false);
        // Four steps, one for each flipper child that onProceedClicked handles as case 0 to 3.
        mTabChannel.setStepsCount(4);
        // Clears the singleton so values left over from an earlier wizard run are not submitted
        // with this one.
        CreateChannelModel.getInstance().clear();
        setListeners();
        // Debounce for the availability icons. Each edit cancels the pending hide, and an edit
        // that empties the field schedules a new one. The hide runs after the check request, so a
        // tick or cross that a late name-check reply shows within the delay is cleared again.
        ETChannelName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A cancelled Timer cannot schedule again, which is why afterTextChanged creates a
                // fresh Timer before each schedule.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() == 0) {
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the Timer thread, so the view changes are
                                    // posted to the UI thread. The null checks cover a fragment
                                    // that has been detached or whose views are gone by the time
                                    // it fires.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            if (ImgClose != null) {
                                                ImgClose.setVisibility(View.GONE);
                                            }
                                            if (ImgTick != null) {
                                                ImgTick.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            },
                            DELAY
                    );
                }
            }
        });
    }

    /**
     * Starts as an idle Timer so the first cancel in onTextChanged has something to act on. It is
     * replaced on each emptying edit and cancelled in onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Config decode outcome. Success only re-enables Proceed. Failure shows the download progress
     * and status, hides the basic-details block and disables Proceed, so the first step cannot be
     * passed.
     */
    @Override
    public void isConfigFileDecoded(boolean isDecoded) {
        super.isConfigFileDecoded(isDecoded);
        if (isDecoded) {
            BtnProceed.setEnabled(true);
        } else {
            mProgressFile.setVisibility(View.VISIBLE);
            mTextStatus.setVisibility(View.VISIBLE);
            LLBasicDetails.setVisibility(View.GONE);
            BtnProceed.setEnabled(false);
        }
    }

    /**
     * Keeps the tag labels and the model in step. Removing a label also removes the matching entry
     * from the model list that gets submitted.
     */
    private void setListeners() {
        MatchTagsLabel.setOnRemoveLabelListener((label, labelPosition) -> {
            MatchTagsLabel.removeLabel(labelPosition);
            CreateChannelModel.getInstance().removeMatchTag(label.getText());
        });
        // When the last match tag is removed, the hint text comes back.
        MatchTagsLabel.setOnLabelsEmptyListener(() -> {
            mTextMatchTagsDesc.setVisibility(View.VISIBLE);
        });

        CountryTagsLabel.setOnRemoveLabelListener((label, labelPosition) -> {
            CountryTagsLabel.removeLabel(labelPosition);
            // The iterator's own remove is used because removing from the list inside a for-each
            // would throw ConcurrentModificationException. Every country whose name equals the
            // label text, ignoring case, is removed, duplicates included.
            Iterator<Country> iterator = CreateChannelModel.getInstance().getChannelCountryTags().iterator();
            while (iterator.hasNext()) {
                Country country = iterator.next();
                if (country.getName().equalsIgnoreCase(label.getText())) {
                    iterator.remove();
                }
            }
        });

        // Same removal as for countries, applied to the model's city list.
        CityTagsLabel.setOnRemoveLabelListener((label, labelPosition) -> {
            CityTagsLabel.removeLabel(labelPosition);
            Iterator<City> iterator = CreateChannelModel.getInstance().getChannelCityTags().iterator();
            while (iterator.hasNext()) {
                City city = iterator.next();
                if (city.getName().equalsIgnoreCase(label.getText())) {
                    iterator.remove();
                }
            }
        });
    }

    /**
     * Inflates the layout itself and keeps the root so tagged sections can be found later with
     * findViewWithTag.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.create_channel, container, false);
        return rootView;
    }

    /**
     * Sets the back arrow and the title as soon as the fragment attaches. onPrepareOptionsMenu
     * repeats both so they come back whenever the menu is rebuilt.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.create_new_channel));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items that other fragments put in the shared menu, so this screen shows no menu
        // items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        displayBackNavigation();
        setTitle(getString(R.string.create_new_channel));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The chosen category comes back as a ChannelCategories event. Its handler fills this field,
     * records the type in the model and dismisses the dialog through the stored reference.
     */
    @Click(R.id.et_channel_type)
    public void onChannelTypeClicked() {
        if (isInvalidClick()) return;
        categoryDialogFragment = new CategoryPickerDialogFragment();
        categoryDialogFragment.show(getFragmentManager(), categoryDialogFragment.getTag());
    }

    /**
     * Every edit marks the name unavailable and sends a fresh check for the trimmed text. For
     * example, typing "abc" sends checks for "a", "ab" and "abc", and the availability shown is
     * whichever reply is handled last. Text made only of spaces trims to empty, so no request is
     * sent and both icons are hidden.
     */
    @TextChange(R.id.et_channel_name)
    public void onChannelNameChanged() {
        isNameAvailable = false;
        String channelName = ETChannelName.getText().toString().trim();
        if (channelName.length() > 0) {
            new CheckChannelName(channelName);
        } else {
            ImgClose.setVisibility(View.GONE);
            ImgTick.setVisibility(View.GONE);
        }
    }

    /**
     * Opens full-screen place autocomplete; the chosen address is written to the location field in
     * onActivityResult. If Play Services is missing or needs repair, the error is only logged and
     * nothing changes on screen.
     */
    @Click(R.id.et_channel_country)
    public void onLocationClicked() {
        if (isInvalidClick()) return;
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.e("Play Service Error", e.getLocalizedMessage() + "");
        }
    }

    /**
     * Without fine-location permission, this asks for it under request code 100 and returns.
     * onRequestPermissionsResult opens the coordinate picker once the permission is granted, and
     * the picker reports back with a CoordinateSelectedEvent.
     */
    @Click(R.id.et_channel_map)
    public void onMapLinkClicked() {
        if (isInvalidClick()) return;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    100);
            return;
        }
        FragmentLocationCoordinatePicker locationCoordinatePicker = new FragmentLocationCoordinatePicker();
        locationCoordinatePicker.show(getFragmentManager(), locationCoordinatePicker.getTag());
    }

    /**
     * Only the first result is checked because exactly one permission is requested. An empty
     * results array, as from an interrupted request, is ignored. A denial shows the explanation
     * dialog instead of the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showAlertToAllowPermission();
            } else {
                FragmentLocationCoordinatePicker locationCoordinatePicker = new FragmentLocationCoordinatePicker();
                locationCoordinatePicker.show(getFragmentManager(), locationCoordinatePicker.getTag());
            }
        }
    }

    /**
     * Builds a non-cancellable dialog from a custom layout. Both buttons only dismiss it, and the
     * user stays on the current step.
     */
    private void showAlertToAllowPermission() {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_permission_request, null);
        AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        Button BtnOkay = dialogView.findViewById(R.id.btn_ok);
        Button BtnCancel = dialogView.findViewById(R.id.btn_cancel);
        builder.setCancelable(false);
        permissionDialog = builder.create();
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        BtnOkay.setOnClickListener(new View.OnClickListener() {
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
     * The picked range is not passed back directly. When a TimePickedEvent arrives, the field is
     * refilled from the model's working time.
     */
    @Click(R.id.et_channel_time_working)
    public void onWorkingTimeClicked() {
        if (isInvalidClick()) return;
        TimeRangePickerDialog timePickerDialog = new TimeRangePickerDialog();
        timePickerDialog.show(getActivity().getSupportFragmentManager(), "working_time");
    }

    /**
     * On DaysWorkingEvent the model's working days are joined into the field and this dialog is
     * dismissed.
     */
    @Click(R.id.et_channel_days_working)
    public void onDaysWorkingClicked() {
        if (isInvalidClick()) return;
        daysWorkingDialogFragment = new DaysWorkingFragment();
        daysWorkingDialogFragment.show(getFragmentManager(), "days_working");
    }

    /**
     * The date picker starts on today and its maximum date is now, so no future date can be
     * chosen.
     */
    @Click(R.id.et_channel_active_since)
    public void onActiveSinceClicked() {
        if (isInvalidClick()) return;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (DatePicker datePicker, int year1, int month1, int day1) -> {
            // DatePicker months are zero-based and are used directly as an index into
            // GlobalConstants.MONTHS. For example, day 5 and month index 2 give "5-" + MONTHS[2] +
            // "-" + year. The same text is shown in the field and stored in the model.
            String selectedDate = day1 + "-" + GlobalConstants.MONTHS[month1] + "-" + year1;
            ETActiveSince.setText(selectedDate);
            CreateChannelModel.getInstance().setWorkingSince(selectedDate);
        }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * The chosen country arrives as a CountryClickedEvent. Its handler shows the name here and
     * stores the country id in the model.
     */
    @Click(R.id.et_channel_bank_country)
    public void onBankCountryClicked() {
        if (isInvalidClick()) return;
        countryFragment = new CountryFragment();
        countryFragment.show(getFragmentManager(), "country_tags");
    }

    /**
     * The three tag pickers report back through their own bus events. The handler adds the checked
     * items to the model and rebuilds the labels from the model list.
     */
    @Click(R.id.label_match_tags)
    public void onChannelTagsClicked() {
        if (isInvalidClick()) return;
        matchTagsFragment = new MatchTagsFragment();
        matchTagsFragment.show(getFragmentManager(), "match_tags");
    }

    @Click(R.id.label_city_tags)
    public void onCityTagsClicked() {
        if (isInvalidClick()) return;
        cityTagsFragment = new CityTagsFragment();
        cityTagsFragment.show(getFragmentManager(), "city_tags");
    }

    @Click(R.id.label_country_tags)
    public void onCountryTagsClicked() {
        if (isInvalidClick()) return;
        countryTagsFragment = new CountryTagsFragment();
        countryTagsFragment.show(getFragmentManager(), "country_tags");
    }

    /**
     * The same age dialog class serves both bounds, told apart by the tags "age_min" and
     * "age_upto". The AgePickEvent handler refreshes both buttons from the model's stored range.
     */
    @Click(R.id.btn_channel_age_from)
    public void onAgeFromClicked() {
        if (isInvalidClick()) return;
        AgePickerDialogFragment dialogFragment = new AgePickerDialogFragment();
        dialogFragment.show(getFragmentManager(), "age_min");
    }

    @Click(R.id.btn_channel_age_upto)
    public void onAgeUptoClicked() {
        if (isInvalidClick()) return;
        AgePickerDialogFragment dialogFragment = new AgePickerDialogFragment();
        dialogFragment.show(getFragmentManager(), "age_upto");
    }

    /**
     * The row click and the radio click for each option do the same work. Each sets all three
     * radios explicitly so only one stays checked, and stores the payment method in the model: 0
     * free, 1 premium, 2 member-pay.
     */
    @Click(R.id.ll_free_channel)
    public void onFreeChannelLayoutClicked() {
        RadioFree.setChecked(true);
        RadioPremium.setChecked(false);
        RadioMemberPay.setChecked(false);
        CreateChannelModel.getInstance().setPaymentMethod(0);
    }

    @Click(R.id.ll_premium_channel)
    public void onPremiumChannelLayoutClicked() {
        RadioFree.setChecked(false);
        RadioPremium.setChecked(true);
        RadioMemberPay.setChecked(false);
        CreateChannelModel.getInstance().setPaymentMethod(1);
    }

    @Click(R.id.ll_member_pay_channel)
    public void onMemberPayChannelLayoutClicked() {
        RadioFree.setChecked(false);
        RadioPremium.setChecked(false);
        RadioMemberPay.setChecked(true);
        CreateChannelModel.getInstance().setPaymentMethod(2);
    }

    /**
     * Radio clicks repeat the row-click logic, so the model is updated whichever of the two the
     * user taps.
     */
    @Click(R.id.radio_free_channel)
    public void onFreeChannelRadioClicked() {
        RadioFree.setChecked(true);
        RadioPremium.setChecked(false);
        RadioMemberPay.setChecked(false);
        CreateChannelModel.getInstance().setPaymentMethod(0);
    }

    @Click(R.id.radio_premium_channel)
    public void onPremiumChannelRadioClicked() {
        RadioFree.setChecked(false);
        RadioPremium.setChecked(true);
        RadioMemberPay.setChecked(false);
        CreateChannelModel.getInstance().setPaymentMethod(1);
    }

    @Click(R.id.radio_member_pay_channel)
    public void onMemberPayChannelLRadioClicked() {
        RadioFree.setChecked(false);
        RadioPremium.setChecked(false);
        RadioMemberPay.setChecked(true);
        CreateChannelModel.getInstance().setPaymentMethod(2);
    }

    /**
     * Validates the step currently shown and advances to the next flipper child. A failed check
     * shows a message and leaves the step unchanged. On the last step, Proceed submits the channel
     * instead of advancing.
     */
    @Click(R.id.text_channel_proceed)
    public void onProceedClicked() {
        if (isInvalidClick()) return;
        int currentDisplayedItemIndex = mViewFlipper.getDisplayedChild();
        // Index of the next step; for example, from step 1 it is 2, and the flipper and the
        // indicator are both moved there.
        int finalDisplayIndex = currentDisplayedItemIndex + 1;
        switch (currentDisplayedItemIndex) {
            case 0:
                hideSoftKeyboard();
                // Kept in a field because the Charity check below, the created-channel screen and
                // the payment-success screen all read it later.
                channelCategory = ETChannelType.getText().toString().trim();
                String channelName = ETChannelName.getText().toString().trim();
                String channelDescription = ETChannelDesc.getText().toString().trim();
                // Network is checked before the form so no check request or later call starts
                // offline.
                if (!GlobalMethods.isNetworkAvailable(getActivity())) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.m_isNetwork));
                    return;
                }
                if (channelCategory.isEmpty()) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.please_select_a_channel_type));
                    return;
                }
                // The name must be non-empty and confirmed by a success reply. Since every edit
                // clears isNameAvailable, a name typed after the last reply blocks Proceed until
                // the reply for it arrives.
                if (channelName.isEmpty() || !isNameAvailable) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.please_give_a_unique_name_to_your_channel));
                    return;
                }
                if (channelDescription.isEmpty() || channelDescription.length() < 1) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.please_give_description_to_your_channel));
                    return;
                }
                // Only name and description are written here. The category reached the model
                // earlier, when the picker event was handled.
                CreateChannelModel.getInstance().setChannelName(channelName);
                CreateChannelModel.getInstance().setChannelDescription(channelDescription);
                mViewFlipper.setDisplayedChild(finalDisplayIndex);
                mTabChannel.setCurrentStepPosition(finalDisplayIndex);
                // Every optional section is hidden first, so sections turned on for a type chosen
                // before going back do not stay visible for a different type.
                hideAllViews(rootView);
                String type = CreateChannelModel.getInstance().getChannelType();
                // Prefers the type stored in the model and falls back to the field. The
                // ChannelCategories handler sets both to the same value.
                String mChannelType = null == type ? channelType : type;
                // show only the fields configured for this channel type
                Cursor _channelConfigCursor = getContext().getContentResolver()
                        .query(ConfigContract.ConfigurationEntry.CONTENT_URI,
                                new String[] {"tag"},
                                "field_set = ?",
                                new String[] {mChannelType},
                                null
                                );
                // Each returned row is a view tag, and the LinearLayout with that tag is made
                // visible; tags with no matching view are skipped. If nothing matches, moveToFirst
                // leaves the cursor after the last row, so the loop does not run and every
                // optional section stays hidden.
                if (null != _channelConfigCursor) {
                    _channelConfigCursor.moveToFirst();
                    String tagName = null;
                    while (!_channelConfigCursor.isAfterLast()) {
                        tagName = _channelConfigCursor.getString(0);
                        LinearLayout LLLayout = ((LinearLayout) rootView.findViewWithTag(tagName));
                        if (null != LLLayout) {
                            LLLayout.setVisibility(View.VISIBLE);
                        }
                        _channelConfigCursor.moveToNext();
                    }
                    _channelConfigCursor.close();
                }
                // Only the exact category text "Charity" shows the bank-details heading; any other
                // category hides it.
                if (channelCategory.equals("Charity")) {
                    TxtSectionBank.setVisibility(View.VISIBLE);
                } else {
                    TxtSectionBank.setVisibility(View.GONE);
                }
                break;

            // Copies every field of the second step into the model, trimmed, without requiring any
            // of them. The values are stored before the two checks below, so a failed check still
            // leaves them in the model. The bank country sent with the channel is the id stored
            // when a country is picked, not the name in this field.
            case 1:
                if (!GlobalMethods.isNetworkAvailable(getActivity())) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.m_isNetwork));
                    return;
                }
                hideSoftKeyboard();
                String channelAddress = ETChannelAddress.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelAddress(channelAddress);
                String channelLocation = ETLocation.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelLocation(channelLocation);
                String channelContact = ETChannelContactNo.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelContactNo(channelContact);
                String channelPerson = ETChannelContactPerson.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelContactPerson(channelPerson);
                String channelMap = ETChannelMap.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelMapCoordinates(channelMap);
                String channelWebsite = ETChannelWebsite.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelWebsite(channelWebsite);
                String activeSince = ETActiveSince.getText().toString().trim();
                CreateChannelModel.getInstance().setWorkingSince(activeSince);
                String channelBankName = ETChannelBankName.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelBankName(channelBankName);
                String channelAccountNo = ETChannelAccountNo.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelBankAccountNo(channelAccountNo);
                String channelIBANNo = ETChannelIBANNo.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelIBANNo(channelIBANNo);
                String channelBranchAddress = ETChannelBranchAddress.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelBranchAddress(channelBranchAddress);
                String channelBankCountry = ETChannelBankCountry.getText().toString().trim();
                String channelSwiftCode = ETChannelSwiftCode.getText().toString().trim();
                CreateChannelModel.getInstance().setChannelSwiftCode(channelSwiftCode);
                channelTypeInt = CreateChannelModel.getInstance().getChannelIntType();
                // For channel type 37, map coordinates are required before the wizard can advance.
                if (channelTypeInt == 37 && channelMap.isEmpty()) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.map_link_coordinates_are_mandatory));
                    return;
                }
                // The website is optional. When it is given, it must match Patterns.WEB_URL, so
                // text containing spaces, for example, is refused.
                if (!channelWebsite.isEmpty() ? !Patterns.WEB_URL.matcher(channelWebsite).matches(): false) {
                    SparrowProgressDialog.show(getContext(), getView(), getString(R.string.enter_a_valid_website));
                    return;
                }
                mViewFlipper.setDisplayedChild(finalDisplayIndex);
                mTabChannel.setCurrentStepPosition(finalDisplayIndex);
                break;

            // Needs only a network connection. It shows the monetization options and hides any
            // creation progress or status left over from an earlier try.
            case 2:
                if (!GlobalMethods.isNetworkAvailable(getActivity())) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.m_isNetwork));
                    return;
                }
                hideSoftKeyboard();
                LLMonetizeChannel.setVisibility(View.VISIBLE);
                mViewFlipper.setDisplayedChild(finalDisplayIndex);
                mTabChannel.setCurrentStepPosition(finalDisplayIndex);
                ProgressChannelCreation.setVisibility(View.GONE);
                TxtChannelCreationStatus.setVisibility(View.GONE);
                break;

            // Submits according to the checked option. Free and premium call CreateChannel at once
            // with methods 0 and 1. Member-pay first opens the package picker, and creation waits
            // for its PaymentPackageEvent.
            case 3:
                if (!GlobalMethods.isNetworkAvailable(getActivity())) {
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.m_isNetwork));
                    return;
                }
                hideSoftKeyboard();
                if (RadioFree.isChecked()) {
                    // Only the premium branch sets isPaidChannelCreated. After that, back leaves
                    // the screen instead of stepping back a page.
                    isPaidChannelCreated = false;
                    ProgressChannelCreation.setVisibility(View.VISIBLE);
                    LLMonetizeChannel.setVisibility(View.GONE);
                    TxtChannelCreationStatus.setVisibility(View.VISIBLE);
                    TxtChannelCreationStatus.setText(R.string.text_creating_channel);
                    new CreateChannel(0);
                } else if (RadioPremium.isChecked()) {
                    isPaidChannelCreated = true;
                    ProgressChannelCreation.setVisibility(View.VISIBLE);
                    LLMonetizeChannel.setVisibility(View.GONE);
                    TxtChannelCreationStatus.setVisibility(View.VISIBLE);
                    TxtChannelCreationStatus.setText(R.string.text_creating_channel);
                    new CreateChannel(1);
                } else if (RadioMemberPay.isChecked()) {
                    isPaidChannelCreated = false;
                    packagesPaymentFragment = new PackagesPaymentFragment();
                    packagesPaymentFragment.show(getFragmentManager(), "payment_packages");
                } else {
                    isPaidChannelCreated = false;
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.choose_option));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles results for the request codes this fragment uses. The first branch needs RESULT_OK,
     * so the last branch is reached only for a place-picker result that is not OK but still
     * carries data; it shows a toast with the place name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            Place place = PlacePicker.getPlace(getActivity(), data);
            LatLng latLng = place.getLatLng();
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            // Locale.US keeps the decimal point a period on every device locale. Six places round,
            // for example, 12.3456789 to "12.345679".
            String latitude = String.format(Locale.US, "%.6f", lat);
            String longitude = String.format(Locale.US, "%.6f", lng);
            String address = place.getAddress().toString();
            // A place with no address is stored with the "location not available" text instead of
            // an empty string.
            if (address.isEmpty()) address = getString(R.string.location_not_available);
            CreateChannelModel.getInstance().setChannelMapLocation(address);
            if (null != ETChannelMap) {
                ETChannelMap.setText(String.format("%s, %s", latitude, longitude));
            }
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                String address = place.getAddress().toString();
                CharSequence name = place.getName();
                Log.e("Address", address);
                Log.e("Name", name + "");
                ETLocation.setText(address);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Status Place Picker", status.getStatusMessage());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER) {
            // The country name from the result extras is shown in the bank-country field.
            String name = data.getExtras().getString("dataName");
            String code = data.getExtras().getString("dataCode");
            String nameWithCode = name + "  +" + code;
            ETChannelBankCountry.setText(name);
        } else if (PLACE_PICKER_REQUEST == requestCode && data != null) {
            Place place = PlacePicker.getPlace(data, getContext());
            String toastMsg = getString(R.string.code_place, place.getName());
            Toast.makeText(getContext(), toastMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides every optional section by tag. Any tag the configuration can turn on should appear in
     * this list; otherwise its section, once shown, would stay visible when the user goes back and
     * picks another type. Tags with no view in the layout are skipped.
     */
    private void hideAllViews(View rootView) {
        String[] listTags = {"address", "country", "state", "city", "contact_telephone", "contact_person", "map", "days_working", "working_time", "working_at",
                "qualification", "start_of_practice", "artist_name", "produced_by", "directed_by", "released_date", "active_since", "author_name", "published_by",
                "published_on", "date", "rss_link",  "website", "bank_account_name", "bank_account_no", "bank_branch_address", "bank_country_id", "bank_swift_code"};
        for (String tagName : listTags) {
            LinearLayout LLLayout = ((LinearLayout) rootView.findViewWithTag(tagName));
            if (null != LLLayout) {
                LLLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new CompositeDisposable is made on each start because onStop clears the old one.
        _disposables = new CompositeDisposable();
        // publish makes a ConnectableFlowable, so the consumer is subscribed before connect starts
        // the flow and no event is missed in between.
        ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();
        // One consumer handles every bus event by testing its type in turn. Types it does not
        // handle are dropped.
        Consumer<Object> consumer = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

                // A chosen category sets the field text and the model's string type (field set)
                // and integer type (id), and hides the IBAN field.
                if (o instanceof ChannelCategories) {
                    if (null != ETChannelType) ETChannelType.setText(((ChannelCategories) o).getCategory());
                    if (null != categoryDialogFragment) categoryDialogFragment.dismiss();
                    channelType = String.valueOf(((ChannelCategories) o).getFieldSet());
                    CreateChannelModel.getInstance().setChannelType(channelType);
                    CreateChannelModel.getInstance().setChannelIntType(((ChannelCategories) o).getId());
                    ETChannelIBANNo.setVisibility(View.GONE);
                } else if (o instanceof AgePickerDialogFragment.AgePickEvent) {
                    // Both age buttons are refreshed from the model's stored range, whichever
                    // bound was picked.
                    int min = CreateChannelModel.getInstance().getAgeFrom();
                    int max = CreateChannelModel.getInstance().getAgeUpto();
                    BtnAgeFrom.setText(String.valueOf(min));
                    BtnAgeUpto.setText(String.valueOf(max));
                } else if (o instanceof TimeRangePickerDialog.TimePickedEvent) {
                    ETWorkingTime.setText(CreateChannelModel.getInstance().getWorkingTime());
                } else if (o instanceof MatchTagsFragment.MatchTagsEvent) {
                    // The labels are cleared and rebuilt from the model's full list, so tags
                    // chosen in earlier picks appear again alongside the new ones. Only checked
                    // tags are added. The hint shows when the list is empty and hides once a label
                    // is added.
                    MatchTagsLabel.clear();
                    List<MatchTags> matchTagsList = ((MatchTagsFragment.MatchTagsEvent) o).getMatchTagsList();
                    for (MatchTags tags : matchTagsList) {
                        if (tags.isChecked())
                            CreateChannelModel.getInstance().addMatchTag(tags.getInterest());
                    }
                    List<String> items = CreateChannelModel.getInstance().getChannelMatchTags();
                    if (items.size() == 0) {
                        mTextMatchTagsDesc.setVisibility(View.VISIBLE);
                    }
                    for (String item : items) {
                        MatchTagsLabel.addLabel(item);
                        mTextMatchTagsDesc.setVisibility(View.GONE);
                    }
                    if (null != matchTagsFragment) matchTagsFragment.dismiss();
                } else if (o instanceof CountryTagsFragment.CountryTagsEvent) {
                    // Same rebuild as for match tags, with checked countries added to the model
                    // and labelled by name.
                    CountryTagsLabel.clear();
                    List<Country> countryTagsList = ((CountryTagsFragment.CountryTagsEvent) o).getCountryTagsList();
                    for (Country tags : countryTagsList) {
                        if (tags.isChecked())
                            CreateChannelModel.getInstance().addCountryTag(tags);
                    }
                    List<Country> items = CreateChannelModel.getInstance().getChannelCountryTags();
                    for (Country item : items) {
                        CountryTagsLabel.addLabel(item.getName());
                    }
                    if (null != countryTagsFragment) countryTagsFragment.dismiss();
                } else if (o instanceof CityTagsFragment.CityTagsEvent) {
                    // Same rebuild for cities.
                    CityTagsLabel.clear();
                    List<City> citiesTagsList = ((CityTagsFragment.CityTagsEvent) o).getCityTagsList();
                    for (City city : citiesTagsList) {
                        if (city.isChecked())
                            CreateChannelModel.getInstance().addCityTag(city);
                    }
                    List<City> items = CreateChannelModel.getInstance().getChannelCityTags();
                    for (City item : items) {
                        CityTagsLabel.addLabel(item.getName());
                    }
                    if (null != cityTagsFragment) cityTagsFragment.dismiss();
                } else if (o instanceof PackagesPaymentFragment.PaymentPackageEvent) {
                    // Creation with method 2 starts only when at least one package is in the
                    // model. The Proceed bar stays hidden while the request runs and comes back
                    // only on an error reply. With no packages, the picker is simply dismissed.
                    if (CreateChannelModel.getInstance().getPaymentPackageList().size() > 0) {
                        LayoutProceed.setVisibility(View.GONE);
                        ProgressChannelCreation.setVisibility(View.VISIBLE);
                        LLMonetizeChannel.setVisibility(View.GONE);
                        TxtChannelCreationStatus.setVisibility(View.VISIBLE);
                        TxtChannelCreationStatus.setText(R.string.text_creating_channel);
                        mProgressFile.setVisibility(View.GONE);
                        mTextStatus.setVisibility(View.GONE);
                        new CreateChannel(2);
                    }
                    if (null != packagesPaymentFragment) packagesPaymentFragment.dismiss();
                } else if (o instanceof FragmentPaymentDetails.PaymentDetailsEvent) {
                    // Payment details are tagged as a channel-owner payment before the payment URL
                    // is requested.
                    CreatePaymentModel createPaymentModel = ((FragmentPaymentDetails.PaymentDetailsEvent) o).getCreatePaymentModel();
                    createPaymentModel.setType("CHANNEL_OWNER");
                    SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.getting_posts));
                    new GetChannelPaymentUrl(createPaymentModel);
                } else if (o instanceof GetChannelPaymentUrl.PaymentUrlEvent) {
                    PaymentUrlResult urlResult = ((GetChannelPaymentUrl.PaymentUrlEvent) o).gtePaymentUrlResult();
                    String error_message = urlResult.getError_message();
                    String success_message = urlResult.getSuccess_message();
                    // An error message takes priority over a success message. On success, the
                    // payment URL goes in the bundle under "paymentUrl"; when neither message is
                    // set, nothing happens.
                    if (null != error_message) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                    } else if (null != success_message) {
                        String paymentUrl = urlResult.getUrl();
                        FragmentPaymentWeb_ paymentWebFragment = new FragmentPaymentWeb_();
                        Bundle bundle = new Bundle();
                        bundle.putString("paymentUrl", paymentUrl);
                        paymentWebFragment.setArguments(bundle);
                        enterActionFragment(paymentWebFragment, GlobalConstants.FRAGMENT_TRANSIT_OPEN, GlobalConstants.FRAGMENT_ANIMATE_NONE);
                    }
                } else if (o instanceof CheckChannelName.NameCheckEvent) {
                    SimpleResults simpleResults = ((CheckChannelName.NameCheckEvent) o).getSimpleResults();
                    String success_message = simpleResults.getSuccess_message();
                    String error_message = simpleResults.getError_message();
                    // Sets the icons and the flag checked by step 0. A reply with neither message
                    // leaves both as they were.
                    if (null != success_message) {
                        ImgTick.setVisibility(View.VISIBLE);
                        ImgClose.setVisibility(View.GONE);
                        isNameAvailable = true;
                    } else if (null != error_message) {
                        ImgClose.setVisibility(View.VISIBLE);
                        ImgTick.setVisibility(View.GONE);
                        isNameAvailable = false;
                    }
                } else if (o instanceof DaysWorkingFragment.DaysWorkingEvent) {
                    // Working days are joined with commas; for example, a list of Mon and Tue
                    // becomes "Mon,Tue".
                    String dayString = TextUtils.join(",", CreateChannelModel.getInstance().getChannelDaysWorking());
                    ETDaysWorking.setText(dayString);
                    if (null != daysWorkingDialogFragment) daysWorkingDialogFragment.dismiss();
                } else if (o instanceof CreateChannel.ChannelCreatedEvent) {
                    CreateChannel.ChannelCreatedEvent createdEvent = ((CreateChannel.ChannelCreatedEvent) o);
                    CreateChannelResults createChannelResults = createdEvent.getCreateChannelResults();
                    ProgressChannelCreation.setVisibility(View.GONE);
                    TxtChannelCreationStatus.setVisibility(View.VISIBLE);
                    String message = createChannelResults.getSuccess_message();
                    String errorMessage = createChannelResults.getError_message();
                    // The event carries the payment method the request was sent with, from 0 to 2.
                    int paymentMethod = createdEvent.getType();
                    String id = createChannelResults.getId();
                    createdChannelId = id;
                    // A successful premium creation does not finish here. The verification dialog
                    // starts the payment flow, and the created-channel screen opens only after
                    // PAYMENT_SUCCESS.
                    if (paymentMethod == 1 && null != message) {
                        showVerificationDialog(String.valueOf(id));
                        return;
                    }
                    if (null != message) {
                        new GetMyChannels(getActivity());
                        SparrowProgressDialog.show(getActivity(), getView(), message);
                        // The wizard is popped off the parent's child back stack before the
                        // created-channel screen replaces the main layout.
                        getParentFragment().getChildFragmentManager().popBackStack();
                        FragmentChannelCreated_ channelCreated = new FragmentChannelCreated_();
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelType", channelTypeInt);
                        bundle.putString("channelId", createdChannelId);
                        bundle.putInt("paymentMethod", paymentMethod);
                        bundle.putString("channelCategory", channelCategory);
                        // The payment status is "1" only for free channels. Member-pay (2) and any
                        // other method send "0".
                        String paymentStatus = (paymentMethod == 0) ? "1" : "0";
                        bundle.putString("payment_status", paymentStatus);
                        channelCreated.setArguments(bundle);
                        replaceFragment(channelCreated, R.id.fragment_mainLayout, true);
                    } else if (null != errorMessage) {
                        SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                        LLMonetizeChannel.setVisibility(View.VISIBLE);
                        LayoutProceed.setVisibility(View.VISIBLE);
                    }
                } else if (o instanceof ConfigFileStatus) {
                    // A successful download re-enables Proceed, hides the download progress and
                    // shows the basic-details block. A failed one keeps the first step blocked and
                    // shows an error status.
                    if (((ConfigFileStatus) o).isDownloadStatus()) {
                        BtnProceed.setEnabled(true);
                        mProgressFile.setVisibility(View.GONE);
                        LLBasicDetails.setVisibility(View.VISIBLE);
                        mTextStatus.setVisibility(View.GONE);
                    } else {
                        BtnProceed.setEnabled(false);
                        LLBasicDetails.setVisibility(View.GONE);
                        mProgressFile.setVisibility(View.VISIBLE);
                        mTextStatus.setVisibility(View.VISIBLE);
                        mTextStatus.setText(getActivity().getString(R.string.error_col));
                    }
                } else if (o instanceof Throwable) {
                    // errors posted on the bus are ignored here
                } else if (o instanceof GeneratePaymentUrlCall.GeneratePaymentUrlEvent) {
                    // Closes the non-cancellable progress opened by the verification dialog, then
                    // opens the payment web view. The "CREATE_CHANNEL" source is the value the
                    // PaymentEvent handler checks.
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    String paymentUrl = ((GeneratePaymentUrlCall.GeneratePaymentUrlEvent) o).getPaymentUrl();
                    new PaymentWebViewFragment_().setTargetFragment(FragmentCreateChannel.this, 0);
                    enterActionFragment(PaymentWebViewFragment_.builder().url(paymentUrl).from("CREATE_CHANNEL").fromFragment("FragmentCreateChannel").build(), GlobalConstants.FRAGMENT_TRANSIT_NONE, 5);
                } else if (o instanceof GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) {
                    // The progress is always closed. The back stack is popped only when the
                    // failure carries an error message.
                    SparrowProgressDialog.hideProgressDialog(getContext());
                    String error_message = ((GeneratePaymentUrlCall.GeneratePaymentUrlFailedEvent) o).getPaymentUrlFailedCause().getError_message();
                    if (null != error_message) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                        getFragmentManager().popBackStack();
                    }
                } else if (o instanceof PaymentWebViewFragment.PaymentEvent) {
                    PaymentWebViewFragment.PaymentEvent paymentEvent = (PaymentWebViewFragment.PaymentEvent) o;
                    String paymentStatus = paymentEvent.getPaymentStatus();
                    // Only events from this screen's payment flow are acted on. Success opens the
                    // created-channel screen with payment method 1 and the returned status string.
                    // Failure shows a message and pops. Any other status is ignored.
                    if (paymentEvent.getPaymentFrom().equals("CREATE_CHANNEL") && paymentEvent.getPaymentStatus().equals("PAYMENT_SUCCESS")) {
                        new GetMyChannels(getActivity());
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
                        FragmentChannelCreated_ channelCreated = new FragmentChannelCreated_();
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelType", channelTypeInt);
                        bundle.putString("channelId", createdChannelId);
                        bundle.putInt("paymentMethod", 1);
                        bundle.putString("channelCategory", channelCategory);
                        bundle.putString("payment_status", paymentStatus);
                        channelCreated.setArguments(bundle);
                        replaceFragment(channelCreated, R.id.fragment_mainLayout, true);
                    } else if (paymentEvent.getPaymentFrom().equals("CREATE_CHANNEL") && paymentEvent.getPaymentStatus().equals("PAYMENT_FAILED")) {
                        SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));
                        getFragmentManager().popBackStack();
                    }
                } else if (o instanceof CountryAdapter.CountryClickedEvent) {
                    // The picker is dismissed, the name is shown, and the country id is what is
                    // stored in the model for submission.
                    if (countryFragment != null) {
                        countryFragment.dismiss();
                    }
                    Country country = ((CountryAdapter.CountryClickedEvent) o).getCountrySelected();
                    String countryName = country.getName();
                    String countryId = country.getCountryId();
                    ETChannelBankCountry.setText(countryName);
                    CreateChannelModel.getInstance().setChannelBankCountry(countryId);
                } else if (o instanceof FragmentLocationCoordinatePicker.CoordinateSelectedEvent) {
                    // Coordinates are formatted like those from the place picker, with six
                    // decimals in Locale.US, but no map address is stored on this path.
                    LocationCoordinates locationCoordinates = ((FragmentLocationCoordinatePicker.CoordinateSelectedEvent) o).getCoordinateLatLng();
                    double lat = locationCoordinates.getLat();
                    double lng = locationCoordinates.getLng();
                    String latitude = String.format(Locale.US, "%.6f", lat);
                    String longitude = String.format(Locale.US, "%.6f", lng);
                    if (null != ETChannelMap) {
                        ETChannelMap.setText(String.format("%s, %s", latitude, longitude));
                    }
                }

            }
        };
        _disposables.add(observable.subscribe(consumer));
        _disposables.add(observable.connect());
    }

    private void showPaymentFailedMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_failed_message, null);
        builder.setView(dialogView);
        TextView BtnOkay = dialogView.findViewById(R.id.btn_ok);
        BtnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInvalidClick()) return;
                getFragmentManager().popBackStack();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Clearing disposes both the subscription and the connection. Events posted while the fragment
     * is stopped are not replayed, so replies that arrive then are never handled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        _disposables.clear();
    }

    /**
     * Cancelling the timer drops any pending hide task. A failure while clearing the back listener
     * is logged and does not stop the destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        try {
            activity.setFragmentBackListener(null);
        } catch (Exception e) {
            Log.e(FragmentCreateChannel.class.getName(), "onDestroy error when setting backFragment listener null");
        }
    }

    /**
     * Called when the discard dialog opened at step 0 is confirmed; its id and category arguments
     * are not used. It wipes the model, sets BACK_STACK to true and leaves the screen.
     */
    @Override
    public void onDeleteButtonClicked(String id, String channelCategory) {
        CreateChannelModel.clear();
        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.BACK_STACK, true);
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Holds the verification dialog so its button handlers can dismiss it.
     */
    private AlertDialog alertDialog = null;

    /**
     * Shown after premium creation succeeds. Proceed opens a non-cancellable progress and requests
     * a payment URL for the new channel id; the GeneratePaymentUrl events close the progress.
     * Cancel dismisses the dialog and pops the screen, leaving the payment unstarted.
     */
    private void showVerificationDialog(String channelId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_payment_confirmation, null);
        builder.setView(dialogView);
        TextView BtnProceed = dialogView.findViewById(R.id.txt_proceed);
        TextView BtnCancel = dialogView.findViewById(R.id.txt_cancel);
        BtnProceed.setOnClickListener(v -> {
            if (isInvalidClick()) return;
            SparrowProgressDialog.showProgressDialogNonCancelable(getContext());
            new GeneratePaymentUrlCall("20", "CHANNEL_OWNER", channelId, "", "", "");
            alertDialog.dismiss();
        });
        BtnCancel.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            getFragmentManager().popBackStack();
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A click within 1000 ms of the last accepted click is refused, and refused clicks do not move
     * the timestamp. For example, clicks at 0, 400 and 1100 ms: the first is accepted, 400 is
     * refused, and 1100 is accepted because 1100 − 0 ≥ 1000.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }


    /**
     * Set only when a premium channel is submitted. It makes back pop the screen instead of
     * returning to a step of a channel that already exists.
     */
    private boolean isPaidChannelCreated = false;

    /**
     * Always returns true, so the host never handles back itself while this listener is set. At
     * step 0 it opens the discard dialog, whose confirmation reaches onDeleteButtonClicked. At
     * later steps it moves the flipper and indicator back one page, unless a premium channel was
     * already submitted, in which case the screen is popped.
     */
    @Override
    public boolean onBackFragmentCallback() {
        boolean isConsumed = true;
        if (null != mViewFlipper) {
            // Proceed is re-enabled because stepping back leaves a page whose button may have been
            // disabled, for example while the config status was failing.
            BtnProceed.setEnabled(true);
            int position = mViewFlipper.getDisplayedChild();
            if (position == 0) {
                SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.BACK_STACK, false);
                DialogFragment dialog = new DeletePostConfirmationDialog();
                Bundle bundle = new Bundle();
                // "0" is passed for both id and category because no channel exists yet.
                // onDeleteButtonClicked ignores both values.
                bundle.putString("channelId", "0");
                bundle.putString("channel_category", "0");
                dialog.setArguments(bundle);
                dialog.setTargetFragment(FragmentCreateChannel.this, 0);
                dialog.show(getFragmentManager(), "from_channel_creation");
            } else {
                if (!isPaidChannelCreated) {
                    mViewFlipper.setDisplayedChild(position - 1);
                    mTabChannel.setCurrentStepPosition(position - 1);
                    SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.BACK_STACK, false);
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }
        return isConsumed;
    }
}
