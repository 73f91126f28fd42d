/*
 * Binds the channel-editing layout to the view fields and click handlers that
 * FragmentUpdateChannel declares, using the AndroidAnnotations notifier API. onCreate installs
 * this instance's OnViewChangedNotifier and registers the fragment with it. onCreateView accepts
 * or inflates the layout and keeps it in contentView_. onViewCreated fires the notifier, which
 * calls onViewChanged to look up each view, wire its click to a parent method and finally call the
 * parent's no-argument onCreate. onDestroyView clears the stored views, and instances are made
 * through builder(), which carries arguments into a new FragmentUpdateChannel_.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentUpdateChannel_ extends FragmentUpdateChannel implements HasViews, OnViewChangedListener {

    /**
     * Root of the current view hierarchy. It is null before onCreateView and after onDestroyView,
     * and in those windows internalFindViewById returns null.
     */
    private View contentView_;

    /**
     * Per-instance notifier that holds the listeners registered during onCreate and is fired each
     * time a view is created, from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it displaced, so the static registration inside init_ lands on onViewChangedNotifier_;
        // putting the previous notifier back afterwards leaves the shared slot as it was for other
        // components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // This call must stay between the two replaceNotifier calls; outside them the fragment
        // would register with some other notifier, and onViewChanged would never run for this
        // fragment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root and yield null when no view exists. The unchecked
        // cast to T only fails where the caller casts the result to a view of another type.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent's onCreateView takes precedence; fragment_update_channel
        // is inflated here only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself; passing container still lets the root's layout parameters resolve.
            contentView_ = inflater.inflate(R.layout.fragment_update_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The references are dropped after the parent's teardown so the destroyed views can be
        // collected while the fragment instance stays alive; onViewChanged assigns them again when
        // a new view is created.
        super.onDestroyView();
        contentView_ = null;
        ImgClose = null;
        ImgTick = null;
        BtnUpdate = null;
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
        ETLocation = null;
        RadioFree = null;
        RadioPremium = null;
        RadioMemberPay = null;
        BtnAgeFrom = null;
        BtnAgeUpto = null;
        MatchTagsLabel = null;
        CountryTagsLabel = null;
        CityTagsLabel = null;
        ImgChannelTimeLine = null;
        ImgChannelImage = null;
        mProgressUpdate = null;
        mTextUpdateStatus = null;
        LLUpdateProgress = null;
        ScrollContent = null;
        ImgProfileUploadStart = null;
        ImgTimelineUploadStart = null;
        ImgProfileUploadCancel = null;
        ImgTimelineUploadCancel = null;
        ProgressTimelineUpload = null;
        ProgressProfileUpload = null;
        ImgProfileUpload = null;
        ImgTimelineUpload = null;
        basicChannelText = null;
        moreChannelText = null;
        promoChannelText = null;
        ll_channel_iban_no = null;
    }

    /**
     * Called only from onCreate while onViewChangedNotifier_ is installed;
     * registerOnViewChangedListener is static and adds this fragment to whichever notifier is
     * current at that moment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because notifying comes after super.onViewCreated, the fields are still null during the
        // parent's onViewCreated. They are filled by onViewChanged, which this call reaches with
        // this fragment as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the screen. Building through it yields the subclass that binds
     * views, whereas a plain FragmentUpdateChannel instance would get no field assignments or
     * listeners from this class.
     */
    public static FragmentUpdateChannel_.FragmentBuilder_ builder() {
        return new FragmentUpdateChannel_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById on the passed HasViews (this fragment) and
        // is cast to the field's declared type. An id whose view has a different type throws
        // ClassCastException, and an id missing from the layout leaves the field null.
        ImgClose = ((ImageView) hasViews.internalFindViewById(R.id.image_close_channel));
        ImgTick = ((ImageView) hasViews.internalFindViewById(R.id.image_tick_channel));
        BtnUpdate = ((Button) hasViews.internalFindViewById(R.id.btn_channel_update));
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
        ETLocation = ((TextInputEditText) hasViews.internalFindViewById(R.id.et_channel_country));
        RadioFree = ((RadioButton) hasViews.internalFindViewById(R.id.radio_free_channel));
        RadioPremium = ((RadioButton) hasViews.internalFindViewById(R.id.radio_premium_channel));
        RadioMemberPay = ((RadioButton) hasViews.internalFindViewById(R.id.radio_member_pay_channel));
        BtnAgeFrom = ((Button) hasViews.internalFindViewById(R.id.btn_channel_age_from));
        BtnAgeUpto = ((Button) hasViews.internalFindViewById(R.id.btn_channel_age_upto));
        MatchTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_match_tags));
        CountryTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_country_tags));
        CityTagsLabel = ((AutoLabelUI) hasViews.internalFindViewById(R.id.label_city_tags));
        ImgChannelTimeLine = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.image_channel_timeline));
        ImgChannelImage = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.image_channel_image));
        mProgressUpdate = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_update_channel));
        mTextUpdateStatus = ((TextView) hasViews.internalFindViewById(R.id.text_update_status));
        LLUpdateProgress = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_channel_update_loading));
        ScrollContent = ((ScrollView) hasViews.internalFindViewById(R.id.content_update_channel));
        ImgProfileUploadStart = ((ImageView) hasViews.internalFindViewById(R.id.imageView_update_profilepic));
        ImgTimelineUploadStart = ((ImageView) hasViews.internalFindViewById(R.id.imageView_update_timelinepic));
        ImgProfileUploadCancel = ((ImageView) hasViews.internalFindViewById(R.id.imageView_remove_profilepic));
        ImgTimelineUploadCancel = ((ImageView) hasViews.internalFindViewById(R.id.imageView_remove_timelinepic));
        ProgressTimelineUpload = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_upload_timeline));
        ProgressProfileUpload = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_upload_profile));
        // Field and id names cross here: ImgProfileUpload holds img_upload_timeline, and
        // ImgTimelineUpload holds img_upload_profile.
        ImgProfileUpload = ((ImageView) hasViews.internalFindViewById(R.id.img_upload_timeline));
        ImgTimelineUpload = ((ImageView) hasViews.internalFindViewById(R.id.img_upload_profile));
        basicChannelText = ((TextView) hasViews.internalFindViewById(R.id.basic_channel_text));
        moreChannelText = ((TextView) hasViews.internalFindViewById(R.id.more_channel_text));
        promoChannelText = ((TextView) hasViews.internalFindViewById(R.id.promo_channel_text));
        ll_channel_iban_no = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_channel_bank_iban_no));
        // These three views are kept only in locals and used just to attach click listeners, so no
        // field holds them and onDestroyView does not clear them.
        View view_text_add_match_tags = hasViews.internalFindViewById(R.id.text_add_match_tags);
        View view_text_add_city = hasViews.internalFindViewById(R.id.text_add_city);
        View view_text_add_country = hasViews.internalFindViewById(R.id.text_add_country);
        // Every listener is guarded by a null check, so a layout lacking one of these ids leaves
        // that action unwired instead of throwing. Each listener only forwards to a method of
        // FragmentUpdateChannel.
        if (BtnUpdate != null) {
            BtnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUpdateClicked();
                }
            });
        }
        if (ETWorkingTime != null) {
            ETWorkingTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWorkingTimeClicked();
                }
            });
        }
        if (ETLocation != null) {
            ETLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLocationClicked();
                }
            });
        }
        if (ETActiveSince != null) {
            ETActiveSince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onActiveSinceClicked();
                }
            });
        }
        if (ETChannelMap != null) {
            ETChannelMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMapLinkClicked();
                }
            });
        }
        if (ETDaysWorking != null) {
            ETDaysWorking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDaysWorkingClicked();
                }
            });
        }
        if (ETChannelBankCountry != null) {
            ETChannelBankCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBankCountryClicked();
                }
            });
        }
        if (view_text_add_match_tags != null) {
            view_text_add_match_tags.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChannelTagsClicked();
                }
            });
        }
        if (view_text_add_city != null) {
            view_text_add_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCityTagsClicked();
                }
            });
        }
        if (view_text_add_country != null) {
            view_text_add_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCountryTagsClicked();
                }
            });
        }
        if (BtnAgeFrom != null) {
            BtnAgeFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgeFromClicked();
                }
            });
        }
        if (BtnAgeUpto != null) {
            BtnAgeUpto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgeUptoClicked();
                }
            });
        }
        if (ImgProfileUploadStart != null) {
            ImgProfileUploadStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStartProfileUpdateClicked();
                }
            });
        }
        if (ImgTimelineUploadStart != null) {
            ImgTimelineUploadStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onStartTimelineUpdateClicked();
                }
            });
        }
        if (ImgProfileUploadCancel != null) {
            ImgProfileUploadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelProfileUpdateClicked();
                }
            });
        }
        if (ImgTimelineUploadCancel != null) {
            ImgTimelineUploadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCancelTimelineUpdateClicked();
                }
            });
        }
        // Through the crossed fields, the img_upload_profile view runs onProfileUpdateClicked and
        // the img_upload_timeline view below runs onTimelineUpdateClicked. Swapping only the field
        // names or only the handlers would break that pairing.
        if (ImgTimelineUpload != null) {
            ImgTimelineUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProfileUpdateClicked();
                }
            });
        }
        if (ImgProfileUpload != null) {
            ImgProfileUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTimelineUpdateClicked();
                }
            });
        }
        // The parent's no-argument onCreate runs last, after every field is assigned and every
        // listener is set, so code there can use the views. It runs again each time a new view is
        // created, not once per fragment.
        onCreate();
    }

    /**
     * Builder whose inherited args bundle collects arguments before build. Its type parameters
     * make build return the parent type FragmentUpdateChannel.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentUpdateChannel_.FragmentBuilder_, FragmentUpdateChannel> {


        @Override
        public FragmentUpdateChannel build() {
            // The concrete FragmentUpdateChannel_ is created so that the binding above applies,
            // and the collected arguments are attached with setArguments before the caller
            // receives the fragment.
            FragmentUpdateChannel_ fragment_ = new FragmentUpdateChannel_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
