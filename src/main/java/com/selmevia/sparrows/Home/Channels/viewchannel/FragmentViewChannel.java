/*
 * Shows a channel or charity profile as a read-only form, filled from a channel-details response
 * that arrives over the application's RxBus. Once the views are bound, onCreate reads the channel
 * id and category from the arguments, locks every field, shows the loading panel and starts a
 * GetChannelDetails request with request type 1. Between onStart and onStop a subscription listens
 * to the bus. A Throwable turns the loader into a network message, and a details event of type 1
 * fills the fields, loads both images and reveals the sections listed for the channel's field set.
 * Bank fields are hidden for user type "2" or for channel admins.
 */
package com.selmevia.sparrows.Home.Channels.viewchannel;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Attributes;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.BankCountry;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.model.CreateChannelModel;
import com.selmevia.sparrows.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_view_channel)
public class FragmentViewChannel extends BackRootFragment {


    /**
     * Holds the bus subscription and its connection. It is recreated in each onStart and cleared
     * in onStop, so events are handled only while the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Set in onCreate from the category argument. It chooses the charity wording for labels and
     * titles and is passed to the details request.
     */
    private boolean isCharity;
    /**
     * Taken from the loaded channel. When true, the bank fields are hidden.
     */
    private boolean isAdmin;
    /**
     * Placeholder shown for any missing attribute. It is static, so all instances share it, and
     * each onCreate rewrites it from the localized string.
     */
    private static String DATA_NOT_AVAILABLE;



    private String channelCategory;
    /**
     * Full image addresses, built by prefixing the media host to the paths in the channel data.
     */
    private String channelProfileImage;
    private String channelTimelineImage;


    /**
     * Loader widgets. They are shown while the request runs and reused to show the network error
     * text.
     */
    @ViewById(R.id.progress_update_channel)
    ProgressBar mProgressUpdate;

    @ViewById(R.id.text_update_status)
    TextView mTextUpdateStatus;

    @ViewById(R.id.ll_channel_update_loading)
    LinearLayout LLUpdateProgress;

    @ViewById(R.id.content_update_channel)
    ScrollView ScrollContent;

    @ViewById(R.id.ll_basic_details)
    LinearLayout LLBasicInfo;

    @ViewById(R.id.ll_basic_details_loading)
    LinearLayout LLBasicLoading;

    @ViewById(R.id.et_channel_type)
    EditText ETChannelType;

    @ViewById(R.id.et_channel_name)
    TextInputEditText ETChannelName;

    @ViewById(R.id.et_channel_description)
    TextInputEditText ETChannelDesc;

    @ViewById(R.id.et_channel_address)
    TextInputEditText ETChannelAddress;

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

    @ViewById(R.id.et_channel_active_since)
    TextInputEditText ETActiveSince;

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
     * The section labels and the name hint get charity wording when isCharity is set.
     */
    @ViewById(R.id.basic_channel_text)
    TextView basicChannelText;

    @ViewById(R.id.more_channel_text)
    TextView moreChannelText;

    @ViewById(R.id.name_input_layout)
    TextInputLayout textInputLayoutName;

    @ViewById(R.id.text_match_tags_desc)
    TextView mTextMatchTagsDesc;

    /**
     * The upload buttons and the tick and close icons are edit controls, so disableViews hides
     * them on this read-only screen.
     */
    @ViewById(R.id.img_upload_profile)
    ImageView ImgUploadProfile;

    @ViewById(R.id.img_upload_timeline)
    ImageView ImgUploadTimeline;

    @ViewById(R.id.image_channel_image)
    SimpleDraweeView ImgChannelImage;

    @ViewById(R.id.image_channel_timeline)
    SimpleDraweeView ImgChannelTimeLine;

    @ViewById(R.id.image_tick_channel)
    ImageView ImgTick;

    @ViewById(R.id.image_close_channel)
    ImageView ImgClose;

    /**
     * This field and bankDetails are bound to the same view id, so hiding either one hides the
     * same bank section header.
     */
    @ViewById(R.id.text_section_bank_details)
    AppCompatTextView TxtSectionBank;

    @ViewById(R.id.text_section_bank_details)
    TextView bankDetails;

