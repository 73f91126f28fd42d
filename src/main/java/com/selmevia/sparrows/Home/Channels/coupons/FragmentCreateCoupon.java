/*
 * Fragment screen for creating a coupon in a channel: it collects a title, offer, description, one
 * image, category and region tags and a from/to time range. It hands validation and submission to
 * CreateCouponPresenter, which reads the values back through the view getters below. The result
 * comes back as a CreateCouponEvent on the application RxBus, which is subscribed only between
 * onStart and onStop. While loading, the button label is swapped for the getting_posts string, and
 * that label also serves as the busy flag that blocks repeat submits. Each picked time is kept
 * twice on its field: readable text to show and a UTC string in the tag that the presenter reads.
 */
package com.selmevia.sparrows.Home.Channels.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.FragmentBackListener;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.DateTimePicker;
import com.selmevia.sparrows.Components.datetime.dialog.SingleDateAndTimePickerDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon.CreateCouponCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CategoryTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.CouponTag;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.RegionTag;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.coupons.categories.FragmentCouponCategories_;
import com.selmevia.sparrows.Home.Channels.coupons.regions.FragmentCouponRegions_;
import com.selmevia.sparrows.Home.more.polls.createpoll.FragmentCreatePoll;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_create_coupon)
public class FragmentCreateCoupon extends BackRootFragment implements ICouponPresenterActions.View, FragmentBackListener {

