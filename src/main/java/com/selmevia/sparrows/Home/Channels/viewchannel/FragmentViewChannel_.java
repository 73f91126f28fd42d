/*
 * Holds the views of the channel view and edit screen for its FragmentViewChannel parent and
 * starts that parent's setup once they exist. During onCreate it makes its own notifier the
 * current one and registers itself with it. After onViewCreated that notifier calls onViewChanged,
 * which looks up each view by id in the inflated layout, stores it in the parent's fields and then
 * calls the parent's no-argument onCreate. onDestroyView clears every one of those fields, and the
 * nested builder creates instances that carry the supplied arguments.
 */
package com.selmevia.sparrows.Home.Channels.viewchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentViewChannel_ extends FragmentViewChannel
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it only reaches this fragment because init_ registers the fragment
     * while this notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; it stays null before the view is created and after it
     * is destroyed, and internalFindViewById depends on that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a shared current notifier, so registration in init_ lands on this
        // instance's notifier; the previous one is put back afterwards so listeners registered
        // later go to whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookup used by onViewChanged. Before onCreateView or after onDestroyView it returns null
     * rather than throwing, so any field bound then would be null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class wins; the fixed layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_view_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old hierarchy be released while the fragment
        // instance lives on, for example on the back stack; the next onCreateView and
        // onViewChanged cycle binds fresh views.
        super.onDestroyView();
        contentView_ = null;
        ImgClose = null;
        ImgTick = null;
        ETWorkingTime = null;
        ETActiveSince = null;
        LLBasicLoading = null;
        LLBasicInfo = null;
        ETDaysWorking = null;
        mTextMatchTagsDesc = null;
        ETChannelType = null;
        textInputLayoutName = null;
        ETChannelName = null;
        ETChannelDesc = null;
        ETChannelAddress = null;
        ETChannelContactNo = null;
        ETChannelContactPerson = null;
        ETChannelMap = null;
        ETChannelWebsite = null;
        ETChannelBankName = null;
        ETChannelAccountNo = null;
        ETChannelIBANNo = null;
        ETChannelBranchAddress = null;
        ETChannelBankCountry = null;
        ETChannelSwiftCode = null;
        TxtSectionBank = null;
        ImgChannelTimeLine = null;
        ImgChannelImage = null;
        ImgUploadProfile = null;
        ImgUploadTimeline = null;
        mProgressUpdate = null;
        mTextUpdateStatus = null;
        LLUpdateProgress = null;
        ScrollContent = null;
        basicChannelText = null;
        moreChannelText = null;
        bankDetails = null;
    }

    /**
     * Must run before super.onCreate and inside the notifier swap in onCreate; otherwise
     * onViewChanged would never fire for this fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's onViewCreated runs first; the fields it sees there are still unbound on the
        // first pass and, after a destroy, null until the notification below.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentViewChannel_ .FragmentBuilder_ builder() {
        return new FragmentViewChannel_ .FragmentBuilder_();
    }

    /**
     * Called once per created view hierarchy. Each field gets the view with the matching id cast
     * to its declared type, so a layout whose view type differs fails here with a
     * ClassCastException. An id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ImgClose = ((ImageView) hasViews.internalFindViewById(R.id.image_close_channel));
        ImgTick = ((ImageView) hasViews.internalFindViewById(R.id.image_tick_channel));
        ETWorkingTime = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_time_working));
        ETActiveSince = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_active_since));
        LLBasicLoading = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_basic_details_loading));
        LLBasicInfo = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_basic_details));
        ETDaysWorking = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_days_working));
        mTextMatchTagsDesc = ((TextView) hasViews.internalFindViewById(R.id.text_match_tags_desc));
        ETChannelType = ((EditText) hasViews.internalFindViewById(R.id.et_channel_type));
        textInputLayoutName = ((TextInputLayout) hasViews.internalFindViewById(R.id.name_input_layout));
        ETChannelName = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_name));
        ETChannelDesc = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_description));
        ETChannelAddress = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_address));
        ETChannelContactNo = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_phone));
        ETChannelContactPerson = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_person));
        ETChannelMap = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_map));
        ETChannelWebsite = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_website));
        ETChannelBankName = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_name));
        ETChannelAccountNo = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_account_no));
        ETChannelIBANNo = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_iban_no));
        ETChannelBranchAddress = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_branch_address));
        ETChannelBankCountry = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_country));
        ETChannelSwiftCode = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_bank_swift_code));
        TxtSectionBank = ((AppCompatTextView) hasViews.internalFindViewById(R.id.text_section_bank_details));
        ImgChannelTimeLine = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.image_channel_timeline));
        ImgChannelImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.image_channel_image));
        ImgUploadProfile = ((ImageView) hasViews.internalFindViewById(R.id.img_upload_profile));
        ImgUploadTimeline = ((ImageView) hasViews.internalFindViewById(R.id.img_upload_timeline));
        mProgressUpdate = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_update_channel));
        mTextUpdateStatus = ((TextView) hasViews.internalFindViewById(R.id.text_update_status));
        LLUpdateProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_channel_update_loading));
        ScrollContent = ((ScrollView) hasViews.internalFindViewById(R.id.content_update_channel));
        basicChannelText = ((TextView) hasViews.internalFindViewById(R.id.basic_channel_text));
        moreChannelText = ((TextView) hasViews.internalFindViewById(R.id.more_channel_text));
        // bankDetails is the same view object as TxtSectionBank, not a separate lookup.
        bankDetails = TxtSectionBank;
        // Runs only after every field above is assigned, so the parent's setup can use any of
        // them.
        onCreate();
    }

    /**
     * Builder that collects arguments in the inherited args bundle and sets them on a new instance
     * in build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentViewChannel_ .FragmentBuilder_, FragmentViewChannel>
    {


        @Override
        public FragmentViewChannel build() {
            FragmentViewChannel_ fragment = new FragmentViewChannel_();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
