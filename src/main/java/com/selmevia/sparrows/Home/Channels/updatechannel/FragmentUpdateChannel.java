/*
 * Loads one existing channel into an edit form, lets the user change its details, tags, images and
 * location, and sends the result as an update. Every value lives in the shared instance returned
 * by CreateChannelModel.getInstance(). The form fields, the picker dialogs and the upload service
 * all write into it, and UpdateChannel reads from it. The screen opens by clearing that model and
 * starting GetChannelDetails. Replies from the network, the pickers and the image upload service
 * all come back as RxBus events. The single subscription created in onStart handles them, so
 * nothing is applied while the fragment is stopped. The update button stays disabled until the
 * details event has filled the form and set categoryId, which onUpdateClicked needs.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UpdateChannel;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Attributes;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.DaysWorking;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.Location.LocationCoordinates;
import com.selmevia.sparrows.Data.awsutils.AwsChannelUploadService;
import com.selmevia.sparrows.Data.awsutils.ImageUploadStatus;
import com.selmevia.sparrows.Data.rxbus.CreateChannelResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.FragmentLocationCoordinatePicker;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryAdapter;
import com.selmevia.sparrows.Home.Channels.countrychooser.CountryFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.Home.Channels.pickers.AgePickerDialogFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CityTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.CountryTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.DaysWorkingFragment;
import com.selmevia.sparrows.Home.Channels.pickers.MatchTagsFragment;
import com.selmevia.sparrows.Home.Channels.pickers.TimeRangePickerDialog;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment generated through the view-injection annotations: fields marked ViewById are bound
 * before the AfterViews method runs, and Click methods are wired to the named view ids. It
 * implements OnUploadOptionsClicked so the image-source dialog it opens as a target fragment can
 * call back into onTakePhotoSelected or onUploadPhotoSelected. Image picks return through
 * onActivityResult, which routes on request code: 0 and 1 for the gallery activity, 109 and 110
 * for the place screens, 2 and 101 for other results.
 */
@EFragment(R.layout.fragment_update_channel)
public class FragmentUpdateChannel extends BackRootFragment implements OnUploadOptionsClicked {

    /**
     * Request code for the single-photo gallery pick started by dispatchPhotoPick. Its value 0 is
     * distinct from the literal codes 1 and 2 that onActivityResult also checks.
     */
    private static final int REQUEST_PICK_PHOTO = 0;
    /**
     * Result code whose handler reads a Place and writes its coordinates into the map field.
     * Nothing in this class starts a request with it.
     */
    private static final int PLACE_PICKER_REQUEST = 109;
    /**
     * Request code for the full-screen place autocomplete started from the location field; its
     * result fills ETLocation with the chosen address.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 110;
    @ViewById(R.id.content_update_channel)
    ScrollView ScrollContent;

    @ViewById(R.id.name_input_layout)
    TextInputLayout textInputLayoutName;

    @ViewById(R.id.text_section_bank_details)
    AppCompatTextView TxtSectionBank;
    @ViewById(R.id.et_channel_bank_account_no)
    TextInputEditText ETChannelAccountNo;
    @ViewById(R.id.et_channel_bank_iban_no)
    TextInputEditText ETChannelIBANNo;
    @ViewById(R.id.et_channel_active_since)
    TextInputEditText ETActiveSince;
    @ViewById(R.id.et_channel_address)
    TextInputEditText ETChannelAddress;
    @ViewById(R.id.et_channel_bank_branch_address)
    TextInputEditText ETChannelBranchAddress;
    @ViewById(R.id.et_channel_bank_country)
    TextInputEditText ETChannelBankCountry;
    @ViewById(R.id.et_channel_bank_name)
    TextInputEditText ETChannelBankName;
    @ViewById(R.id.et_channel_bank_swift_code)
    TextInputEditText ETChannelSwiftCode;
    @ViewById(R.id.et_channel_description)
    TextInputEditText ETChannelDesc;
    @ViewById(R.id.et_channel_name)
    TextInputEditText ETChannelName;
    @ViewById(R.id.et_channel_type)
    EditText ETChannelType;
    @ViewById(R.id.et_channel_country)
    TextInputEditText ETLocation;
    @ViewById(R.id.et_channel_phone)
    TextInputEditText ETChannelContactNo;
    @ViewById(R.id.et_channel_person)
    TextInputEditText ETChannelContactPerson;
    @ViewById(R.id.et_channel_map)
    TextInputEditText ETChannelMap;
    @ViewById(R.id.et_channel_website)
    TextInputEditText ETChannelWebsite;
    @ViewById(R.id.et_channel_days_working)
    TextInputEditText ETDaysWorking;
    @ViewById(R.id.et_channel_time_working)
    TextInputEditText ETWorkingTime;
    @ViewById(R.id.image_channel_image)
    SimpleDraweeView ImgChannelImage;
    @ViewById(R.id.image_channel_timeline)
    SimpleDraweeView ImgChannelTimeLine;
    @ViewById(R.id.btn_channel_update)
    Button BtnUpdate;
    @ViewById(R.id.image_close_channel)
    ImageView ImgClose;
    @ViewById(R.id.image_tick_channel)
    ImageView ImgTick;
    @ViewById(R.id.ll_basic_details)
    LinearLayout LLBasicInfo;
    @ViewById(R.id.ll_channel_bank_iban_no)
    LinearLayout ll_channel_iban_no;
    @ViewById(R.id.ll_basic_details_loading)
    LinearLayout LLBasicLoading;
    @ViewById(R.id.ll_channel_update_loading)
    LinearLayout LLUpdateProgress;
    @ViewById(R.id.radio_free_channel)
    RadioButton RadioFree;
    @ViewById(R.id.radio_member_pay_channel)
    RadioButton RadioMemberPay;
    @ViewById(R.id.radio_premium_channel)
    RadioButton RadioPremium;
    @ViewById(R.id.progress_upload_profile)
    ProgressBar ProgressProfileUpload;

    @ViewById(R.id.progress_upload_timeline)
    ProgressBar ProgressTimelineUpload;
    @ViewById(R.id.img_upload_profile)
    ImageView ImgTimelineUpload;
    @ViewById(R.id.img_upload_timeline)
    ImageView ImgProfileUpload;
    @ViewById(R.id.imageView_update_profilepic)
    ImageView ImgProfileUploadStart;
    @ViewById(R.id.imageView_remove_profilepic)
    ImageView ImgProfileUploadCancel;
    @ViewById(R.id.imageView_update_timelinepic)
    ImageView ImgTimelineUploadStart;
    @ViewById(R.id.imageView_remove_timelinepic)
    ImageView ImgTimelineUploadCancel;
    @ViewById(R.id.more_channel_text)
    TextView moreChannelText;
    @ViewById(R.id.basic_channel_text)
    TextView basicChannelText;
    @ViewById(R.id.promo_channel_text)
    TextView promoChannelText;
    @ViewById(R.id.btn_channel_age_from)
    Button BtnAgeFrom;
    @ViewById(R.id.btn_channel_age_upto)
    Button BtnAgeUpto;
    @ViewById(R.id.text_match_tags_desc)
    TextView mTextMatchTagsDesc;
    @ViewById(R.id.label_match_tags)
    AutoLabelUI MatchTagsLabel;
    @ViewById(R.id.label_country_tags)
    AutoLabelUI CountryTagsLabel;
    @ViewById(R.id.label_city_tags)
    AutoLabelUI CityTagsLabel;
    @ViewById(R.id.text_update_status)
    TextView mTextUpdateStatus;
    @ViewById(R.id.progress_update_channel)
    ProgressBar mProgressUpdate;
    /**
     * Taken from the fragment arguments under "channelId"; used both to fetch the details and as
     * the target of UpdateChannel.
     */
    private String channelId;
    private String channelCategory;
    /**
     * Set only from the details event; it stays null until then, which is why the update button
     * starts disabled.
     */
    private String categoryId;
    /**
     * URI of the file returned by the request-code-1 gallery result. The start-upload handlers
     * prefer it over uriFromGallery, and it is cleared on other picks.
     */
    private Uri fileUri;
    private Uri uriFromGallery;
    /**
     * Full preview URL built from a fixed base plus the server's profile file name. It is kept so
     * that cancelling a new pick can show the stored image again.
     */
    private String channelProfileImage;
    private String channelTimelineImage;
    /**
     * Records whether the current image pick is for the timeline or the profile. It is set just
     * before the source dialog opens and read in onActivityResult to decide which preview gets the
     * image.
     */
    private boolean isTimeline = false;
    /**
     * Recreated in every onStart and cleared in onStop, so the bus subscription exists only while
     * the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private String title;
    private AlertDialog permissionDialog;
    private CountryFragment countryFragment;
    /**
     * Result code whose handler copies the "dataName" extra into the bank country field. Nothing
     * in this class starts a request with it.
     */
    private int COUNTRY_GETTER =101;

