/*
 * Binds the create-channel screen's views and click handlers onto FragmentCreateChannel through
 * the AndroidAnnotations notifier cycle. onCreate registers this fragment on its own
 * OnViewChangedNotifier and onCreateView keeps the inflated root. onViewCreated then fires the
 * notifier, whose onViewChanged looks up forty views into parent fields and attaches click
 * listeners and a channel-name text watcher that forward to parent handler methods. It ends by
 * calling the parent's no-argument onCreate(). onDestroyView clears the same forty fields, so each
 * new view gets a fresh binding, and build() returns this subclass so the wiring is present.
 */
package com.selmevia.sparrows.Home.Channels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.selmevia.sparrows.Components.CustomView.StepIndicator;
import com.selmevia.sparrows.Components.autolabel.AutoLabelUI;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCreateChannel_ extends FragmentCreateChannel implements HasViews, OnViewChangedListener
{

	/**
	 * Root view for lookups; while it is null, internalFindViewById returns null, so onViewChanged
	 * would bind every field to null and attach no listeners.
	 */
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public static FragmentCreateChannel_.FragmentBuilder_ builder()
	{
		return new FragmentCreateChannel_.FragmentBuilder_();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Registration in init_ goes to whichever notifier is current, so this fragment's notifier
		// is made current first. super.onCreate also runs while it is current. The previous
		// notifier is put back afterwards so other objects keep theirs.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	@Override
	public <T extends View>T internalFindViewById(int id)
	{
		// Unchecked cast: the caller's target type decides T, so a view of another class under the
		// id fails with ClassCastException at the caller's assignment rather than here.
		return (contentView_ == null)?null:(T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// attachToRoot is false because the fragment manager attaches the returned view to the
			// container.
			contentView_ = inflater.inflate(R.layout.create_channel, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Every field assigned in onViewChanged is cleared here so the destroyed view hierarchy is
		// not held while the fragment lives on; a binding added there needs its matching null
		// here.
		contentView_ = null;
		mTabChannel = null;
		mViewFlipper = null;
		BtnProceed = null;
		mProgressFile = null;
		mTextStatus = null;
		LLBasicDetails = null;
		ETChannelType = null;
		ETChannelName = null;
		ImgClose = null;
		ImgTick = null;
		ETChannelDesc = null;
		ETChannelAddress = null;
		ETLocation = null;
		ETChannelContactNo = null;
		ETChannelContactPerson = null;
		ETChannelMap = null;
		ETDaysWorking = null;
		ETWorkingTime = null;
		ETActiveSince = null;
		ETChannelWebsite = null;
		ETChannelBankName = null;
		ETChannelAccountNo = null;
		ETChannelIBANNo = null;
		ETChannelBranchAddress = null;
		ETChannelBankCountry = null;
		ETChannelSwiftCode = null;
		TxtSectionBank = null;
		mTextMatchTagsDesc = null;
		MatchTagsLabel = null;
		CountryTagsLabel = null;
		CityTagsLabel = null;
		BtnAgeFrom = null;
		BtnAgeUpto = null;
		RadioFree = null;
		RadioPremium = null;
		RadioMemberPay = null;
		ProgressChannelCreation = null;
		TxtChannelCreationStatus = null;
		LLMonetizeChannel = null;
		LayoutProceed = null;
	}

	private void init_(Bundle savedInstanceState)
	{
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// The parent's onViewCreated runs before this notification, so it still sees the fields
		// unbound: null on first creation, and null again after onDestroyView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Lookups come before any listener or the final onCreate() so those see bound fields; an
		// id missing from the layout simply leaves its field null.
		mTabChannel = hasViews.internalFindViewById(R.id.step_indicator);
		mViewFlipper = hasViews.internalFindViewById(R.id.view_flipper);
		BtnProceed = hasViews.internalFindViewById(R.id.text_channel_proceed);
		mProgressFile = hasViews.internalFindViewById(R.id.progress_download_file);
		mTextStatus = hasViews.internalFindViewById(R.id.text_download_status);
		LLBasicDetails = hasViews.internalFindViewById(R.id.ll_basic_details);
		ETChannelType = hasViews.internalFindViewById(R.id.et_channel_type);
		ETChannelName = hasViews.internalFindViewById(R.id.et_channel_name);
		ImgClose = hasViews.internalFindViewById(R.id.image_close_channel);
		ImgTick = hasViews.internalFindViewById(R.id.image_tick_channel);
		ETChannelDesc = hasViews.internalFindViewById(R.id.et_channel_description);
		ETChannelAddress = hasViews.internalFindViewById(R.id.et_channel_address);
		ETLocation = hasViews.internalFindViewById(R.id.et_channel_country);
		ETChannelContactNo = hasViews.internalFindViewById(R.id.et_channel_phone);
		ETChannelContactPerson = hasViews.internalFindViewById(R.id.et_channel_person);
		ETChannelMap = hasViews.internalFindViewById(R.id.et_channel_map);
		ETDaysWorking = hasViews.internalFindViewById(R.id.et_channel_days_working);
		ETWorkingTime = hasViews.internalFindViewById(R.id.et_channel_time_working);
		ETActiveSince = hasViews.internalFindViewById(R.id.et_channel_active_since);
		ETChannelWebsite = hasViews.internalFindViewById(R.id.et_channel_website);
		ETChannelBankName = hasViews.internalFindViewById(R.id.et_channel_bank_name);
		ETChannelAccountNo = hasViews.internalFindViewById(R.id.et_channel_bank_account_no);
		ETChannelIBANNo = hasViews.internalFindViewById(R.id.et_channel_bank_iban_no);
		ETChannelBranchAddress = hasViews.internalFindViewById(R.id.et_channel_bank_branch_address);
		ETChannelBankCountry = hasViews.internalFindViewById(R.id.et_channel_bank_country);
		ETChannelSwiftCode = hasViews.internalFindViewById(R.id.et_channel_bank_swift_code);
		TxtSectionBank = hasViews.internalFindViewById(R.id.text_section_bank_details);
		mTextMatchTagsDesc = hasViews.internalFindViewById(R.id.text_match_tags_desc);
		MatchTagsLabel = hasViews.internalFindViewById(R.id.label_match_tags);
		CountryTagsLabel = hasViews.internalFindViewById(R.id.label_country_tags);
		CityTagsLabel = hasViews.internalFindViewById(R.id.label_city_tags);
		BtnAgeFrom = hasViews.internalFindViewById(R.id.btn_channel_age_from);
		BtnAgeUpto = hasViews.internalFindViewById(R.id.btn_channel_age_upto);
		RadioFree = hasViews.internalFindViewById(R.id.radio_free_channel);
		RadioPremium = hasViews.internalFindViewById(R.id.radio_premium_channel);
		RadioMemberPay = hasViews.internalFindViewById(R.id.radio_member_pay_channel);
		ProgressChannelCreation = hasViews.internalFindViewById(R.id.progress_creating_channel);
		TxtChannelCreationStatus = hasViews.internalFindViewById(R.id.text_channel_creation_status);
		LLMonetizeChannel = hasViews.internalFindViewById(R.id.ll_monetize_channel);
		LayoutProceed = hasViews.internalFindViewById(R.id.rl_bottom_proceed);
		// These views only receive click listeners, so they stay local and need no clearing in
		// onDestroyView.
		View view_text_add_match_tags = hasViews.internalFindViewById(R.id.text_add_match_tags);
		View view_text_add_city = hasViews.internalFindViewById(R.id.text_add_city);
		View view_text_add_country = hasViews.internalFindViewById(R.id.text_add_country);
		View view_ll_free_channel = hasViews.internalFindViewById(R.id.ll_free_channel);
		View view_ll_premium_channel = hasViews.internalFindViewById(R.id.ll_premium_channel);
		View view_ll_member_pay_channel = hasViews.internalFindViewById(R.id.ll_member_pay_channel);

		// Each listener is attached only when its view was found, so a layout lacking an id loses
		// that handler instead of throwing.
		if (ETChannelType!= null) {
			ETChannelType.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onChannelTypeClicked();
				}
			});
		}
		if (ETLocation!= null) {
			ETLocation.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onLocationClicked();
				}
			});
		}
		if (ETChannelMap!= null) {
			ETChannelMap.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onMapLinkClicked();
				}
			});
		}
		if (ETWorkingTime!= null) {
			ETWorkingTime.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onWorkingTimeClicked();
				}
			});
		}
		if (ETDaysWorking!= null) {
			ETDaysWorking.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onDaysWorkingClicked();
				}
			});
		}
		if (ETActiveSince!= null) {
			ETActiveSince.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onActiveSinceClicked();
				}
			});
		}
		if (ETChannelBankCountry!= null) {
			ETChannelBankCountry.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onBankCountryClicked();
				}
			});
		}
		if (view_text_add_match_tags!= null) {
			view_text_add_match_tags.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onChannelTagsClicked();
				}
			});
		}
		if (view_text_add_city!= null) {
			view_text_add_city.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onCityTagsClicked();
				}
			});
		}
		if (view_text_add_country!= null) {
			view_text_add_country.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onCountryTagsClicked();
				}
			});
		}
		if (BtnAgeFrom!= null) {
			BtnAgeFrom.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onAgeFromClicked();
				}
			});
		}
		if (BtnAgeUpto!= null) {
			BtnAgeUpto.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onAgeUptoClicked();
				}
			});
		}
		if (view_ll_free_channel!= null) {
			view_ll_free_channel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onFreeChannelLayoutClicked();
				}
			});
		}
		if (view_ll_premium_channel!= null) {
			view_ll_premium_channel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onPremiumChannelLayoutClicked();
				}
			});
		}
		if (view_ll_member_pay_channel!= null) {
			view_ll_member_pay_channel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onMemberPayChannelLayoutClicked();
				}
			});
		}
		if (RadioFree!= null) {
			RadioFree.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onFreeChannelRadioClicked();
				}
			});
		}
		if (RadioPremium!= null) {
			RadioPremium.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onPremiumChannelRadioClicked();
				}
			});
		}
		if (RadioMemberPay!= null) {
			RadioMemberPay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onMemberPayChannelLRadioClicked();
				}
			});
		}
		if (LayoutProceed!= null) {
			LayoutProceed.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					FragmentCreateChannel_.this.onProceedClicked();
				}
			});
		}
		// Same id as ETChannelName, looked up again as a TextView. Only onTextChanged forwards, so
		// onChannelNameChanged runs on every edit, including text set from code, after the new
		// characters are already in place.
		TextView init_et_channel_name = (TextView) hasViews.internalFindViewById(R.id.et_channel_name);
		if (init_et_channel_name!= null) {
			init_et_channel_name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					FragmentCreateChannel_.this.onChannelNameChanged();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
		}
		// This is the parent's no-argument onCreate, distinct from the lifecycle onCreate(Bundle),
		// and it runs last so every field and listener is in place. Because it is reached from
		// onViewChanged, it runs again each time the view is recreated.
		onCreate();
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentCreateChannel_.FragmentBuilder_, FragmentCreateChannel>
	{
		@Override
		public FragmentCreateChannel build()
		{
			// Constructing this subclass is what brings in the wiring above; args is the bundle
			// the builder collected.
			FragmentCreateChannel_ fragment_ = new FragmentCreateChannel_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