    /**
     * Sets isCharity and DATA_NOT_AVAILABLE, which the event handler registered in onStart reads
     * when the details arrive.
     */
    @AfterViews
    public void onCreate() {

        // Resize mode lets the window shrink for the keyboard, so the scroll content stays
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setHasOptionsMenu(true);

        CreateChannelModel.clear();

        String channelId=getArguments().getString("channelId");
        // A missing channel_category argument yields null, which leaves isCharity false below.
        channelCategory =getArguments().getString("channel_category");

        _rxBus =SparrowApplication.getInstance().getRxBusSingleton();

        // Locks and greys all fields first. The two visibility changes below then hide the form
        // behind the loader until data arrives.
        disableViews();

        ScrollContent.setVisibility(View.GONE);
        LLUpdateProgress.setVisibility(View.VISIBLE);

        // Charity is matched against the localized list title or a fixed second literal. For
        // example, a category equal to R.string.title_channel_charity_list sets isCharity to true,
        // while any other value, including null, leaves it false.
        if(channelCategory!=null){
            if (channelCategory.equals(getActivity().getString(R.string.title_channel_charity_list)) ||
                    (channelCategory.equals("شيرتي"))){
                isCharity =true;
            }
        }

        // Request type 1 tags the response. The handler in onStart ignores details events with any
        // other request type, so those leave this form unchanged.
        new GetChannelDetails(getActivity(),channelId,1, isCharity );

        // onAttach runs before this method, when a fresh instance still has isCharity false.
        // Invalidating the menu makes onPrepareOptionsMenu set the title again now that the
        // charity choice is known.
        getActivity().invalidateOptionsMenu();
        DATA_NOT_AVAILABLE=getActivity().getString(R.string.not_available);



        // Only the charity case changes the labels. For other categories, the layout's default
        // channel texts stay.
        if(isCharity){
            basicChannelText.setText(getActivity().getString(R.string.basic_charity_details));
            textInputLayoutName.setHint(getActivity().getString(R.string.charity_name));
            moreChannelText.setText(getActivity().getString(R.string.more_charity_details));

        }
    }

    /**
     * Makes the form read-only. It disables and greys every text field, removes the drawables from
     * the type and bank country fields, and hides the edit-only images. It also swaps the
     * basic-details loading panel for the details block.
     */
    private void disableViews() {
        ETChannelType.setEnabled(false);
        ETChannelType.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        ETChannelType.setTextColor(Color.GRAY);

        ETChannelName.setEnabled(false);
        ETChannelName.setTextColor(Color.GRAY);

        ETChannelDesc.setEnabled(false);
        ETChannelDesc.setTextColor(Color.GRAY);

        ETChannelAddress.setEnabled(false);
        ETChannelMap.setEnabled(false);
        ETChannelContactNo.setEnabled(false);
        ETChannelContactPerson.setEnabled(false);
        ETDaysWorking.setEnabled(false);
        ETWorkingTime.setEnabled(false);
        ETActiveSince.setEnabled(false);
        ETChannelWebsite.setEnabled(false);

        ETChannelBankName.setEnabled(false);
        ETChannelAccountNo.setEnabled(false);
        ETChannelIBANNo.setEnabled(false);
        ETChannelBranchAddress.setEnabled(false);
        ETChannelBankCountry.setEnabled(false);
        ETChannelBankCountry.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        ETChannelSwiftCode.setEnabled(false);

        ETChannelAddress.setTextColor(Color.GRAY);
        ETChannelMap.setTextColor(Color.GRAY);
        ETChannelContactNo.setTextColor(Color.GRAY);
        ETChannelContactPerson.setTextColor(Color.GRAY);
        ETDaysWorking.setTextColor(Color.GRAY);
        ETWorkingTime.setTextColor(Color.GRAY);
        ETActiveSince.setTextColor(Color.GRAY);
        ETChannelWebsite.setTextColor(Color.GRAY);

        ETChannelBankName.setTextColor(Color.GRAY);
        ETChannelAccountNo.setTextColor(Color.GRAY);
        ETChannelIBANNo.setTextColor(Color.GRAY);
        ETChannelBranchAddress.setTextColor(Color.GRAY);
        ETChannelBankCountry.setTextColor(Color.GRAY);
        ETChannelSwiftCode.setTextColor(Color.GRAY);

        // The basic block is shown at once, but the whole ScrollView stays hidden by onCreate
        // until the details event arrives.
        LLBasicLoading.setVisibility(View.GONE);
        LLBasicInfo.setVisibility(View.VISIBLE);

        ImgTick.setVisibility(View.GONE);
        ImgClose.setVisibility(View.GONE);

        ImgUploadProfile.setVisibility(View.GONE);
        ImgUploadTimeline.setVisibility(View.GONE);
    }