    /**
     * Dialog references kept so the matching bus event can dismiss the dialog once its selection
     * has been applied; each is replaced on every open.
     */
    DaysWorkingFragment daysWorkingDialogFragment;
    MatchTagsFragment matchTagsFragment;
    CountryTagsFragment countryTagsFragment;
    CityTagsFragment cityTagsFragment;
    /**
     * Decided once in onCreate from the category argument, then passed to GetChannelDetails and
     * used to switch the charity wording.
     */
    private boolean isCharity;

    /**
     * Runs after view injection. It resets the shared model, locks the fields that cannot be
     * edited, hides the form behind the progress layout and requests the channel details. The form
     * is only shown again when the GetChannelDetailsEvent with request type 1 arrives in the
     * onStart subscription.
     */
    @AfterViews
    public void onCreate() {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        title = getActivity().getString(R.string.update_channel);
        setHasOptionsMenu(true);
        // Clears values a previous create or update screen may have left in the shared model. It
        // must run before the details event adds tags and ages, or old entries would mix with the
        // loaded ones.
        CreateChannelModel.clear();

        // Both arguments are read without a fallback: channelId goes straight into the network
        // calls, and a null channelCategory only means the channel is not treated as a charity.
        channelId = getArguments().getString("channelId");
        channelCategory = getArguments().getString("channel_category");

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Channel type, name and all bank fields except the branch address are disabled and
        // greyed, so the user can see them but not edit them. Their loaded values are still read
        // back and sent on update. The type and bank-country fields also lose their drawables so
        // they no longer look like pickers.
        BtnUpdate.setEnabled(false);
        ETChannelType.setEnabled(false);
        ETChannelType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ETChannelName.setEnabled(false);
        ETChannelBankName.setEnabled(false);
        ETChannelAccountNo.setEnabled(false);
        ETChannelIBANNo.setEnabled(false);
        ETChannelBranchAddress.setEnabled(false);
        ETChannelBankCountry.setEnabled(false);

        ETChannelBankCountry.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        ETChannelSwiftCode.setEnabled(false);
        ETChannelType.setTextColor(Color.GRAY);
        ETChannelName.setTextColor(Color.GRAY);
        ETChannelBankName.setTextColor(Color.GRAY);
        ETChannelAccountNo.setTextColor(Color.GRAY);
        ETChannelIBANNo.setTextColor(Color.GRAY);
        ETChannelBranchAddress.setTextColor(Color.GRAY);
        ETChannelBankCountry.setTextColor(Color.GRAY);
        ETChannelSwiftCode.setTextColor(Color.GRAY);
        LLBasicLoading.setVisibility(View.GONE);
        LLBasicInfo.setVisibility(View.VISIBLE);
        ImgTick.setVisibility(View.GONE);
        ImgClose.setVisibility(View.GONE);
        setListeners();

        // The form stays hidden while the details load. The progress layout is swapped back by the
        // details event, or left up with a network message if a Throwable arrives.
        ScrollContent.setVisibility(View.GONE);
        LLUpdateProgress.setVisibility(View.VISIBLE);

        // The category matches as a charity if it equals the localized charity title or a second
        // literal string. The check has to finish before GetChannelDetails below, which receives
        // isCharity.
        if(channelCategory!=null) {
            if ((channelCategory.equals(getActivity().getString(R.string.title_channel_charity_list))) || (channelCategory.equals("\u0634\u064a\u0631\u062a\u064a"))) {
                isCharity = true;
            }
        }

        // Request type 1 is the value the details handler in onStart accepts. Details events with
        // any other request type are ignored by this screen.
        new GetChannelDetails(getActivity(), channelId,1,isCharity);

        // Only swaps display texts to the charity variants; validation and layout visibility are
        // decided later from the loaded category.
        if (isCharity) {

            basicChannelText.setText(getActivity().getString(R.string.basic_charity_details));
            textInputLayoutName.setHint(getActivity().getString(R.string.charity_name));
            moreChannelText.setText(getActivity().getString(R.string.more_charity_details));
            promoChannelText.setText(getActivity().getString(R.string.charity_promo_details));
            mTextMatchTagsDesc.setText(getString(R.string.description_match_tags_charity));
        }

    }