    //for implementing double click protection
    private static long mLastClickTime;
    /**
     * Returns true when less than 600 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp. Example: accepted at 10,000 ms, a tap at 10,400 is
     * rejected and one at 10,700 is accepted. The field is static, so every instance shares one
     * window, and elapsedRealtime is not affected by wall-clock changes.
     */
    public static boolean isInvalidClick() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600 ){
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    /**
     * Request code that onActivityResult matches to recognise the gallery picker's result.
     */
    private static final int IMAGE_PICKER_REQUEST = 1000;

    /**
     * String resource used as the toolbar title in onAttach and again in onPrepareOptionsMenu.
     */
    int fragmentTitle = R.string.title_create_coupon;

    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private CreateCouponPresenter createCouponPresenter = null;

    /**
     * Runs once views are injected, so the presenter is built with a fully bound view; an
     * arguments bundle must be supplied or getArguments() is null here.
     */
    @AfterViews
    public void onCreate(){
        // Resize mode shrinks the window for the soft keyboard so the lower fields in the scroll
        // container stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setHasOptionsMenu(true);
        channelId = getArguments().getString("channelId");
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        createCouponPresenter = new CreateCouponPresenter(this);
        // Stored statically so manageViews can restore the label after loading ends.
        BUTTON_TEXT_CREATE = getActivity().getString(R.string.create_coupon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before super drops any items already in the menu, so this screen shows none of
        // its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reapplied on every menu preparation, so the back arrow and title come back whenever the
        // menu is rebuilt.
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and reformats it as full month name, day, year and 24-hour
     * time. As a side effect it stores the millis in selectedFromTime or selectedToTime for the
     * keys "from_date" or "to_date". On a parse failure the input string is returned unchanged and
     * neither time is touched.
     */
    private String parseDateToReadable(String date, String keyName) {
        DateFormat readableFormat = null;
        DateFormat inputFormat = null;
        Date actualDate = null;
        String parsedDateString = date;
        try {
            inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            readableFormat = new SimpleDateFormat("MMMM dd, yyyy, HH:mm", Locale.ENGLISH);
            actualDate = inputFormat.parse(date);
            if (keyName.equals("from_date")) {
                selectedFromTime = actualDate.getTime();
            } else if (keyName.equals("to_date")) {
                selectedToTime = actualDate.getTime();
            }
            parsedDateString = readableFormat.format(actualDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return parsedDateString;
    }

    @Override
    public void onResume() {
        super.onResume();

        // fileUri outlives the views, so a chosen image is shown again at 400x225 each time the
        // screen resumes.
        if(fileUri != null) {
            ImgCouponAttached.setVisibility(View.VISIBLE);
            ImageUtils.setResizedImageUriWithWidthAndHeight(ImgCouponAttached,fileUri,400,225);
            ImgCouponAttachment.setVisibility(View.GONE);
        }

            // The tag lists are static on CouponTag, so rebuilding the summary on every resume
            // picks up changes made while another screen was on top.
            List<String> listSelectedCategories = new ArrayList<String>();
            List<CategoryTag> tempCategoryList = CouponTag.getCategoryTags();
            for(int i = 0; i<tempCategoryList.size(); i++){
                listSelectedCategories.add(tempCategoryList.get(i).getSubCategoryName());
            }
            String selectedCategoryNames = TextUtils.join(", ", listSelectedCategories);

            // An empty join means nothing was chosen, so the hint is shown instead; otherwise
            // names appear as "A, B".
            if(selectedCategoryNames.isEmpty()) {
                TxtCategoryDesc.setVisibility(View.VISIBLE);
                TxtCategorySelected.setVisibility(View.GONE);
            } else {
                TxtCategoryDesc.setVisibility(View.GONE);
                TxtCategorySelected.setVisibility(View.VISIBLE);
                TxtCategorySelected.setText(selectedCategoryNames);
            }

            List<String> listSelectedRegions = new ArrayList<String>();
            List<RegionTag> tempRegionList = CouponTag.getRegionTags();
            for(int i = 0; i<tempRegionList.size(); i++){
                listSelectedRegions.add(tempRegionList.get(i).getCityName());
            }
            String selectedRegionNames = TextUtils.join(", ", listSelectedRegions);

            // Same hint/summary switch as for categories, using city names.
            if(selectedRegionNames.isEmpty()) {
                TxtRegionDesc.setVisibility(View.VISIBLE);
                TxtRegionSelected.setVisibility(View.GONE);
            } else {
                TxtRegionDesc.setVisibility(View.GONE);
                TxtRegionSelected.setVisibility(View.VISIBLE);
                TxtRegionSelected.setText(selectedRegionNames);
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh container per start, paired with the clear in onStop.
        _disposables = new CompositeDisposable();
        // publish() yields a connectable stream; the observer subscribes before connect() so no
        // event slips past it. The connection's disposable is also added, so onStop detaches from
        // the bus entirely.
        ConnectableFlowable<Object> observable = _rxBus.asFlowable().publish();

        Consumer observer =  new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Only coupon-creation events matter; loading is hidden first. An error message
                // wins over a success message, and if both are null the screen just stays open.
                if(o instanceof CreateCouponCall.CreateCouponEvent) {
                    hideLoading();
                    SimpleResults results = ((CreateCouponCall.CreateCouponEvent) o).getResults();
                    String errorMsg = results.getError_message();
                    String successMsg = results.getSuccess_message();
                    if(errorMsg!=null) {
                        showMessage(errorMsg);
                    } else if(successMsg!=null) {
                        showMessage(successMsg);
                        // Only the success path leaves the screen.
                        onCreateCouponSuccess();
                    }
                }
            }
        };

        _disposables.add(observable
                .subscribe(observer));

        _disposables.add(observable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears both the subscription and the bus connection, so results delivered while stopped
        // are not handled here.
        _disposables.clear();
    }

    /**
     * Set from the arguments in onCreate and passed to the presenter through getChannelId.
     */
    private String channelId = null;

    @ViewById(R.id.btn_create_coupon)
    AppCompatButton BtnCouponCreate;
    public static String BUTTON_TEXT_CREATE;

    @ViewById(R.id.text_region_tags_desc)
    AppCompatTextView TxtRegionDesc;

    @ViewById(R.id.text_region_tags)
    AppCompatTextView TxtRegionSelected;

    @Click(R.id.add_region)
    public void onAddRegionClicked() {
        if (isInvalidClick())
            return;

        // The double-click guard stops a quick second tap from opening the region screen twice.
        replaceFragment(new FragmentCouponRegions_(), R.id.fragment_mainLayout, true);
    }

    @ViewById(R.id.text_category_tags_desc)
    AppCompatTextView TxtCategoryDesc;

    @ViewById(R.id.text_category_tags)
    AppCompatTextView TxtCategorySelected;

    @Click(R.id.add_category)
    public void onAddCategoryClicked() {
        if (isInvalidClick())
            return;

        replaceFragment(new FragmentCouponCategories_(), R.id.fragment_mainLayout, true);
    }

    @Click(R.id.btn_create_coupon)
    public void onCreateCouponClicked() {
        hideSoftKeyboard();
        // The button shows getting_posts only while manageViews(false) is in effect, so taps
        // during a request do nothing. Otherwise the presenter validates first and submits only if
        // that passes.
        if(!BtnCouponCreate.getText().toString().trim().equals(getActivity().getString(R.string.getting_posts))) {
            if(createCouponPresenter.validateInputs()) {
                createCouponPresenter.createCouponNow();
            }
        }
    }

    @ViewById(R.id.et_create_coupon_title)
    TextInputEditText InputCouponTitle;

    @ViewById(R.id.et_create_coupon_offer)
    TextInputEditText InputCouponOffer;

    @ViewById(R.id.et_create_coupon_desc)
    TextInputEditText InputCouponDesc;

    @ViewById(R.id.layout_upload_coupon_image)
    LinearLayout ImgCouponAttachment;

    @ViewById(R.id.img_coupon_attached)
    SimpleDraweeView ImgCouponAttached;

    private Uri fileUri = null;

    /**
     * Both the placeholder layout and the shown image open the picker, so an attached image can be
     * replaced.
     */
    @Click({R.id.img_coupon_attached, R.id.layout_upload_coupon_image})
    public void onCouponImageClicked() {
        Intent imagePicker = new Intent(getActivity(), GalleryActivity.class);
        imagePicker.putExtra("maxSelection", 1);
        imagePicker.putExtra("mode", 1);
        imagePicker.putExtra("isCamera", true);
        startActivityForResult(imagePicker, IMAGE_PICKER_REQUEST);
    }

    @ViewById(R.id.et_create_coupon_from)
    TextInputEditText InputCouponFrom;

    /**
     * The date strings hold the readable form "dd-MMM-yyyy, hh:mm a" used to compare from and to;
     * an empty string means that end is not chosen. The millis fields are written only by
     * parseDateToReadable.
     */
    private long selectedFromTime = 0;
    private long selectedToTime = 0;
    private String selectedFromDate = "";
    private String selectedToDate = "";

    private DateTimePicker dateTimePicker = null;

    @Click(R.id.et_create_coupon_from)
    public void onFromCouponClicked() {

        //get the user's saved timezone
        String timezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

        //if no time-zone exists, set to default timeZone
        if(timezone.isEmpty())
            timezone = TimeZone.getDefault().getID();

        //get time-stamp of the current time in that timezone
        String utcNow = DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), timezone, "yyyy-MM-dd HH:mm:ss");
        // nowMillis comes from the wall-clock text in the user's saved zone (or the device zone),
        // not from System.currentTimeMillis.
        long nowMillis = DateUtils.convertStringToLong(utcNow, "yyyy-MM-dd HH:mm:ss");

        // Used only as the initial selection; unlike the end picker, the start picker sets no
        // minimum.
        Date minDate = new Date(nowMillis);

        int accentColor = getCouponContext().getResources().getColor(R.color.colorPrimary);

        singleDateAndTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(getCouponContext())
                .bottomSheet()
                .minutesStep(1)
                .defaultDate(minDate)
                .mainColor(accentColor)
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // The readable string is kept for comparisons, and its UTC form goes into
                        // the field's tag for the presenter.
                        selectedFromDate = DateUtils.convertDateToString(selectedDate);
                        String utctime =  DateUtils.convertBetweenFormats(DateUtils.getLocalToUTC(selectedFromDate, "dd-MMM-yyyy, hh:mm a"), "dd-MMM-yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss");
                        if(InputCouponFrom!=null) {
                            // U+200E is a left-to-right mark, keeping the date's order intact
                            // inside right-to-left layouts.
                            InputCouponFrom.setText(String.format("\u200e%s", selectedFromDate));
                            InputCouponFrom.setTag(utctime);
                        }

                        if(!selectedFromDate.isEmpty() && !selectedToDate.isEmpty()) {
                            long fromTime = DateUtils.convertStringToLong(selectedFromDate, "dd-MMM-yyyy, hh:mm a");
                            long toTime = DateUtils.convertStringToLong(selectedToDate, "dd-MMM-yyyy, hh:mm a");

                            // An end less than 30 minutes after the new start is cleared, text and
                            // tag alike. Example: start 10:00 and end 10:20 gives 10:30 > 10:20,
                            // so the end is cleared; an end at 10:30 is kept.
                            if(fromTime+START_END_TIME_THRESHOLD > toTime) {
                                selectedToDate = "";
                                InputCouponTo.setText(selectedToDate);
                                InputCouponTo.setTag(selectedToDate);
                            }
                        }
                    }
                })
                .curved()
                .build();
        singleDateAndTimePickerDialog.display();
    }
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, the minimum gap between start and end.
     */
    public static final long START_END_TIME_THRESHOLD = 30 * 60 * 1000; // 30 minutes
    public static final long START_END_THRESHOLD_OFFSET = 120000; // 2 minutes

    @ViewById(R.id.et_create_coupon_to)
    TextInputEditText InputCouponTo;

    /**
     * The earliest end is 30 minutes after the later of now and the chosen start. Example: with
     * now at 10:00 and start at 11:00 the minimum is 11:30; with start at 9:00 it is 10:30.
     */
    @Click(R.id.et_create_coupon_to)
    public void onToCouponClicked() {

        //get the user's saved timezone
        String timezone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);

        //if no time-zone exists, set to default timeZone
        if(timezone.isEmpty())
            timezone = TimeZone.getDefault().getID();

        //get time-stamp of the current time in that timezone
        String utcNow = DateUtils.getUTCToLocal(DateUtils.getGMTTimeNow(), timezone, "yyyy-MM-dd HH:mm:ss");
        long nowMillis = DateUtils.convertStringToLong(utcNow, "yyyy-MM-dd HH:mm:ss");

        Date minDate;
        if(!selectedFromDate.isEmpty()) {
            long fromTime = DateUtils.convertStringToLong(selectedFromDate, "dd-MMM-yyyy, hh:mm a");

            if(nowMillis > fromTime)
                minDate = new Date(nowMillis + START_END_TIME_THRESHOLD);
            else
                minDate = new Date(fromTime + START_END_TIME_THRESHOLD);
        } else {
            minDate = new Date(nowMillis + START_END_TIME_THRESHOLD);
        }

        int accentColor = getCouponContext().getResources().getColor(R.color.colorPrimary);

        singleDateAndTimePickerDialog = new SingleDateAndTimePickerDialog.Builder(getCouponContext())
                .bottomSheet()
                .minutesStep(1)
                .minDateRange(minDate)
                .defaultDate(minDate)
                .mainColor(accentColor)
                .listener(new SingleDateAndTimePickerDialog.Listener() {
                    @Override
                    public void onDateSelected(Date selectedDate) {
                        // No start check is needed here, because the picker's minDateRange already
                        // holds the end at least 30 minutes past the start.
                        selectedToDate = DateUtils.convertDateToString(selectedDate);
                        String utctime =  DateUtils.convertBetweenFormats(DateUtils.getLocalToUTC(selectedToDate, "dd-MMM-yyyy, hh:mm a"), "dd-MMM-yyyy, hh:mm a", "yyyy-MM-dd HH:mm:ss");
                        if(InputCouponTo!=null) {
                            InputCouponTo.setText(String.format("\u200e%s", selectedToDate));
                            InputCouponTo.setTag(utctime);
                        }
                    }
                })
                .curved()
                .build();
        singleDateAndTimePickerDialog.display();
    }

    @ViewById(R.id.progress_container)
    ProgressBar ProgressContainer;

    @ViewById(R.id.scroll_container)
    ScrollView ScrollContainer;

    // Showing and hiding the loading animation
    @Override
    public void showLoading() {
        // The dimmed scroll area plus disabled fields show the request is running; manageViews
        // also swaps the button label that onCreateCouponClicked checks.
        manageViews(false);
        ScrollContainer.setAlpha(0.2f);
        ProgressContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideLoading() {
        manageViews(true);
        ScrollContainer.setAlpha(1f);
        ProgressContainer.setVisibility(View.GONE);
    }

    /**
     * Toggles the editable fields and the attached image together; the button label is the only
     * state change that blocks a second submit.
     */
    public void manageViews(boolean enable) {
        InputCouponTitle.setEnabled(enable);
        InputCouponOffer.setEnabled(enable);
        InputCouponDesc.setEnabled(enable);
        ImgCouponAttached.setEnabled(enable);
        InputCouponFrom.setEnabled(enable);
        InputCouponTo.setEnabled(enable);
        ScrollContainer.setEnabled(enable);

        if(enable) {
            BtnCouponCreate.setText(BUTTON_TEXT_CREATE);
        } else {
            BtnCouponCreate.setText(getActivity().getString(R.string.getting_posts));
        }
    }

    // Show message and other actions on every presenter responses
    @Override
    public void showMessage(String message) {
        // Every presenter or bus message goes through the same dialog, anchored to this fragment's
        // root view.
        SparrowProgressDialog.show(getCouponContext(), getView(), message);
    }

    @Override
    public void onCreateCouponSuccess() {
        // Popping the back stack returns to the screen that opened this one.
        getFragmentManager().popBackStack();
    }

    // Will return the data for the CreateCouponPresenter
    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public String getCouponTitle() {
        return InputCouponTitle.getText().toString().trim();
    }

    @Override
    public String getCouponOffer() {
        return InputCouponOffer.getText().toString().trim();
    }

    @Override
    public String getCouponDescription() {
        return InputCouponDesc.getText().toString().trim();
    }

    @Override
    public Uri getCouponImage() {
        return fileUri;
    }

    @Override
    public String getCouponFromDuration() {
        // The tag holds the UTC string set by the picker listener; until a time is picked it is
        // null, so an empty string is returned.
        Object tagObject = InputCouponFrom.getTag();
        if(tagObject!=null) {
            return tagObject.toString();
        } else {
            return "";
        }
    }

    @Override
    public String getCouponToDuration() {
        // Same as the start tag; it is reset to "" when a later start invalidates the end.
        Object tagObject = InputCouponTo.getTag();
        if(tagObject!=null) {
            return tagObject.toString();
        } else {
            return "";
        }
    }

    @Override
    public Context getCouponContext() {
        // getActivity() is null while detached, so anything using this context must run while
        // attached.
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful picker result is handled, and just the first path in the "Data" list
        // is used. Here the image is set directly; the resized load happens in onResume.
        if(requestCode == IMAGE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            ArrayList<String> stringArrayList = data.getStringArrayListExtra("Data");
            fileUri = Uri.fromFile(new File(stringArrayList.get(0)));

            ImgCouponAttached.setVisibility(View.VISIBLE);
            ImgCouponAttached.setImageURI(fileUri);
            ImgCouponAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both pickers and holds the last one built; the back handler and onDestroy use it
     * to close an open picker.
     */
    SingleDateAndTimePickerDialog singleDateAndTimePickerDialog = null;

    @Override
    public boolean onBackFragmentCallback() {
        // Back first closes an open picker; only when none is open does it unregister this
        // listener and leave the screen. The exception path still leaves and unregisters, and
        // every branch returns true.
        try {
            if (singleDateAndTimePickerDialog != null && singleDateAndTimePickerDialog.isDisplaying())
                singleDateAndTimePickerDialog.dismiss();
            else {
                activity.setFragmentBackListener(null);
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Log.e(FragmentCreatePoll.class.getName(), "CreatePoll " + e.getMessage());
            getFragmentManager().popBackStack();
            activity.setFragmentBackListener(null);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Closes an open picker before teardown so it does not outlive the fragment.
        if (singleDateAndTimePickerDialog != null && singleDateAndTimePickerDialog.isDisplaying())
            singleDateAndTimePickerDialog.dismiss();
        super.onDestroy();
    }
}