    /**
     * Sets back navigation and the title as soon as the fragment attaches. Views are not bound yet
     * and a fresh instance has isCharity false, so the channel title shows until
     * onPrepareOptionsMenu runs.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        afterView();
        displayBackNavigation();
        if(isCharity){
            setTitle(getActivity().getString(R.string.view_charity));
        }
        else {
            setTitle(getString(R.string.title_view_channel));
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes every item already in the menu, so this screen shows none of them.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Repeats the title logic from onAttach. The charity title takes effect here after
        // invalidateOptionsMenu in onCreate.
        displayBackNavigation();
        if(isCharity){
            setTitle(getActivity().getString(R.string.view_charity));
        }
        else {
            setTitle(getString(R.string.title_view_channel));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new container is created on each start because onStop clears the previous one.
        _disposables = new CompositeDisposable();
        // publish() makes a connectable stream. The subscriber below is attached first, and events
        // only start flowing at connect(), so none are dropped between the two calls.
        ConnectableFlowable<Object> flowable = _rxBus.asFlowable().publish();
        _disposables.add(flowable
                .subscribe(obj -> {

                    // Any Throwable on the bus counts as a network failure. The form stays hidden,
                    // and the loader shows the network message with its spinner removed.
                    if(obj instanceof Throwable){
                         //Update Loader
                        ScrollContent.setVisibility(View.GONE);
                        LLUpdateProgress.setVisibility(View.VISIBLE);
                        mTextUpdateStatus.setText(R.string.m_isNetwork);
                        mProgressUpdate.setVisibility(View.GONE);
                    }
                    else if (obj instanceof GetChannelDetails.GetChannelDetailsEvent) {

                        GetChannelDetails.GetChannelDetailsEvent events = (GetChannelDetails.GetChannelDetailsEvent) obj;

                        // Only responses to the type 1 request sent in onCreate fill this form.
                        if (events.getReqType() == 1) {

                            Channels channel=events.getChannelsObject().getData();

                            // A null channel leaves the loader showing.
                            if(channel!=null){

                                ScrollContent.setVisibility(View.VISIBLE);
                                LLUpdateProgress.setVisibility(View.GONE);

                                String category= channel.getCategory();
                                isAdmin=channel.getIsAdmin();

                                ETChannelType.setText(category);

                                ETChannelName.setText(channel.getChannelName());
                                ETChannelDesc.setText(channel.getDescription());

                                // String concatenation turns a null path into the text "null" at
                                // the end of the address.
                                channelProfileImage= "https://media-files.example/" +channel.getProfilePic();
                                channelTimelineImage="https://media-files.example/"+channel.getTimelinePic();

                                ImageUtils.setResizedImageUri(ImgChannelImage,Uri.parse(channelProfileImage));
                                ImageUtils.setResizedImageUri(ImgChannelTimeLine,Uri.parse(channelTimelineImage));

                                // The channel's field set decides which optional sections appear.
                                // Each tag row returned by the configuration provider names a
                                // LinearLayout tag in the view tree.
                                String field_set= channel.getFieldSet();

                                // Show the layouts tagged with the configured tags of this field set
                                Uri tagUri = ConfigContract.ConfigurationEntry.CONTENT_URI;
                                Cursor cursor= getContext().getContentResolver()
                                        .query(tagUri , new String[]{"tag"},"field_set = ?", new String[]{ field_set }, null);

                                // On an empty cursor, moveToFirst fails and isAfterLast is already
                                // true, so no layout is revealed. For example, rows "a" and "b"
                                // reveal the layouts tagged "a" and "b", and a tag with no
                                // matching layout is skipped.
                                if(cursor!=null) {

                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {

                                        String _tag = cursor.getString(0);
                                        // The search starts from the window's root view, not only
                                        // this fragment's view.
                                        LinearLayout vi = getView().getRootView().findViewWithTag(_tag);
                                        if (vi != null) {
                                            vi.setVisibility(View.VISIBLE);
                                        }
                                        cursor.moveToNext();
                                    }
                                }
                                // The cursor is closed after the loop to release the provider's
                                // result set.
                                if (cursor != null) {
                                    cursor.close();
                                }

                                // The bank header is shown only for the exact category text
                                // "Charity", separately from the localized isCharity check.
                                if (category.equals("Charity")) {
                                    TxtSectionBank.setVisibility(View.VISIBLE);
                                }
                                else {
                                    TxtSectionBank.setVisibility(View.GONE);
                                }

                                Attributes attributes= channel.getAttributes();

                                // Each attribute falls back to DATA_NOT_AVAILABLE only when it is
                                // null, so an empty string is shown as is. If attributes itself is
                                // null, all of these fields keep their current text.
                                if(attributes!=null) {

                                    String channelAddress=attributes.getAddress();
                                    if(channelAddress==null){
                                        channelAddress=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelAddress.setText(channelAddress);

                                    String channelMap=attributes.getMap();
                                    if(channelMap==null){
                                        channelMap=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelMap.setText(channelMap);

                                    String channelContactNo=attributes.getContactTelephone();
                                    if(channelContactNo==null){
                                        channelContactNo=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelContactNo.setText(channelContactNo);

                                    String channelContactPerson=attributes.getContactPerson();
                                    if(channelContactPerson==null){
                                        channelContactPerson=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelContactPerson.setText(channelContactPerson);

                                    String channelDaysWorking=attributes.getDaysWorking();
                                    if(channelDaysWorking==null){
                                        channelDaysWorking=DATA_NOT_AVAILABLE;
                                    }
                                    ETDaysWorking.setText(channelDaysWorking);

                                    String channelTimeWorking=attributes.getWorkingTime();
                                    if(channelTimeWorking==null){
                                        channelTimeWorking=DATA_NOT_AVAILABLE;
                                    }
                                    ETWorkingTime.setText(channelTimeWorking);

                                    String channelActiveSince=attributes.getActiveSince();
                                    if(channelActiveSince==null){
                                        channelActiveSince=DATA_NOT_AVAILABLE;
                                    }
                                    ETActiveSince.setText(channelActiveSince);

                                    String channelWebsite=attributes.getWebsite();
                                    if(channelWebsite==null){
                                        channelWebsite=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelWebsite.setText(channelWebsite);

                                    String channelBankName=attributes.getBank_account_name();
                                    if(channelBankName==null){
                                        channelBankName=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelBankName.setText(channelBankName);

                                    String channelBankAccountNo=attributes.getBank_account_no();
                                    if(channelBankAccountNo==null){
                                        channelBankAccountNo=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelAccountNo.setText(channelBankAccountNo);

                                    String channelIbanNo=attributes.getBank_iban_no();
                                    if(channelIbanNo==null){
                                        channelIbanNo=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelIBANNo.setText(channelIbanNo);

                                    String channelBankBranch=attributes.getBank_branch_address();
                                    if(channelBankBranch==null){
                                        channelBankBranch=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelBranchAddress.setText(channelBankBranch);

                                    // Bank country is a nested object. When it is absent, the
                                    // field is not set at all, unlike the other attributes, which
                                    // get the placeholder.
                                    BankCountry bankCountry= attributes.getBank_country_id();
                                    if(bankCountry!=null){
                                        String channelBankCountry=bankCountry.getName();
                                        if(channelBankCountry==null){
                                            channelBankCountry=DATA_NOT_AVAILABLE;
                                        }
                                        ETChannelBankCountry.setText(channelBankCountry);
                                    }

                                    String channelBankSwiftCode=attributes.getBank_swift_code();
                                    if(channelBankSwiftCode==null){
                                        channelBankSwiftCode=DATA_NOT_AVAILABLE;
                                    }
                                    ETChannelSwiftCode.setText(channelBankSwiftCode);
                                }

                                // Hides the bank fields and section header for user type "2" or
                                // when the channel's isAdmin flag is true. This runs after the
                                // fields are filled, so only their visibility changes.
                                if (SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TYPE).equals("2") || isAdmin) {

                                    ETChannelBankName.setVisibility(View.GONE);
                                    ETChannelAccountNo.setVisibility(View.GONE);
                                    ETChannelIBANNo.setVisibility(View.GONE);
                                    ETChannelBranchAddress.setVisibility(View.GONE);
                                    ETChannelBankCountry.setVisibility(View.GONE);
                                    ETChannelSwiftCode.setVisibility(View.GONE);
                                    bankDetails.setVisibility(View.GONE);
                                }
                            }
                        }

                    }


                }));
        // connect() starts delivery to the subscriber above. Its Disposable is kept, so clearing
        // the container in onStop also detaches from the bus.
        _disposables.add(flowable.connect());

    }
    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes both the subscription and the connection. onStart builds a new
        // container, so events that arrive while the fragment is stopped are not handled.
        _disposables.clear();
    }

}