    /**
     * Keeps the shared model in step with label removals, so a removed tag is not sent on update.
     */
    private void setListeners() {

        // Match tags are stored as plain strings, so the removal passes the label text straight to
        // the model.
        MatchTagsLabel.setOnRemoveLabelListener((label, index) -> {

            MatchTagsLabel.removeLabel(index);
            CreateChannelModel.getInstance().removeMatchTag(label.getText());
        });

        // Shows the match-tag hint again once the last label is gone; the details and picker
        // handlers hide it whenever a label is added.
        MatchTagsLabel.setOnLabelsEmptyListener(() -> {

            mTextMatchTagsDesc.setVisibility(View.VISIBLE);
        });

        // Country and city tags are objects, so removal walks the model's list and drops every
        // entry whose name equals the label text, ignoring case. For example, removing the label
        // "france" also removes an entry named "France", and would remove two entries if both
        // carried that name.
        CountryTagsLabel.setOnRemoveLabelListener((label, index) -> {

            CountryTagsLabel.removeLabel(index);

            // Removing through the iterator is what allows deleting while walking the list;
            // calling remove on the list inside a for-each loop would throw
            // ConcurrentModificationException.
            Iterator<Country> iterator = CreateChannelModel.getInstance().getChannelCountryTags().iterator();

            while (iterator.hasNext()) {

                Country country = iterator.next();
                if(country.getName().equalsIgnoreCase(label.getText())) {

                    iterator.remove();
                }
            }

        });

        CityTagsLabel.setOnRemoveLabelListener((label, index) -> {

            CityTagsLabel.removeLabel(index);

            Iterator<City> iterator = CreateChannelModel.getInstance().getChannelCityTags().iterator();

            while (iterator.hasNext()) {

                City city = iterator.next();
                if(city.getName().equalsIgnoreCase(label.getText())) {

                    iterator.remove();
                }
            }

        });
    }

    /**
     * Sets back navigation and the title on every attach. onPrepareOptionsMenu repeats both so the
     * title set by the details event sticks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();

        setTitle(title);

    }

    /**
     * Shared by every debounced click handler below, so a click on any of them within 500 ms of
     * the last accepted click on any other is dropped. For example, with an accepted click at
     * 10,000 ms, a click at 10,300 is ignored and one at 10,600 goes through. The time is only
     * updated for accepted clicks.
     */
    private long mLastClickTime = 0;

    /**
     * Copies the form into the shared model, checks the fields that the category requires, checks
     * the website, and then starts UpdateChannel. The outcome arrives as a CreateChannelResults or
     * Throwable event in onStart.
     */
    @Click(R.id.btn_channel_update)
    public void onUpdateClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        hideSoftKeyboard();

        // Model setters run before any validation, so values typed before a failed check are
        // already stored. Only the description and the IBAN are trimmed; the other values are
        // stored and checked as typed, so a field holding only spaces counts as filled.
        String description = ETChannelDesc.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelDescription(description);

        String address = ETChannelAddress.getText().toString();
        CreateChannelModel.getInstance().setChannelAddress(address);
        String location = ETLocation.getText().toString();
        CreateChannelModel.getInstance().setChannelLocation(location);

        String contactNo = ETChannelContactNo.getText().toString();
        CreateChannelModel.getInstance().setChannelContactNo(contactNo);
        String contactPerson = ETChannelContactPerson.getText().toString();
        CreateChannelModel.getInstance().setChannelContactPerson(contactPerson);

        String map = ETChannelMap.getText().toString();
        CreateChannelModel.getInstance().setChannelMapCoordinates(map);
        String website = ETChannelWebsite.getText().toString();
        CreateChannelModel.getInstance().setChannelWebsite(website);

        String activeSince = ETActiveSince.getText().toString();
        CreateChannelModel.getInstance().setWorkingSince(activeSince);

        String bankName = ETChannelBankName.getText().toString();
        CreateChannelModel.getInstance().setChannelBankName(bankName);
        String accountNo = ETChannelAccountNo.getText().toString();
        CreateChannelModel.getInstance().setChannelBankAccountNo(accountNo);

        String ibanNo = ETChannelIBANNo.getText().toString().trim();
        CreateChannelModel.getInstance().setChannelIBANNo(ibanNo);

        String branchAddress = ETChannelBranchAddress.getText().toString();
        CreateChannelModel.getInstance().setChannelBranchAddress(branchAddress);

        // The bank country text is used only for the emptiness check. The model's bank country id
        // is set when a country is picked or when details load.
        String bankCountry = ETChannelBankCountry.getText().toString();
        //swift code kept as non-mandatory
        String swiftCode = ETChannelSwiftCode.getText().toString();
        CreateChannelModel.getInstance().setChannelSwiftCode(swiftCode);

        // categoryId comes from the details event, and parseInt needs it to be a numeric string.
        // The button enabled by that event is the only way to get here.
        int categoryNum = Integer.parseInt(categoryId);
        // Category 37 requires only map coordinates. Category 46 requires, in order, address, map,
        // contact number, contact person, bank name, account number, IBAN, branch address and bank
        // country. The first empty one gets the error and focus and stops the update. Any other
        // category has no required fields here.
        if (categoryNum == 37 && map.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.map_link_coordinates_are_mandatory));
            return;
        }
        else if(categoryNum == 46)

        {   if(address.isEmpty())
        {

            ETChannelAddress.setError(getActivity().getString(R.string.address_needed));
            ETChannelAddress.requestFocus();
            return;
        }
        else if(map.isEmpty())
        {

            ETChannelMap.setError(getActivity().getString(R.string.location_needed));
            ETChannelMap.requestFocus();
            return;
        }
        else if(contactNo.isEmpty())
        {
            ETChannelContactNo.setError(getActivity().getString(R.string.contact_number_needed));
            ETChannelContactNo.requestFocus();
            return;
        }
        else if(contactPerson.isEmpty())
        {

            ETChannelContactPerson.setError(getActivity().getString(R.string.contact_name_needed));
            ETChannelContactPerson.requestFocus();
            return;
        }

        else if(bankName.isEmpty())
        {

            ETChannelBankName.setError(getActivity().getString(R.string.bank_name_needed));
            ETChannelBankName.requestFocus();
            return;
        }
        else if(accountNo.isEmpty())
        {
            ETChannelAccountNo.setError(getActivity().getString(R.string.bank_account_number_needed));
            ETChannelAccountNo.requestFocus();
            return;
        }
        else if(ibanNo.isEmpty())
        {
            // marks the field and stops the update
            ETChannelIBANNo.setError(getString(R.string.iban_number_needed));
            ETChannelIBANNo.requestFocus();
            return;
        }

        else if(branchAddress.isEmpty())
        {
            ETChannelBranchAddress.setError(getActivity().getString(R.string.branch_address_needed));
            ETChannelBranchAddress.requestFocus();
            return;
        }
        else if(bankCountry.isEmpty())
        {
            ETChannelBankCountry.setError(getActivity().getString(R.string.select_filter_country));
            ETChannelBankCountry.requestFocus();
            return;
        }

        }

        // An empty website is accepted. A non-empty one must match Patterns.WEB_URL in full:
        // "example.com" passes, while "my site" fails and shows the invalid-website message
        // without hiding the form.
        String headMessage = "";

        boolean isUrlValid = false;

        if (!website.isEmpty()) {
            if (Patterns.WEB_URL.matcher(website).matches()) {
                isUrlValid = true;
            }
        }
        else
        {
            isUrlValid=true;
        }

        // The form is hidden and the button disabled before the request, so it cannot be sent
        // twice. The error and network handlers in onStart enable the button again; the success
        // handler leaves it disabled and pops this fragment.
        if(isUrlValid) {
            ScrollContent.setVisibility(View.GONE);
            LLUpdateProgress.setVisibility(View.VISIBLE);
            mProgressUpdate.setVisibility(View.VISIBLE);
            headMessage = getActivity().getString(R.string.updating_channel);
            if (isCharity) {
                headMessage = getActivity().getString(R.string.updating_charity);
            }

            mTextUpdateStatus.setText(headMessage);
            BtnUpdate.setEnabled(false);

            // Nothing is passed except the id: the request takes every other value from the shared
            // model filled above.
            new UpdateChannel(channelId);
        } else {
            SparrowProgressDialog.show(getContext(), getView(),getActivity().getString(R.string.enter_a_valid_website));
        }

    }

    /**
     * Clearing before super drops any items other fragments added, so this screen shows no options
     * of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();                 // Clear the menu
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The time dialog writes the chosen range into the model and posts a TimePickedEvent; the
     * onStart handler then copies getWorkingTime() into this field.
     */
    @Click(R.id.et_channel_time_working)
    public void onWorkingTimeClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        TimeRangePickerDialog fragment = new TimeRangePickerDialog();
        fragment.show(getActivity().getSupportFragmentManager(), "Tag");
    }

    /**
     * Opens full-screen place autocomplete. If Play services are missing or need repair, the
     * exception is caught and nothing opens.
     */
    @Click(R.id.et_channel_country)
    public void onLocationClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
        }
    }

    /**
     * Opens a date dialog that starts on today and cannot go past now. The chosen date is written
     * to the field and to the model as day-month name-year.
     */
    @Click(R.id.et_channel_active_since)
    public void onActiveSinceClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        // The picker's month is zero-based and indexes GlobalConstants.MONTHS directly. Picking
        // day 5 with month index 2 gives "5-", then MONTHS[2], then "-" and the year. The day is
        // not zero-padded.
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), (datepicker, selectedyear, selectedmonth, selectedday) -> {
            String selectedDate = (selectedday + "-" + GlobalConstants.MONTHS[selectedmonth] + "-" + selectedyear);
            ETActiveSince.setText(selectedDate);
            CreateChannelModel.getInstance().setWorkingSince(selectedDate);
        }, mYear, mMonth, mDay);

        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

        mDatePicker.show();

    }

    /**
     * The coordinate picker needs fine location. Without it, the permission request with code 100
     * is made and onRequestPermissionsResult opens the picker if it is granted.
     */
    @Click(R.id.et_channel_map)
    public void onMapLinkClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        int permission = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);

        } else {

            FragmentLocationCoordinatePicker locationCoordinatePicker=new FragmentLocationCoordinatePicker();
            locationCoordinatePicker.show(getFragmentManager(),locationCoordinatePicker.getTag());

        }
    }

    /**
     * Only code 100 is handled, and only the first grant result is checked, which matches the
     * single permission requested. A refusal shows the explanation dialog instead of the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                FragmentLocationCoordinatePicker locationCoordinatePicker = new FragmentLocationCoordinatePicker();
                locationCoordinatePicker.show(getFragmentManager(), locationCoordinatePicker.getTag());

            } else {

                showAlertToAllowPermission();
            }
        }
    }

    /**
     * Builds a non-cancellable dialog from a custom layout. Neither button does more than dismiss
     * it, so the permission is not requested again from here.
     */
    private void showAlertToAllowPermission() {

        View permissionDialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_permission_request, null);

        AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(getActivity());
        permissionDialogBuilder.setView(permissionDialogLayout);

        Button btnOk = (Button) permissionDialogLayout.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) permissionDialogLayout.findViewById(R.id.btn_cancel);

        // Cancellation is turned off on both the builder and the created dialog, and touches
        // outside are ignored, so the only way out is one of the two buttons.
        permissionDialogBuilder.setCancelable(false);
        permissionDialog = permissionDialogBuilder.create();
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionDialog.dismiss();
                permissionDialog = null;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                permissionDialog.dismiss();

            }
        });

        permissionDialog.show();


    }

    /**
     * The days dialog edits the model's day list and posts a DaysWorkingEvent, which joins the
     * days into this field and dismisses the dialog through the stored reference.
     */
    @Click(R.id.et_channel_days_working)
    public void onDaysWorkingClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        daysWorkingDialogFragment = new DaysWorkingFragment();

        daysWorkingDialogFragment.show(getFragmentManager(), "days_working");
    }

    /**
     * The country list posts a CountryClickedEvent. Its handler dismisses this dialog and stores
     * the country id as the bank country.
     */
    @Click(R.id.et_channel_bank_country)
    public void onBankCountryClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        countryFragment = new CountryFragment();
        countryFragment.show(getFragmentManager(), "country_tags");

    }

    /**
     * The match, city and country tag dialogs report back through their own bus events. The
     * handlers rebuild the matching labels from the model and dismiss the dialog through the field
     * kept here.
     */
    @Click(R.id.btn_channel_match_tags)
    public void onChannelTagsClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        matchTagsFragment = new MatchTagsFragment();

        matchTagsFragment.show(getFragmentManager(), "match_tags");
    }

    @Click(R.id.btn_channel_city_tags)
    public void onCityTagsClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        cityTagsFragment = new CityTagsFragment();

        cityTagsFragment.show(getFragmentManager(), "city_tags");
    }

    @Click(R.id.btn_channel_country_tags)
    public void onCountryTagsClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        countryTagsFragment = new CountryTagsFragment();

        countryTagsFragment.show(getFragmentManager(), "country_tags");
    }


    /**
     * Both age buttons open the same dialog, told apart only by the tag "age_min" or "age_upto".
     * The AgePickEvent handler redraws both buttons from the model's ages.
     */
    @Click(R.id.btn_channel_age_from)
    public void onAgeFromClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        AgePickerDialogFragment ageErangePicker = new AgePickerDialogFragment();
        ageErangePicker.show(getFragmentManager(), "age_min");
    }

    @Click(R.id.btn_channel_age_upto)
    public void onAgeUptoClicked()
    {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        AgePickerDialogFragment ageRangePicker = new AgePickerDialogFragment();
        ageRangePicker.show(getFragmentManager(), "age_upto");
    }



    /**
     * Runs whenever the menu is prepared and restores back navigation and the current title,
     * including the charity title set when details load.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        displayBackNavigation();
        setTitle(title);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles every activity result this screen receives, chosen by request code: place results
     * fill the map or location field, and gallery results put the picked image into the profile or
     * timeline preview. A result with request code 101 and RESULT_OK fills the bank country.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Place is read and turned into text only for an OK result. A cancelled result with
        // this code matches none of the later branches and is ignored.
        if (requestCode == PLACE_PICKER_REQUEST
                && resultCode== Activity.RESULT_OK) {

            Place place = PlacePicker.getPlace(getActivity(),data);
            LatLng coordinates=place.getLatLng();
            double latitude=coordinates.latitude;
            double longitude=coordinates.longitude;
            // Locale.US keeps the decimal point a dot under every device locale. For example,
            // 12.3456789 and 45.6789012 become "12.345679, 45.678901".
            String latitudeUptoSix=String.format(Locale.US,"%.6f",latitude);
            String longitudeUptoSix=String.format(Locale.US,"%.6f",longitude);

            String selectedAddress=place.getAddress().toString();

            // An empty address is replaced with the "location not available" text, so the model's
            // map location is never an empty string from this path.
            if(selectedAddress.isEmpty())
            {
                selectedAddress=getString(R.string.location_not_available);
            }


            CreateChannelModel.getInstance().setChannelMapLocation(selectedAddress);
            ETChannelMap.setText(String.format("%s, %s",latitudeUptoSix,longitudeUptoSix));
            ETChannelMap.setError(null);
        }

        else if(requestCode==PLACE_AUTOCOMPLETE_REQUEST_CODE)
        {
            // An OK result fills the location field. A place error is only logged, and any other
            // result leaves the field unchanged.
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                String address=place.getAddress().toString();
                Log.e("Address",address);
                ETLocation.setText(address);

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Status Place Picker",status.getStatusMessage());
            }
        }

        else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The gallery activity returns file paths in the "Data" list; only the first is
                // used. That path becomes fileUri, which then takes priority over any earlier
                // gallery URI when an upload starts.
                ArrayList<String> files = data.getStringArrayListExtra("Data");
                File f = new File(files.get(0));
                fileUri = Uri.fromFile(f);
                if (isTimeline()) {
                    ImgTimelineUploadStart.setVisibility(View.VISIBLE);
                    ImgTimelineUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelTimeLine, fileUri);
                } else {
                    ImgProfileUploadStart.setVisibility(View.VISIBLE);
                    ImgProfileUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelImage, fileUri);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Any result other than OK for this request clears fileUri, so the start-upload
                // handlers fall back to uriFromGallery.
                fileUri = null;
            } else {
                fileUri = null;
            }
        } else if (requestCode == 2) {
            // This result supplies a content URI through getData() instead of a path list. It
            // becomes uriFromGallery and clears fileUri.
            if (resultCode == Activity.RESULT_OK && data != null) {
                uriFromGallery = data.getData();
                fileUri = null;
                if (isTimeline()) {
                    ImgTimelineUploadStart.setVisibility(View.VISIBLE);
                    ImgTimelineUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelTimeLine, uriFromGallery);
                } else {
                    ImgProfileUploadStart.setVisibility(View.VISIBLE);
                    ImgProfileUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelImage, uriFromGallery);
                }
            }
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            // The single-photo pick returns a path list like request 1, but it stores the URI as
            // uriFromGallery and clears fileUri. The latest pick of either kind is then what the
            // start buttons upload.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> files = data.getStringArrayListExtra("Data");
                File f = new File(files.get(0));
                uriFromGallery = Uri.fromFile(f);
                fileUri = null;
                if (isTimeline()) {
                    ImgTimelineUploadStart.setVisibility(View.VISIBLE);
                    ImgTimelineUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelTimeLine, uriFromGallery);
                } else {
                    ImgProfileUploadStart.setVisibility(View.VISIBLE);
                    ImgProfileUploadCancel.setVisibility(View.VISIBLE);
                    ImageUtils.setResizedImageUri(ImgChannelImage, uriFromGallery);
                }
            }
        }

        else if (resultCode==Activity.RESULT_OK && requestCode==COUNTRY_GETTER)
        {
            // Only the display name is applied here; the "dataCode" extra is read but not stored.
            String name=data.getExtras().getString("dataName");
            data.getExtras().getString("dataCode");

            ETChannelBankCountry.setText(name);
        }
    }

    /**
     * Subscribes to the app-wide bus for as long as the fragment is started. The publish()
     * flowable gets its one subscriber before connect() is called, so no event can pass through
     * between connecting and subscribing. Each event is matched by its type, in the order of the
     * branches below.
     */
    @Override
    public void onStart() {
        super.onStart();

        _disposables = new CompositeDisposable();
        ConnectableFlowable<Object> _bus = _rxBus.asFlowable().publish();

        _disposables.add(_bus.subscribe(o -> {

            // The dialog has already updated the model's days; this branch only joins them with
            // commas into the field and closes the dialog.
            if (o instanceof DaysWorkingFragment.DaysWorkingEvent) {

                String daysWorking = TextUtils.join(",", CreateChannelModel.getInstance().getChannelDaysWorking());
                ETDaysWorking.setText(daysWorking);

                if (daysWorkingDialogFragment != null) {

                    daysWorkingDialogFragment.dismiss();
                }

            } else if (o instanceof MatchTagsFragment.MatchTagsEvent) {

                // The labels are cleared, but the model's match tags are not. Checked tags are
                // added to the model, and the labels are then rebuilt from the model's full list,
                // so tags loaded earlier stay displayed next to the new ones.
                MatchTagsLabel.clear();

                List<MatchTags> matchTagsList = ((MatchTagsFragment.MatchTagsEvent) o).getMatchTagsList();

                for (MatchTags matchTags : matchTagsList) {

                    if (matchTags.isChecked()) {

                        CreateChannelModel.getInstance().addMatchTag(matchTags.getInterest());
                    }
                }

                // An empty list shows the hint. Any label added in the loop below hides it again.
                List<String> tagList = CreateChannelModel.getInstance().getChannelMatchTags();

                if (tagList.size() == 0) {

                    mTextMatchTagsDesc.setVisibility(View.VISIBLE);
                }

                for (String interest : tagList) {

                    MatchTagsLabel.addLabel(interest);
                    mTextMatchTagsDesc.setVisibility(View.GONE);
                }

                if (matchTagsFragment != null) {

                    matchTagsFragment.dismiss();
                }

            }  else if (o instanceof CountryTagsFragment.CountryTagsEvent) {

                // Same rebuild as the match tags: checked countries are added to the model, and
                // every label comes from the model's list, not from the event.
                CountryTagsLabel.clear();

                List<Country> countryTagsList = ((CountryTagsFragment.CountryTagsEvent) o).getCountryTagsList();

                for(Country country : countryTagsList) {

                    if(country.isChecked()) {

                        CreateChannelModel.getInstance().addCountryTag(country);
                    }
                }

                List<Country> countryList = CreateChannelModel.getInstance().getChannelCountryTags();

                for(Country selectedCountry : countryList) {

                    CountryTagsLabel.addLabel(selectedCountry.getName());
                }

                if(countryTagsFragment!=null) {

                    countryTagsFragment.dismiss();
                }

            }   else if (o instanceof TimeRangePickerDialog.TimePickedEvent) {

                // The working-time text is read from the model, where the time dialog stored it
                // before posting this event.
                ETWorkingTime.setText(CreateChannelModel.getInstance().getWorkingTime());

            } else if (o instanceof CityTagsFragment.CityTagsEvent) {

                CityTagsLabel.clear();
                List<City> cityTagsList = ((CityTagsFragment.CityTagsEvent) o).getCityTagsList();

                for(City city : cityTagsList) {

                    if(city.isChecked()) {

                        CreateChannelModel.getInstance().addCityTag(city);
                    }
                }

                List<City> cityList = CreateChannelModel.getInstance().getChannelCityTags();

                for(City selectedCity : cityList) {

                    CityTagsLabel.addLabel(selectedCity.getName());
                }

                if(cityTagsFragment!=null) {

                    cityTagsFragment.dismiss();
                }

            } else if (o instanceof AgePickerDialogFragment.AgePickEvent) {

                int ageMin = CreateChannelModel.getInstance().getAgeFrom();
                int ageMax = CreateChannelModel.getInstance().getAgeUpto();

                BtnAgeFrom.setText(String.valueOf(ageMin));
                BtnAgeUpto.setText(String.valueOf(ageMax));

            } else if (o instanceof Throwable) {

                // A Throwable on the bus is treated as a network failure. The status text changes
                // and the button is enabled, but the form stays hidden behind the progress layout.
                ScrollContent.setVisibility(View.GONE);
                LLUpdateProgress.setVisibility(View.VISIBLE);
                mTextUpdateStatus.setText(R.string.m_isNetwork);
                mProgressUpdate.setVisibility(View.GONE);
                BtnUpdate.setEnabled(true);

            } else if (o instanceof GetChannelDetails.GetChannelDetailsEvent) {

                int requestType = ((GetChannelDetails.GetChannelDetailsEvent) o).getReqType();

                // Only request type 1, the one sent from onCreate, fills the form. A null data
                // object leaves the loading layout in place.
                if (requestType == 1) {

                    Channels channels = ((GetChannelDetails.GetChannelDetailsEvent) o).getChannelsObject().getData();

                    if (channels != null) {

                        ScrollContent.setVisibility(View.VISIBLE);
                        LLUpdateProgress.setVisibility(View.GONE);
                        BtnUpdate.setEnabled(true);
                        String category = channels.getCategory();

                        if (category != null) {
                            if (category.equals("Charity")) {
                                title = getActivity().getString(R.string.update_charity);
                                setTitle(title);
                            }
                        }

                        // categoryId must be set here before the user can press update, since
                        // onUpdateClicked parses it.
                        categoryId = channels.getCategoryId();
                        ETChannelType.setText(category);
                        ETChannelName.setText(channels.getChannelName());
                        ETChannelDesc.setText(channels.getDescription());
                        // These URLs are also what the cancel handlers restore the previews to, so
                        // they must be built before any pick can be cancelled.
                        channelProfileImage = "https://media-files.example/" + channels.getProfilePic();
                        channelTimelineImage = "https://media-files.example/" + channels.getTimelinePic();
                        ImageUtils.setResizedImageUri(ImgChannelImage, Uri.parse(channelProfileImage));
                        ImageUtils.setResizedImageUri(ImgChannelTimeLine, Uri.parse(channelTimelineImage));

                        String fieldSet = channels.getFieldSet();

                        Uri configUri = ConfigContract.ConfigurationEntry.CONTENT_URI;

                        String[] selectionArgs = {fieldSet};
                        String selection = "field_set = ?";

                        // show the layouts tagged for this channel's field set
                        Cursor cursor = getContext().getContentResolver().query(configUri, new String[]{"tag"}, selection, selectionArgs, null);

                        // Each row from the configuration provider whose field_set matches gives a
                        // view tag. The search for it starts at the root view, so any tagged
                        // LinearLayout in the window can be made visible. Tags with no view are
                        // skipped, and no rows means no extra sections are shown.
                        if (cursor != null) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {

                                String tag = cursor.getString(0);
                                LinearLayout customRadioGroup = (LinearLayout) getView().getRootView().findViewWithTag(tag);

                                if(customRadioGroup!=null) {

                                    customRadioGroup.setVisibility(View.VISIBLE);
                                }

                                cursor.moveToNext();
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        // For a "Charity" category both the bank section title and the IBAN row
                        // are made visible. For other categories the section title is hidden and
                        // the IBAN row keeps its layout visibility.
                        if ("Charity".equals(category)) {
                            TxtSectionBank.setVisibility(View.VISIBLE);
                        }

                        if ("Charity".equals(category)) {
                            ll_channel_iban_no.setVisibility(View.VISIBLE);
                        } else {

                            TxtSectionBank.setVisibility(View.GONE);
                        }

                        // The server sends match tags as one comma-separated string. Empty pieces
                        // are skipped: "music,,art" adds "music" and "art", and an empty string
                        // adds nothing, which leaves the hint visible.
                        String possibleInterests = channels.getTags();

                        String[] arrayInterests = possibleInterests.split(",");

                        for (String interest : arrayInterests) {

                            if (!interest.isEmpty()) {

                                mTextMatchTagsDesc.setVisibility(View.GONE);
                                MatchTagsLabel.addLabel(interest);
                                CreateChannelModel.getInstance().addMatchTag(interest);
                            }
                        }

                        // Each loaded country is shown as a label and added to the model. Its
                        // location id, when present, is first copied into its country id, the
                        // field used for countries chosen in the tag dialog.
                        List<Country> countryTagsList = channels.getCountryTags();

                        for(Country country : countryTagsList) {

                            String countryName = country.getName();
                            CountryTagsLabel.addLabel(countryName);

                            if (country.getLocationId() != null) {

                                country.setCountryId(country.getLocationId());
                            }

                            CreateChannelModel.getInstance().addCountryTag(country);
                        }

                        List<City> cityTagsList = channels.getCityTags();

                        for(City city : cityTagsList) {

                            String cityName = city.getName();
                            CityTagsLabel.addLabel(cityName);

                            CreateChannelModel.getInstance().addCityTag(city);
                        }

                        // The ages go both to the buttons and to the model, so an update sent
                        // without opening the age dialog keeps the stored range.
                        int ageMin = channels.getAgeFrom();
                        int ageMax = channels.getAgeUpto();

                        BtnAgeFrom.setText(String.valueOf(ageMin));
                        BtnAgeUpto.setText(String.valueOf(ageMax));

                        CreateChannelModel.getInstance().setAgeFrom(ageMin);
                        CreateChannelModel.getInstance().setAgeUpto(ageMax);

                        // Attribute fields are only filled when attributes exist. Without them the
                        // fields stay empty, and the days list below is not rebuilt.
                        Attributes attributes = channels.getAttributes();

                        if (attributes != null) {

                            ETChannelAddress.setText(attributes.getAddress());
                            ETChannelMap.setText(attributes.getMap());
                            ETChannelContactNo.setText(attributes.getContactTelephone());
                            ETChannelContactPerson.setText(attributes.getContactPerson());
                            ETChannelMap.setText(attributes.getMap());
                            CreateChannelModel.getInstance().setChannelMapLocation(attributes.getMapLocation());


                            ETDaysWorking.setText(attributes.getDaysWorking());
                            ETWorkingTime.setText(attributes.getWorkingTime());
                            ETActiveSince.setText(attributes.getActiveSince());
                            ETChannelWebsite.setText(attributes.getWebsite());
                            ETChannelBankName.setText(attributes.getBank_account_name());
                            ETChannelAccountNo.setText(attributes.getBank_account_no());
                            ETChannelIBANNo.setText(attributes.getBank_iban_no());
                            ETChannelBranchAddress.setText(attributes.getBank_branch_address());
                            // The bank country shows the name but stores the location id in the
                            // model, the same kind of id the country picker stores.
                            if(attributes.getBank_country_id()!=null) {
                               ETChannelBankCountry.setText((attributes.getBank_country_id().getName()));
                                String location_id = attributes.getBank_country_id().getLocation_id();
                               CreateChannelModel.getInstance().setChannelBankCountry(location_id);
                             }
                            ETChannelSwiftCode.setText(attributes.getBank_swift_code());
                            ETChannelSwiftCode.setText(attributes.getBank_swift_code());

                        }

                        // The payment method goes only into the model; the payment radio buttons
                        // are not set from it here.
                        int paymentMethod = channels.getPaymentMethod();

                        CreateChannelModel.getInstance().setPaymentMethod(paymentMethod);

                        String daysWorkingStr = attributes != null ? attributes.getDaysWorking() : null;

                        List<DaysWorking> daysWorkingList = new ArrayList<>();

                        // Rebuilds the seven-day checklist in Sunday-to-Saturday order by
                        // searching the stored text for each English day name. "Sunday,Monday"
                        // marks those two days and leaves the other five unchecked. Strings of
                        // five or fewer characters cannot hold a day name, the shortest being six
                        // letters, so they are skipped.
                        if (daysWorkingStr != null && daysWorkingStr.length() > 5) {

                            List<String> daysList = new ArrayList<>();
                            daysList.add("Sunday");
                            daysList.add("Monday");
                            daysList.add("Tuesday");
                            daysList.add("Wednesday");
                            daysList.add("Thursday");
                            daysList.add("Friday");
                            daysList.add("Saturday");

                            for (String dayStr : daysList) {

                                if (daysWorkingStr.contains(dayStr)) {

                                    daysWorkingList.add(new DaysWorking(dayStr, true));
                                } else {

                                    daysWorkingList.add(new DaysWorking(dayStr, false));
                                }
                            }

                            CreateChannelModel.getInstance().setDaysWorkingList(daysWorkingList);
                        }

                    }
                }

            } else if (o instanceof CreateChannelResults) {

                // The result of UpdateChannel. If an error message is present, the success message
                // is not checked. If both are null, nothing changes and the progress screen stays
                // up.
                CreateChannelResults channelCreateResults = (CreateChannelResults) o;

                String success_message = channelCreateResults.getSuccess_message();

                String error_message = channelCreateResults.getError_message();

                // On error the form comes back with the button enabled, so the user can correct
                // the values and send again.
                if (error_message != null) {

                    ScrollContent.setVisibility(View.VISIBLE);
                    LLUpdateProgress.setVisibility(View.GONE);
                    SparrowProgressDialog.show(getActivity(), getView(), error_message);

                    BtnUpdate.setEnabled(true);

                } else if (success_message != null) {

                    // On success the button stays disabled, the message is shown, and this
                    // fragment is popped off the back stack.
                    ScrollContent.setVisibility(View.GONE);
                    LLUpdateProgress.setVisibility(View.VISIBLE);
                    mProgressUpdate.setVisibility(View.GONE);
                    mTextUpdateStatus.setVisibility(View.VISIBLE);
                    mTextUpdateStatus.setText(success_message);
                    BtnUpdate.setEnabled(false);
                    SparrowProgressDialog.show(getActivity(), getView(), success_message);
                    getFragmentManager().popBackStack();

                }
            }
            else if (o instanceof CountryAdapter.CountryClickedEvent) {

                // The country is applied even if the dialog reference is null. Its country id is
                // stored as the bank country, matching the location id stored when details load.
                if (countryFragment != null) {

                    countryFragment.dismiss();
                }

                Country country = ((CountryAdapter.CountryClickedEvent) o).getCountrySelected();

                String countryName = country.getName();
                String countryCode = country.getCountryId();
                ETChannelBankCountry.setText(countryName);
               CreateChannelModel.getInstance().setChannelBankCountry(countryCode);

            } else if (o instanceof AwsChannelUploadService.ChannelUploadEvent) {

                // Upload events come from AwsChannelUploadService. The status's own isTimeline()
                // decides whether the profile or the timeline views and model field are updated.
                ImageUploadStatus imageStatus = ((AwsChannelUploadService.ChannelUploadEvent) o).getUploadStatus();

                switch (imageStatus.getUploadStatus()) {

                    // This branch alone is posted to the UI thread; the other two statuses change
                    // views directly on the delivering thread. The upload icon is hidden, the
                    // spinner shown and the start and cancel icons removed.
                    case 0:
                        getActivity().runOnUiThread(() -> {
                            if (imageStatus.isTimeline()) {
                                ImgTimelineUpload.setVisibility(View.INVISIBLE);
                                ProgressTimelineUpload.setVisibility(View.VISIBLE);

                                ImgTimelineUploadStart.setVisibility(View.GONE);
                                ImgTimelineUploadCancel.setVisibility(View.GONE);
                            } else {
                                ImgProfileUpload.setVisibility(View.INVISIBLE);
                                ProgressProfileUpload.setVisibility(View.VISIBLE);

                                ImgProfileUploadStart.setVisibility(View.INVISIBLE);
                                ImgProfileUploadCancel.setVisibility(View.INVISIBLE);
                            }
                        });
                        break;

                    // The returned file name is stored as the profile or timeline image in the
                    // model, and the upload icon comes back. UpdateChannel later reads that name.
                    case 1:

                        String fileName = imageStatus.getFileName();

                        if (imageStatus.isTimeline()) {

                            ImgTimelineUpload.setVisibility(View.VISIBLE);
                            ProgressTimelineUpload.setVisibility(View.INVISIBLE);
                            CreateChannelModel.getInstance().setChannelTimelineImage(fileName);
                        } else {

                            ImgProfileUpload.setVisibility(View.VISIBLE);
                            ProgressProfileUpload.setVisibility(View.INVISIBLE);

                            CreateChannelModel.getInstance().setChannelProfileImage(fileName);
                        }
                        break;

                    // The model's image for that slot is set to null and any error text is logged.
                    // The preview keeps showing the local pick.
                    case 2:
                        if (imageStatus.isTimeline()) {

                            ImgTimelineUpload.setVisibility(View.VISIBLE);
                            ProgressTimelineUpload.setVisibility(View.INVISIBLE);
                            CreateChannelModel.getInstance().setChannelTimelineImage(null);
                        } else {

                            ImgProfileUpload.setVisibility(View.VISIBLE);
                            ProgressProfileUpload.setVisibility(View.INVISIBLE);

                            CreateChannelModel.getInstance().setChannelProfileImage(null);
                        }

                        String errorMsg = imageStatus.getErrorMessage();

                        if (errorMsg != null) {

                            Log.e("Error", errorMsg);
                        }
                        break;
                }
            }

            else if(o instanceof FragmentLocationCoordinatePicker.CoordinateSelectedEvent)
            {
                // The coordinate picker's choice is written with six decimals and Locale.US, the
                // same format the place picker result uses. Only the text field changes here; the
                // model's map location is not touched.
                LocationCoordinates selectedCoordinates=((FragmentLocationCoordinatePicker.CoordinateSelectedEvent) o).getCoordinateLatLng();
                double latitude=selectedCoordinates.getLat();
                double longitude =selectedCoordinates.getLng();
                String latitudeUptoSix=String.format(Locale.US,"%.6f",latitude);
                String longitudeUptoSix=String.format(Locale.US,"%.6f",longitude);
                if(ETChannelMap!=null) {
                    ETChannelMap.setText(String.format("%s, %s", latitudeUptoSix, longitudeUptoSix));
                }
            }

        }));

        // Connecting last starts the flow into the subscriber added above. Both disposables are
        // cleared in onStop.
        _disposables.add(_bus.connect());
    }

    @Override
    public void onStop() {
        super.onStop();

        // clear() disposes the subscription and the connection and leaves the container usable,
        // although onStart creates a new one anyway.
        _disposables.clear();
    }

    @Click(R.id.imageView_update_profilepic)
    public void onStartProfileUpdateClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // fileUri wins over uriFromGallery whenever both are set. A gallery pick clears fileUri,
        // as does a failed or cancelled camera result.
        Uri uri = null;

        if (fileUri != null) {

            uri = fileUri;
        } else if (uriFromGallery != null) {

            uri = uriFromGallery;
        }

        // The request carries its timeline flag. The service reports it back through
        // ImageUploadStatus.isTimeline(), which decides which preview and which model field the
        // result updates.
        Intent serviceIntent = new Intent(getActivity(), AwsChannelUploadService.class);
        serviceIntent.putExtra(AwsChannelUploadService.IS_TIMELINE_EXTRA, false);
        // The URI comes from the last pick of either slot. The start icon only becomes visible
        // after a pick in onActivityResult, which sets one of the two fields.
        serviceIntent.putExtra("image_uri_extra", uri.toString());
        getActivity().startService(serviceIntent);
    }

    @Click(R.id.imageView_update_timelinepic)
    public void onStartTimelineUpdateClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        Uri uri = null;

        if (fileUri != null) {

            uri = fileUri;
        } else if (uriFromGallery != null) {

            uri = uriFromGallery;
        }

        Intent serviceIntent = new Intent(getActivity(), AwsChannelUploadService.class);

        // Carried by the request, like the profile case, so the upload event is routed to the
        // timeline views.
        serviceIntent.putExtra(AwsChannelUploadService.IS_TIMELINE_EXTRA, true);

        serviceIntent.putExtra("image_uri_extra", uri.toString());
        getActivity().startService(serviceIntent);
    }

    /**
     * Only the preview returns to the stored server image and the icons are hidden. fileUri and
     * uriFromGallery are left as they are.
     */
    @Click(R.id.imageView_remove_profilepic)
    public void onCancelProfileUpdateClicked()
    {
        ImgProfileUploadStart.setVisibility(View.INVISIBLE);
        ImgProfileUploadCancel.setVisibility(View.INVISIBLE);

        // Uses the URL built when details loaded.
        ImageUtils.setResizedImageUri(ImgChannelImage, Uri.parse(channelProfileImage));
    }

    @Click(R.id.imageView_remove_timelinepic)
    public void onCancelTimelineUpdateClicked()
    {
        ImgTimelineUploadStart.setVisibility(View.GONE);
        ImgTimelineUploadCancel.setVisibility(View.GONE);
        ImageUtils.setResizedImageUri(ImgChannelTimeLine, Uri.parse(channelTimelineImage));
    }

    /**
     * The flag is set before the source dialog opens, because onActivityResult reads it to place
     * the picked image. Target request code 0 lets the dialog call back into this fragment through
     * OnUploadOptionsClicked.
     */
    @Click(R.id.img_upload_profile)
    public void onProfileUpdateClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        setTimeline(false);
        FragmentChannelImage fragmentChannelImage = new FragmentChannelImage();
        fragmentChannelImage.setTargetFragment(FragmentUpdateChannel.this, 0);
        fragmentChannelImage.show(getFragmentManager(), "profile");
    }

    @Click(R.id.img_upload_timeline)
    public void onTimelineUpdateClicked() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();

        setTimeline(true);
        FragmentChannelImage fragmentChannelImage = new FragmentChannelImage();
        fragmentChannelImage.setTargetFragment(FragmentUpdateChannel.this, 0);
        fragmentChannelImage.show(getFragmentManager(), "timeline");
    }

    /**
     * Called back by the source dialog. The choice only decides which gallery-activity request is
     * started.
     */
    @Override
    public void onTakePhotoSelected() {

        dispatchTakePictureIntent();
    }

    @Override
    public void onUploadPhotoSelected() {

        dispatchPhotoPick();
    }

    /**
     * Starts the gallery activity in mode 5 with request code 1. Its result is handled by the
     * request-code-1 branch, which stores the returned path in fileUri.
     */
    private void dispatchTakePictureIntent() {
        Intent galleryActivity = new Intent(getActivity(), GalleryActivity.class);
        galleryActivity.putExtra("mode", 5);
        startActivityForResult(galleryActivity, 1);
    }

    /**
     * Starts the gallery activity for one photo with the camera option off, using
     * REQUEST_PICK_PHOTO. Its result is stored in uriFromGallery.
     */
    public void dispatchPhotoPick() {
        Intent galleryActivity = new Intent(getActivity(), GalleryActivity.class);
        galleryActivity.putExtra("maxSelection", 1);
        galleryActivity.putExtra("mode", 1);
        galleryActivity.putExtra("isCamera", false);
        startActivityForResult(galleryActivity, REQUEST_PICK_PHOTO);
    }

    /**
     * Read by onActivityResult to decide whether a picked image previews in the timeline slot or
     * the profile slot.
     */
    public boolean isTimeline() {
        return isTimeline;
    }

    public void setTimeline(boolean timeline) {
        isTimeline = timeline;
    }


}
