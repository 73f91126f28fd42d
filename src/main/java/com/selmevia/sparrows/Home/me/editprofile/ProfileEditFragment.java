/*
 * Lets the signed-in user view and change their profile: name, username, picture, location, time
 * zone, birth date, gender, nationality, email and mobile. init fills the views from the
 * "profileData" argument. The single bus consumer set up in onStart then handles the replies that
 * come back over the app's RxBus: username checks, list picks, upload progress, verification
 * results and payment results. Saving goes through onUpdateProfile, which uploads a newly picked
 * picture to S3 first and continues with onUpdateDetails only when the upload reports completion;
 * otherwise it calls onUpdateDetails directly, which validates the form and sends it through
 * updateProfile. Dialog views, flags and copies of form values are kept as fields because these
 * handlers share them.
 */
package com.selmevia.sparrows.Home.me.editprofile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.CheckUsernameCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.SecondaryDetailCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.SecondaryOTPCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.UpdateUsernameCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.EventModel;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.SignupModel;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.CheckUsernameModel;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.awsutils.AWSUploadAsync;
import com.selmevia.sparrows.Data.awsutils.AWSUtils;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Helper.ImageUtils;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.Home.me.editprofile.timezone.FragmentListTimezones;
import com.selmevia.sparrows.Home.me.editprofile.timezone.TimezoneAdapter;
import com.selmevia.sparrows.Home.me.editprofile.uniquename.FragmentPremiumPackages;
import com.selmevia.sparrows.Home.me.editprofile.uniquename.FragmentPremiumPackages_;
import com.selmevia.sparrows.Home.me.locationchooser.LocationListActivity_;
import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;
import com.selmevia.sparrows.Home.postnewfeed.OnParentFragmentPopped;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

@EFragment(R.layout.fragment_profile)
public class ProfileEditFragment extends BackRootFragment implements OnCaptureOptionsClicked {
	/**
	 * Static, so it is shared by every instance and outlives this fragment; onResume reacts to
	 * "profile" or "profile_failed", and onDestroy plus the location and country pickers reset it
	 * to an empty string so a result is not reported again.
	 */
	public static String PAYMENT_FROM = "";
	/**
	 * Request codes checked in onActivityResult; the capture sheet also gets REQUEST_PICK_PHOTO as
	 * its target request code. COUNTRY_GETTER and LOCATION_GETTER use 101 and 102, so all four
	 * stay distinct.
	 */
	private static final int REQUEST_PICK_PHOTO = 0;
	private static final int REQUEST_IMAGE_CAPTURE = 1;

	/**
	 * The lookaheads require at least one digit and one ASCII letter anywhere in the name, and
	 * checkUserName adds the length and dot rules; "john.doe1" matches, "john.doe" does not.
	 */
	private static final String USER_NAME_PATTERN = "^.*(?=.*\\d)(?=.*[A-Za-z]).*$";
	/**
	 * After purchase only the first character is constrained, to an ASCII letter or digit, so
	 * "a.b" matches and ".ab" does not.
	 */
	private static final String USER_NAME_PATTERN_AFTER_PURCHASE = "^[A-Za-z0-9].*?$";

	/**
	 * Whether saving should send the form. Text-change handlers, username checks and change
	 * detection all overwrite it, so it holds whatever the last of them set.
	 */
	private boolean isUpdateRequired = false;
	OnParentFragmentPopped onParentFragmentPopped = null;
	AWSUploadAsync awsUploadAsync = null;
	/**
	 * Recreated in every onStart and cleared in onStop, so bus events are only handled while the
	 * fragment is started.
	 */
	private CompositeDisposable _disposables;
	private RxBus _rxBus;
	@ViewById (R.id.ll_progress)
	LinearLayout mLLProgress;
	@ViewById (R.id.progress_new_post)
	ProgressBar mUploadProgressBar;
	int COUNTRY_GETTER = 101;

	@ViewById (R.id.text_ccd)
	TextInputEditText ccdText;

	@ViewById (R.id.ccd_text_layout)
	TextInputLayout ccdTextLayout;

	@ViewById (R.id.image_pick)
	Button image_pick;
	@ViewById (R.id.update_profile)
	Button update_profile;

	@ViewById (R.id.image_profile)
	SimpleDraweeView image_profile;

	@ViewById (R.id.text_name)
	EditText text_name;

	/**
	 * Date the picker opens on: today by default, replaced by the date in the birth-date field
	 * when that text parses.
	 */
	private int pYear, pMonth, pDay;

	/**
	 * Set only after a picture was chosen or captured; a non-null value makes onUpdateProfile
	 * upload it before the other fields are saved.
	 */
	private Uri fileUri = null;
	/**
	 * Copies of form values; onUpdateDetails refreshes them from the views just before sending,
	 * and the username copy is also refreshed on every text change and check reply.
	 */
	private String name = "";
	private String user_name = "";
	private String user_location = "";
	private String userTimeZone = "";
	private String selectedDate = "";
	private String selectedSex = "";
	private String email = "";
	private String mobile = "";
	private String ccd = "";
	@ViewById (R.id.text_nationality)
	EditText text_nationality;

	@ViewById (R.id.fragment_mainLayout)
	FrameLayout fragment_mainLayout;

	@ViewById (R.id.vet_gender)
	EditText vet_gender;
	@ViewById (R.id.text_location)
	AutoCompleteTextView location;
	private int LOCATION_GETTER = 102;
	/**
	 * Set in onAttach and onCreateView; checkUserName only accepts a name while this is true.
	 */
	private boolean isPageLoaded = false;
	/**
	 * Written only by isInvalidClick. The handlers that compare against it with a 500 ms window
	 * therefore only ignore a tap that comes soon after one handled through isInvalidClick.
	 */
	private long mLastClickTime = 0;

	@ViewById (R.id.text_timezone)
	TextInputEditText InputTimezone;

	/**
	 * Starts true so an untouched username does not block saving; local checks and server replies
	 * flip it, and onUpdateDetails refuses to save while it is false.
	 */
	private boolean isUsernameValid = true;

	private String blockCharacterSet = "+";
	/**
	 * Profile from the arguments; the baseline for change detection and verification badges,
	 * updated in place when an OTP verification succeeds.
	 */
	private Data profilePojo;
	@ViewById (R.id.text_mobile)
	TextInputEditText txt_mobile;

	@ViewById (R.id.text_email)
	TextInputEditText txt_email;

	@ViewById (R.id.text_user_name)
	EditText text_user_name;

	@ViewById (R.id.mImgPurchase)
	ImageView mImgPurchase;
	@ViewById (R.id.mImgTick)
	ImageView mImgTick;
	/**
	 * Compared with "0" and "1" throughout; "1" switches to the looser after-purchase username
	 * rules and is also set here once a purchase or payment success is reported.
	 */
	private String usernamePurchased;
	@ViewById (R.id.txt_user_name_error)
	TextView txtUserNameError;

	@ViewById (R.id.emailVerified)
	ImageView emailVerified;
	@ViewById (R.id.mobileVerified)
	ImageView mobileVerified;
	/**
	 * Kept so the bus handler can close the time zone list once an entry is picked.
	 */
	private FragmentListTimezones fragmentListRegions = null;
	/**
	 * Username text changes trigger a check only while the field has focus, so setText calls made
	 * while filling the form start no server checks.
	 */
	private boolean hasFocusUsername = false;

	// Drops any input that is one of the blocked characters
	private InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// The whole inserted text is tested against the blocked set, so typing a single "+" is
			// dropped while pasting "a+b" passes, because "+" does not contain "a+b". An empty
			// insert is contained in any string and yields an empty string, which changes nothing.
			if (source != null && blockCharacterSet.contains(("" + source))) {
				return "";
			}
			// Null keeps the inserted text unchanged.
			return null;
		}
	};

	@AfterViews
	protected void init() {
		// Both contact fields start locked; setUserProfile unlocks the one the registration type
		// allows to be edited.
		txt_mobile.setEnabled(false);
		txt_email.setEnabled(false);

		_rxBus = SparrowApplication.getInstance().getRxBusSingleton();
		// The cast fails if the target fragment does not implement OnParentFragmentPopped; with no
		// target the field stays null and the parent callbacks are skipped.
		onParentFragmentPopped = (OnParentFragmentPopped) this.getTargetFragment();
		location.setThreshold(1);
		// The "profileData" argument must be present and non-null, because setUserProfile reads it
		// straight away.
		profilePojo = getArguments().getParcelable("profileData");
		setUserProfile(profilePojo);
		// setUserProfile can set the flag through checkUserName when the username is purchased, so
		// it is reset here to keep a freshly opened form unchanged.
		isUpdateRequired = false;
		// Attached after setUserProfile has put the stored email in, so the filter only acts on
		// later edits.
		txt_email.setFilters(new InputFilter[]{filter});
	}

	/**
	 * Fills every view from the given profile and stores the time zone.
	 */
	private void setUserProfile(Data userProfileModel) {

		// The stored picture path is appended to a fixed base address to form the image URL.
		String userProfilePic = "https://mediafiles.example/" + userProfileModel.getUserProfilePic();

		ImageUtils.setResizedImageUri(image_profile, Uri.parse(userProfilePic));

		text_name.setText(userProfileModel.getFullName());
		setUsername(userProfileModel.getUserName());
		location.setText(userProfileModel.getLocation());
		userTimeZone = userProfileModel.getTimezone();
		// A missing or empty zone falls back to the device's default id, which is also written to
		// preferences so the stored zone matches what the field shows.
		if (userTimeZone == null || userTimeZone.isEmpty()) {
			userTimeZone = TimeZone.getDefault().getID();
		}

		InputTimezone.setText(userTimeZone);
		SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TIMEZONE, userTimeZone);

		setDateBirth(userProfileModel.getDob());

		setGender(userProfileModel.getGender());

		txt_mobile.setText(userProfileModel.getMobile());
		txt_email.setText(userProfileModel.getEmail());
		ccdText.setText(userProfileModel.getMobileCountryCode());
		// Registration type decides which contact fields can change: mobile sign-ups may edit the
		// email but not the country code, email sign-ups may edit the mobile number and its code.
		// Any other type leaves both fields locked. getRegType must not return null here.
		if (userProfileModel.getRegType().equals("mobile")) {
			txt_email.setEnabled(true);
			ccdText.setEnabled(false);
		} else if (userProfileModel.getRegType().equals("email")) {
			ccdText.setEnabled(true);
			txt_mobile.setEnabled(true);
		}

		// Position 0 marks the email badge and 1 the mobile badge; the badge click handlers use it
		// to pick the popup.
		onCheckVerification(userProfileModel.getEmail(), emailVerified, userProfileModel.getIsEmailVerified(), 0);
		onCheckVerification(userProfileModel.getMobile(), mobileVerified, userProfileModel.getIsMobileVerified(), 1);

		usernamePurchased = String.valueOf(userProfileModel.getUsernamePurchased());
		// Not purchased shows the purchase icon instead of the tick. Purchased shows the tick,
		// allows plain text input and validates the loaded name with the after-purchase rules.
		if (usernamePurchased != null && usernamePurchased.equals("0")) {
			mImgPurchase.setVisibility(View.VISIBLE);
			mImgPurchase.setImageResource(R.drawable.ic_username_purchase);
			mImgTick.setVisibility(View.GONE);
		} else if (usernamePurchased != null && usernamePurchased.equals("1")) {
			mImgPurchase.setVisibility(View.GONE);
			mImgTick.setVisibility(View.VISIBLE);
			mImgTick.setImageResource(R.drawable.ic_action_valid);
			text_user_name.setInputType(InputType.TYPE_CLASS_TEXT);
			checkUserName(text_user_name.getText().toString().trim());

		}
		// Kept in the field so the current nationality is sent with the update even if the user
		// never opens the nationality list.
		nationality = userProfileModel.getNationality();
		if (nationality != null && (!nationality.isEmpty())) {
			text_nationality.setText(nationality);
		} else {
			text_nationality.setText("");
		}
	}

	/**
	 * Sets one contact badge from its verification code. An empty field hides it, "0" and "1" show
	 * a red warning that opens the verification popup, and "2" shows a disabled green tick. Other
	 * codes leave the badge as it was, and field must not be null.
	 */
	private void onCheckVerification(String field, ImageView imageview, String verified, int position) {
		if (field.isEmpty()) {
			imageview.setVisibility(View.GONE);
		} else if (verified != null && verified.equalsIgnoreCase("0")) {
			imageview.setVisibility(View.VISIBLE);
			imageview.setEnabled(true);
			imageview.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
			imageview.setImageResource(R.drawable.ic_warning);
			// The popup opens only while the stored value is non-empty; its second argument only
			// changes the wording of the email popup.
			imageview.setOnClickListener(v -> {
				switch (position) {
					case 0:
						if (profilePojo.getEmail() != null && !(profilePojo.getEmail().isEmpty()))
							showVerificationPopup("Email", 0);
						break;
					case 1:
						if (profilePojo.getMobile() != null && !(profilePojo.getMobile().isEmpty()))
							showVerificationPopup("Mobile", 0);
						break;
				}
			});
		} else if (verified != null && verified.equalsIgnoreCase("1")) {
			imageview.setVisibility(View.VISIBLE);
			imageview.setEnabled(true);
			imageview.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
			imageview.setImageResource(R.drawable.ic_warning);
			imageview.setOnClickListener(v -> {
				switch (position) {
					case 0:
						if (profilePojo.getEmail() != null && !(profilePojo.getEmail().isEmpty()))
							showVerificationPopup("Email", 1);
						break;
					case 1:
						if (profilePojo.getMobile() != null && !(profilePojo.getMobile().isEmpty()))
							showVerificationPopup("Mobile", 1);
						break;
				}
			});
		} else if (verified != null && verified.equalsIgnoreCase("2")) {
			imageview.setVisibility(View.VISIBLE);
			imageview.setEnabled(false);
			imageview.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
			imageview.setImageResource(R.drawable.ic_action_valid);
		}
	}

	/**
	 * Views of the verification popup are kept in fields because the bus handler in onStart
	 * rewrites this same dialog when a verification reply arrives.
	 */
	private View dialogView;
	private TextView mTitle;
	private TextView mContent;
	private EditText mEdtOtp;
	private Button mBtnNeg;
	private Button mBtnPos;
	private TextInputLayout mLayoutOtp;
	private AlertDialog mVerificationDialog = null;

	/**
	 * Builds the verification dialog for "Email" or "Mobile". Each starts with a single button
	 * that sends the request through SecondaryDetailCall; the reply comes back as an EventModel on
	 * the bus.
	 */
	private void showVerificationPopup(String section, int isVerified) {

		dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_verification, null);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setView(dialogView);

		mTitle = dialogView.findViewById(R.id.txt_title);
		mContent = (TextView) dialogView.findViewById(R.id.txt_desc);
		mLayoutOtp = dialogView.findViewById(R.id.layout_otp);
		mEdtOtp = (EditText) dialogView.findViewById(R.id.edt_otp);
		mBtnNeg = (Button) dialogView.findViewById(R.id.btn_neg);
		mBtnPos = (Button) dialogView.findViewById(R.id.btn_pos);

		switch (section) {
			case "Email":
				mTitle.setText(getActivity().getString(R.string.email_verification));
				mLayoutOtp.setVisibility(View.GONE);
				mBtnPos.setVisibility(View.GONE);

				// 0 asks the user to confirm the email; any other value offers to resend the
				// verification.
				if (isVerified == 0) {
					Spanned html = GlobalMethods.fromHtml(getString(R.string.confirm_your_email) + "<b>" + profilePojo.getEmail() + "</b>");
					mContent.setText(html);
					mBtnNeg.setText(getActivity().getString(R.string.m_verify));
				} else {
					String email = getString(R.string.email_not_verified_verify_email) + "<b>" + profilePojo.getEmail() + "</b>";
					Spanned htmlverify = GlobalMethods.fromHtml(email);
					mContent.setText(htmlverify);
					mBtnNeg.setText(getActivity().getString(R.string.resend));
				}
				mBtnNeg.setOnClickListener(v -> {
					SparrowProgressDialog.showProgressDialog(getContext());
					// The reply arrives on the bus, and the progress dialog is hidden there.
					new SecondaryDetailCall(null, profilePojo.getEmail(), null, section);
				});
				break;
			case "Mobile":
				mTitle.setText(getActivity().getString(R.string.mobile_verification));
				mLayoutOtp.setVisibility(View.GONE);
				mBtnPos.setVisibility(View.GONE);

				String ccd = profilePojo.getMobileCountryCode();
				if (ccd != null && (ccd.length() > 0)) {
					// substring(2) needs a country code of at least two characters; the text shows
					// a plus sign followed by the code from its third character on, then the
					// number.
					Spanned disclamier = GlobalMethods.fromHtml(getString(R.string.confirm_your_mobile_number) + "<b> +" + ccd.substring(2) + " "+profilePojo.getMobile()+"</b>");
					mContent.setText(disclamier);
				}

				mBtnNeg.setText(getActivity().getString(R.string.generate_otp));
				mBtnNeg.setOnClickListener(v -> {
					SparrowProgressDialog.showProgressDialog(getContext());
					new SecondaryDetailCall(profilePojo.getMobileCountryCode(),null, profilePojo.getMobile(), section);
				});
				break;
		}
		// The builder setting is overridden below: the created dialog can be cancelled with the
		// back button but not by touching outside it.
		alertBuilder.setCancelable(false);
		mVerificationDialog = alertBuilder.create();

		if (mVerificationDialog.getWindow() != null) {
			mVerificationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mVerificationDialog.setCancelable(true);
		mVerificationDialog.setCanceledOnTouchOutside(false);
		// Sets the view again with 20 pixels of spacing on the left and right.
		mVerificationDialog.setView(dialogView, 20, 0, 20, 0);
		mVerificationDialog.show();
	}

	/**
	 * Strips one leading "@" before display, because updateProfile adds it back when sending. An
	 * empty name opens the keyboard on the field so one can be entered.
	 */
	private void setUsername(String username) {
		if (username != null && username.startsWith("@")) {
			username = username.substring(1);
		}

		if (username != null && !username.isEmpty()) {
			KeyboardVisibilityEvent.hideSoftKeyboard(text_user_name, getContext());
			text_user_name.setText(username);
		} else {
			text_user_name.setText("");
			KeyboardVisibilityEvent.showSoftKeyboard(text_user_name, getContext());
		}
	}

	String selectedDateofBirth;

	/**
	 * Converts the server date from "dd-MM-yyyy" to "dd-MMM-yyyy" in the device locale; with an
	 * English locale "05-03-1990" becomes "05-Mar-1990". Null or "00-00-0000" gives an empty
	 * field, and text that fails to parse is shown as received.
	 */
	private void setDateBirth(String dob) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
		SimpleDateFormat serverSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		selectedDateofBirth = dob;
		try {
			if (selectedDateofBirth != null && !selectedDateofBirth.equals("00-00-0000")) {
				Date date = serverSimpleDateFormat.parse(selectedDateofBirth);
				selectedDateofBirth = simpleDateFormat.format(date);
			} else
				selectedDateofBirth = "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		text_dob.setText(selectedDateofBirth);
	}

	static final int DATE_DIALOG_ID = 0;
	@ViewById (R.id.text_dob)
	EditText text_dob;

	@Click (2131363190)
	void onDateClicked() {
		// This handler does not update mLastClickTime, so repeated taps on the date field are not
		// throttled against each other.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		// set date picker as current date
		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		onCreateDialog(DATE_DIALOG_ID);
	}

	/**
	 * Only DATE_DIALOG_ID builds a dialog, which is shown here as well as returned; any other id
	 * returns null.
	 */
	private Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), pDateSetListener,
						pYear, pMonth, pDay);
				// Parsing uses English month names while the field is written in the device
				// locale, so with other locales, or with an empty field, parsing fails and the
				// picker stays on today.
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
				String previousDate = text_dob.getText().toString().trim();
				try {
					Date selectedDate = formatter.parse(previousDate);
					Calendar dateStart = Calendar.getInstance();
					dateStart.setTime(selectedDate);

					pYear = dateStart.get(Calendar.YEAR);
					pMonth = dateStart.get(Calendar.MONTH);
					pDay = dateStart.get(Calendar.DAY_OF_MONTH);
					dateDialog.getDatePicker().updateDate(pYear, pMonth, pDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Dates after the current moment cannot be chosen.
				dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				dateDialog.setTitle("");

				dateDialog.show();

				return dateDialog;
		}
		return null;
	}

	/**
	 * monthOfYear is zero-based like Calendar.MONTH, so year 1990, month 2, day 5 becomes
	 * "05-Mar-1990" with an English locale.
	 */
	DatePickerDialog.OnDateSetListener pDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat form = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());

		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		selectedDate = form.format(calendar.getTime());
		updateDatetoText();
	};

	private void updateDatetoText() {
		text_dob.setText(selectedDate);
	}

	/**
	 * Maps the server codes "0", "1" and "2" to localised labels. Any other code leaves the field
	 * unchanged, and a null code throws, because a switch on a String dereferences it.
	 */
	private void setGender(String gender) {
		switch (gender) {
			case "0":
				vet_gender.setText(getActivity().getString(R.string.male));
				break;
			case "1":
				vet_gender.setText(getActivity().getString(R.string.female));
				break;
			case "2":
				vet_gender.setText(getActivity().getString(R.string.not_specified));
				break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		setHasOptionsMenu(true);
		afterView();
		displayBackNavigation();
		setTitle(getString(R.string.profile_edit_title));
		isPageLoaded = true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first means no items from earlier inflations remain before the base class runs.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setTitle(getString(R.string.profile_edit_title));
		displayBackNavigation();
	}

	@TextChange (2131363225)
	void onNameTextChange() {
		// Saving is needed only when both the name and the username are non-empty; the username
		// copy comes from the last check or username text change.
		name = text_name.getText().toString();
		if (name == null || name.isEmpty() || user_name == null || user_name.isEmpty()) {
			isUpdateRequired = false;
		} else {
			if (1 <= user_name.length()) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		}
	}

	@TextChange (2131363192)
	void onEmailTextChange() {
		// The badge stays visible only while the field still holds the stored email, compared
		// ignoring case, so an edited address hides the old status.
		emailVerified.setVisibility(!profilePojo.getEmail().isEmpty() &&
				profilePojo.getEmail().equalsIgnoreCase(txt_email.getText().toString())
				? View.VISIBLE : View.GONE);
	}

	@TextChange (2131363222)
	void onMobileTextChange() {
		// The number and the country code must both still match the stored ones for the mobile
		// badge to stay visible; the stored values must be non-null.
		mobileVerified.setVisibility(!profilePojo.getMobile().isEmpty() &&
				profilePojo.getMobile().equalsIgnoreCase(txt_mobile.getText().toString()) &&
				!profilePojo.getMobileCountryCode().isEmpty()&&
				profilePojo.getMobileCountryCode().equalsIgnoreCase(ccdText.getText().toString())
				? View.VISIBLE : View.GONE);
	}

	@TextChange (R.id.text_ccd)
	void getMobileCountryCode() {
		// Same rule as onMobileTextChange, run when the country code changes.
		mobileVerified.setVisibility(!profilePojo.getMobile().isEmpty() &&
				profilePojo.getMobile().equalsIgnoreCase(txt_mobile.getText().toString()) &&
				!profilePojo.getMobileCountryCode().isEmpty()&&
				profilePojo.getMobileCountryCode().equalsIgnoreCase(ccdText.getText().toString())
				? View.VISIBLE : View.GONE);
	}

	@Override
	public void onStart() {
		super.onStart();

		_disposables = new CompositeDisposable();

		// publish() lets the consumer below be attached before connect() starts pulling events
		// from the bus.
		ConnectableFlowable<Object> tListener = _rxBus.asFlowable().publish();
		Consumer<Object> consumer = object -> {
			if (object instanceof TimezoneAdapter.TimezoneClickedEvent) {
				if (fragmentListRegions != null) {
					fragmentListRegions.dismiss();
				}
				TimezoneAdapter.TimezoneClickedEvent timezoneClickedEvent = (TimezoneAdapter.TimezoneClickedEvent) object;

				// The picked zone replaces the one that will be sent on save.
				userTimeZone = timezoneClickedEvent.getTimezone().getName().trim();
				InputTimezone.setText(userTimeZone);
			} else if (object instanceof CheckUsernameCall.CheckUsernameEvent) {
				CheckUsernameModel checkUsernameResults = ((CheckUsernameCall.CheckUsernameEvent) object).getCheckUsernameResults();
				String errorMessage = checkUsernameResults.getErrorMessage();
				String successMessage = checkUsernameResults.getSuccessMessage();
				// The saved username may carry a leading "@"; it is removed so it can be compared
				// with the field text.
				String savedUserName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_NAME);
				if (savedUserName != null && savedUserName.startsWith("@")) {
					savedUserName = savedUserName.substring(1).trim();
				}
				user_name = text_user_name.getText().toString().trim();
				// Any error marks the name invalid, but the not-available warning is shown only
				// when the name differs from the saved one. A success for a new name marks it
				// valid and in need of saving.
				if (errorMessage != null) {

					if (errorMessage.equalsIgnoreCase("Username is not available") && !(user_name.equals(savedUserName))) {
						isUpdateRequired = false;
						mImgPurchase.setVisibility(View.GONE);
						mImgTick.setVisibility(View.VISIBLE);
						mImgTick.setImageResource(R.drawable.ic_warning);
						txtUserNameError.setVisibility(View.VISIBLE);
						txtUserNameError.setText(R.string.username_not_available);
					}
					isUsernameValid = false;
				} else if (successMessage != null && !(user_name.equals(savedUserName))) {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					txtUserNameError.setVisibility(View.GONE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
					isUpdateRequired = true;
					isUsernameValid = true;
				}

				// When the typed name equals the saved one, the icons are redrawn from the
				// purchase state and the validity just set.
				manageUsernameChangeIcon();
			} else if (object instanceof AWSUploadAsync.ProfilePicUploadEvent) {
				AWSUploadAsync.ProfilePicUploadEvent event = (AWSUploadAsync.ProfilePicUploadEvent) object;

				TransferState uploadState = event.getTransferState();
				int progress = event.getProgress();

				// Events carry either a transfer state or a progress value, with -1 meaning no
				// progress. On COMPLETED the form is validated and sent, and onUpdateDetails reads
				// back the uploaded file name. Other states are not handled here.
				if (uploadState != null) {
					if (uploadState == TransferState.COMPLETED) {
						mLLProgress.setVisibility(View.GONE);
						SparrowProgressDialog.hideProgressDialog(getActivity());
						onUpdateDetails();
					} else if (uploadState == TransferState.IN_PROGRESS) {
						mLLProgress.setVisibility(View.VISIBLE);
					}
				} else if (progress != -1) {
					mUploadProgressBar.setProgress(progress);
				}
			} else if (object instanceof EventModel) {

				EventModel mEventModel = (EventModel) object;
				// Verification replies, told apart by type: "Mobile" after an OTP was requested,
				// "OTP" after a code was checked, and anything else after an email request.
				if (mEventModel.getResults() != null) {
					SparrowProgressDialog.hideProgressDialog(getContext());
					SimpleResults mSimpleResults = mEventModel.getResults();
					if (mEventModel.getType().equalsIgnoreCase("Mobile")) {
						if (mSimpleResults.getSuccess() != null) {
							// Success turns the popup into an OTP form: resend repeats the request
							// and verify sends the entered code with type "OTP".
							mLayoutOtp.setVisibility(View.VISIBLE);
							mBtnPos.setVisibility(View.VISIBLE);
							mContent.setText(getActivity().getString(R.string.verification_confiration_message));
							mBtnNeg.setText(getActivity().getString(R.string.resend));
							mBtnPos.setText(getActivity().getString(R.string.m_verify));

							mBtnNeg.setOnClickListener(v -> {
								SparrowProgressDialog.showProgressDialog(getContext());
								new SecondaryDetailCall(profilePojo.getMobileCountryCode(),null, profilePojo.getMobile(),
										"Mobile");
							});
							mBtnPos.setOnClickListener(v -> {
								String otpValue = mEdtOtp.getText().toString();
								// An empty code is rejected before any call is made.
								if (otpValue.isEmpty()) {
									SparrowProgressDialog.show(getContext(), getView(),
											getActivity().getString(R.string.enter_the_otp));
									return;
								}
								SparrowProgressDialog.showProgressDialog(getContext());
								new SecondaryOTPCall(profilePojo.getMobileCountryCode(),profilePojo.getMobile(), otpValue, "OTP");
							});
						} else {
							SparrowProgressDialog.show(getContext(), dialogView.getRootView(), mSimpleResults.getError_message());
						}
					} else if (mEventModel.getType().equalsIgnoreCase("OTP")) {
						if (mSimpleResults.getSuccess() != null) {
							// Marks the stored profile as verified ("2") and redraws the badge as
							// the disabled green tick.
							profilePojo.setIsMobileVerified("2");
							onCheckVerification(profilePojo.getMobile(), mobileVerified, profilePojo.getIsMobileVerified(), 1);

							mVerificationDialog.dismiss();
							SparrowProgressDialog.show(getContext(), getView(), mSimpleResults.getSuccess_message());
						} else {
							SparrowProgressDialog.show(getContext(), dialogView.getRootView(), mSimpleResults.getError_message());
						}
					} else {
						if (mSimpleResults.getSuccess() != null) {
							// Email success closes the popup, leaves this screen and tells the
							// parent fragment.
							mVerificationDialog.dismiss();
							SparrowProgressDialog.show(getContext(), getView(), mSimpleResults.getSuccess_message());
							if (getFragmentManager() != null) {
								getFragmentManager().popBackStack();
							}
							if (onParentFragmentPopped != null) {
								onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
							}
						} else {
							SparrowProgressDialog.show(getContext(), dialogView.getRootView(), mSimpleResults.getError_message());
						}
					}
				}
			} else if (object instanceof FragmentPremiumPackages.UsernamePurchaseEvent) {
				// A purchase reported by the packages screen or by the payment page switches the
				// username icons to the purchased state and shows the after-purchase message.
				if (((FragmentPremiumPackages.UsernamePurchaseEvent) object).getResult().equals("Payment Success")) {

					usernamePurchased = "1";
					txtUserNameError.setVisibility(View.GONE);
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
					showAlertDialog(usernamePurchased);
				}
			} else if (object instanceof PaymentWebViewFragment.PaymentEvent) {
				if (((PaymentWebViewFragment.PaymentEvent) object).getPaymentStatus().equals("PAYMENT_SUCCESS")) {
					usernamePurchased = "1";
					txtUserNameError.setVisibility(View.GONE);
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
					showAlertDialog(usernamePurchased);
				}
			} else if (object instanceof NationalityAdapter.NationalityClickedEvent) {
				// The picked nationality replaces the one that will be sent on save.
				if (fragmentListNationality != null) {
					fragmentListNationality.dismiss();
				}
				nationality = ((NationalityAdapter.NationalityClickedEvent) object).getNationalityData().getNationality().trim();
				text_nationality.setText(nationality);
			}
		};
		// The subscription is added before connect, and both are kept in the composite so onStop
		// can dispose them together.
		_disposables.add(tListener.subscribe(consumer));

		_disposables.add(tListener.connect());
	}

	@Override
	public void onStop() {
		super.onStop();
		// clear disposes both the subscription and the connection, so events posted while the
		// fragment is stopped are not handled; onStart builds them again.
		_disposables.clear();
	}

	/**
	 * Sends all form values as one map to the profile update endpoint with the stored bearer
	 * token. On success it updates preferences and the local login row, tells the parent fragment
	 * and leaves the screen.
	 */
	private void updateProfile(String email, String mobile, String mobileCountryCode, String name, String user_name, String user_location, String timezone, String user_sex, String user_birth_date, String file_name, String nationality) {

		String userId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
		if (GlobalMethods.isNetworkAvailable(getActivity())) {
			SparrowProgressDialog.showProgressDialog(getActivity());
			String access_token = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
			HashMap<String, String> map = new HashMap<>();
			// The form holds usernames without "@", and they are sent with it.
			map.put("user_name", "@" + user_name);
			map.put("dob", user_birth_date);
			map.put("gender", user_sex);
			// The placeholder shown when no location is known, in English or Arabic, is sent as an
			// empty location.
			map.put("location", user_location.equals("Location not available") || user_location.equals("الموقع غير متوفر") ?
					"" : user_location);
			map.put("timezone", timezone);
			// The picture key is sent only when an upload name exists, so an empty name leaves the
			// server picture as it is.
			if (file_name != null) {
				if (file_name.length() > 0) {
					map.put("user_profile_pic", file_name);
				}
			}
			map.put("fullName", name);
			map.put("email", email);
			// Non-empty numbers pass through GlobalMethods.removeZerosIfAny; empty or null values
			// are sent unchanged.
			map.put("mobile", mobile != null && !mobile.isEmpty() ? GlobalMethods.removeZerosIfAny(mobile) : mobile);
			map.put("mobile_country_code", mobileCountryCode);
			// A null nationality or the literal text "null" is sent as an empty string.
			if (nationality == null || nationality.equals("null")) {
				map.put("nationality", "");
			} else {
				map.put("nationality", nationality);
			}

			Call<SignupModel> profileUpdateCall = ApiClient.getClient().create(RetrofitApiInterface.class).updateUserProfile(access_token, userId, map);

			profileUpdateCall.enqueue(new Callback<SignupModel>() {
				@Override
				public void onResponse(Call<SignupModel> call, Response<SignupModel> response) {
					// The response counts as a success when it succeeded or carries no error body;
					// otherwise the error branch reads the server message.
					if (response == null || response.isSuccessful() || response.errorBody() == null) {
						SignupModel profileUpdateResponse = response.body();
						SparrowProgressDialog.hideProgressDialog(getActivity());
						// The username is stored without "@"; the check handlers strip "@" from
						// the saved value anyway.
						SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.FULL_NAME, name);
						SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_NAME, user_name);
						SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TIMEZONE, timezone);

						// The stored picture is replaced only when a new picture name was sent.
						if (file_name != null && !file_name.isEmpty()) {
							SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC, file_name);
						}
						Uri loginUri = SparrowContract.SparrowLoginEntry.CONTENT_URI;
						ContentValues contentValues = new ContentValues();

						contentValues.put("full_name", name);
						if (file_name != null && !file_name.isEmpty()) {
							contentValues.put("user_profile_pic", file_name);
							contentValues.put("user_profile_pic", file_name);
						}

						// The login row is updated through the content resolver only while the
						// fragment is still attached.
						if (getActivity() != null) {
							getActivity().getContentResolver()
									.update(loginUri, contentValues, null, null);
						}
						if (onParentFragmentPopped != null) {
							onParentFragmentPopped.onFragmentPopped(getTargetRequestCode());
						}
						if (getView() != null) {
							// popBackStackImmediate closes this screen at once, after the success
							// message is queued.
							SparrowProgressDialog.show(getActivity(), getView(), profileUpdateResponse.getSuccess_message());
							if (getFragmentManager() != null) {
								getFragmentManager().popBackStackImmediate();
							}
						}
					} else {
						SparrowProgressDialog.hideProgressDialog(getActivity());
						// Retrofit's converter parses the error body into the same model to read
						// its error message; parse failures are only logged.
						Converter<ResponseBody, SignupModel> errorConverter = ApiClient.getClient().responseBodyConverter(SignupModel.class, new Annotation[0]);
						SignupModel mProfileUpdateResponse;
						try {
							mProfileUpdateResponse = errorConverter.convert(response.errorBody());
							SparrowProgressDialog.show(getActivity(), getView(), mProfileUpdateResponse.getError_message());
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<SignupModel> call, Throwable t) {
					SparrowProgressDialog.hideProgressDialog(getActivity());
					// The progress dialog is hidden first; the message is shown only while an
					// activity is attached.
					if (getActivity() == null) return;
					SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.m_InternalError));
				}
			});
		} else {
			SparrowProgressDialog.show(getActivity(), getView(), getString(R.string.m_isNetwork));
		}
		// Runs right after the update request is queued, whether or not the network was available,
		// and before the update reply arrives.
		new UpdateUsernameCall(user_name);
	}

	@Click (2131363209)
	void onUserLocation() {
		// Cleared so a later onResume does not report a stale payment result.
		PAYMENT_FROM = "";
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		// The chosen location comes back in onActivityResult under LOCATION_GETTER.
		LocationListActivity_.intent(this).startForResult(LOCATION_GETTER);
	}

	@Click (2131363272)
	void onUserTimezone() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		// A new list is made each time, and the field keeps the latest one so the bus handler can
		// close it.
		fragmentListRegions = new FragmentListTimezones();
		fragmentListRegions.show(getFragmentManager(), "timezone_tags");
	}

	private FragmentListNationality fragmentListNationality = null;
	private String nationality = "";

	@Click (2131363226)
	void onNationalityClick() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		fragmentListNationality = new FragmentListNationality();
		fragmentListNationality.show(getFragmentManager(), "nationality_tags");
	}

	@Click (2131362350)
	void onPickImageClicked() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		// The sheet calls back onCameraPhotoClicked or onGalleryPhotoClicked through
		// OnCaptureOptionsClicked.
		BottomSheetDialogFragment fragment = new CaptureDialogFragment();
		fragment.setTargetFragment(this, REQUEST_PICK_PHOTO);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			fragment.show(getFragmentManager(), fragment.getTag());
		} else {
			fragment.show(getFragmentManager(), fragment.getTag());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		isPageLoaded = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Gallery and camera results both carry the chosen paths in the "Data" list, which must
		// hold at least one entry; only the first is used. The upload type is set to 2 for the
		// gallery and 1 for the camera.
		if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
			ArrayList<String> result = intent.getStringArrayListExtra("Data");
			AddNewPost.setUploadType(2);

			fileUri = Uri.fromFile(new File(result.get(0)));
			if (fileUri != null) {
				ImageUtils.setResizedImageUri(image_profile,fileUri);
			}
		} else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
			AddNewPost.setUploadType(1);
			ArrayList<String> result = intent.getStringArrayListExtra("Data");
			fileUri = Uri.fromFile(new File(result.get(0)));
			if (fileUri != null) {
				ImageUtils.setResizedImageUri(image_profile, fileUri);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == LOCATION_GETTER) {
			// The chosen location is shown and is read back from the field on save.
			String currentUserLocation = intent.getExtras().getString("dataLocation");
			location.setText(currentUserLocation);
		} else if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER) {
			String countryCode = intent.getExtras().getString("dataCode");
			ccdText.setText(countryCode);
			// Recomputes the mobile badge from the stored profile after a new code is chosen.
			onCheckVerification(profilePojo.getMobile(), mobileVerified, profilePojo.getIsMobileVerified(), 1);
		}
	}


	/**
	 * Uploads the picture to S3 under a name from AWSUtils.getUploadFileName. Progress and
	 * completion come back as ProfilePicUploadEvent on the bus, where completion hides the
	 * progress and continues with onUpdateDetails.
	 */
	private void uploadToAWS(Uri fileUri) {

		SparrowProgressDialog.showProgressDialog(getActivity());
		HashMap<Uri, String> mUriS3keyNamePairs;

		mUriS3keyNamePairs = new HashMap<>();

		// ImageUtils.getPath must resolve the URI to a file path; the file's own name is the base
		// for the upload name.
		String filePath = ImageUtils.getPath(getContext(), fileUri);
		File file = new File(filePath);
		String file_name = file.getName();
		String fileName = AWSUtils.getUploadFileName(getContext(), file_name);
		mUriS3keyNamePairs.put(fileUri, fileName);
		awsUploadAsync = new AWSUploadAsync(getActivity(), mUriS3keyNamePairs);

		awsUploadAsync.execute();
	}

	@Override
	public void onCameraPhotoClicked() {
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		intent.putExtra("mode", 5);
		startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}

	@Override
	public void onGalleryPhotoClicked() {
		Intent intent = new Intent(getActivity(), GalleryActivity.class);
		// One picture at most, with the camera option off.
		intent.putExtra("maxSelection", 1);
		intent.putExtra("mode", 1);
		intent.putExtra("isCamera", false);
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Click (R.id.update_profile)
	void onUpdateProfile() {

		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}

		// Runs first so isUpdateRequired reflects the current form; a picked picture is still
		// uploaded even when nothing else changed.
		checkIfAnyDataChanged();
		if (fileUri != null) {
			uploadToAWS(fileUri);
		} else if (isUpdateRequired) {
			onUpdateDetails();
		} else {
			SparrowProgressDialog.show(getActivity(), fragment_mainLayout, getString(R.string.code_no_changes));
		}
	}

	@Click (R.id.vet_gender)
	void actionSelectGender() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
			return;
		}
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		final String gender[] = getResources().getStringArray(R.array.gender);
		alertDialog.setItems(gender, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Keeps the drop-down arrow at the end of the field after a choice.
				vet_gender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_drop_down, 0);
				vet_gender.setText(gender[which]);
			}
		});
		alertDialog.show();
	}

	/**
	 * Reads the form, converts gender and birth date to server form, checks the fields in order
	 * and calls updateProfile only when every check passes; each failed check shows one message
	 * and stops.
	 */
	private void onUpdateDetails() {
		name = text_name.getText().toString().trim();
		user_name = text_user_name.getText().toString().trim();
		user_location = location.getText().toString().trim();
		mobile = txt_mobile.getText().toString().trim();
		email = txt_email.getText().toString().trim();
		ccd = ccdText.getText().toString().trim();
		String gender = vet_gender.getText().toString();
		// Only the English labels map to codes; any other text keeps the previous selectedSex.
		if (gender != null) {
			if (gender.equals("Male")) {
				selectedSex = "0";
			} else if (gender.equals("Female")) {
				selectedSex = "1";
			} else if (gender.equals("Not Specified")) {
				selectedSex = "2";
			}
		} else selectedSex = "0";

		String user_profile_pic = "";
		// With a new picture the upload's file name is read from the "File_Name" preference;
		// without one an empty name is sent, which updateProfile leaves out.
		if (fileUri != null) {
			user_profile_pic = SharedPreference.getInstance().getStringPreference("File_Name");
		}

		// The field shows dd-MMM-yyyy in the device locale, and the server takes dd-MM-yyyy. Text
		// that does not parse, such as an empty field, is sent as it is.
		String user_birth_date = text_dob.getText().toString();
		try {
			user_birth_date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).parse(user_birth_date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Order of checks: username validity, then empty name, then empty username, then the
		// contact field the registration type lets the user edit.
		if (isUsernameValid == false) {
			SparrowProgressDialog.show(getContext(), fragment_mainLayout, getActivity().getString(R.string.invalid_username));

		} else if (TextUtils.isEmpty(name)) {
			SparrowProgressDialog.show(getContext(), fragment_mainLayout, getActivity().getString(R.string.name_cannot_be_empt));

		} else if (TextUtils.isEmpty(user_name)) {
			SparrowProgressDialog.show(getContext(), fragment_mainLayout, getActivity().getString(R.string.username_cannot_be_empty));

		} else {
			// Mobile sign-ups can only change the email, so only a non-empty email is validated;
			// other sign-ups validate a non-empty mobile number.
			if (profilePojo.getRegType().equals("mobile")) {
				String userEmail = txt_email.getText().toString().trim();
				if (!userEmail.isEmpty() && !(GlobalMethods.isValidEmail(userEmail))) {
					SparrowProgressDialog.show(getContext(), fragment_mainLayout, getActivity().getString(R.string.invalid_email));
				} else {
					updateProfile(email, mobile, ccd, name, user_name, user_location, userTimeZone, selectedSex, user_birth_date, user_profile_pic, nationality);
				}
			} else {
				String mobileNumber = txt_mobile.getText().toString().trim();
				if (!mobileNumber.isEmpty() && !(GlobalMethods.isValidMobile(mobileNumber))) {
					SparrowProgressDialog.show(getContext(), fragment_mainLayout, getActivity().getString(R.string.invalid_mobile_number));
				} else {
					String mobileCountryCode = ccdText.getText().toString().trim();
					// A number without a country code, or a code without a number, is rejected.
					if (!mobileNumber.isEmpty() && mobileCountryCode.isEmpty()) {
						SparrowProgressDialog.show(getContext(), getView(), getActivity().getString(R.string.description_select_country));
						return;

					} else if (mobileNumber.isEmpty() && !mobileCountryCode.isEmpty()) {
						SparrowProgressDialog.show(getContext(), getView(), getString(R.string.invalid_mobile_number));
						return;

					}
					updateProfile(email, mobile, ccd, name, user_name, user_location, userTimeZone, selectedSex, user_birth_date, user_profile_pic, nationality);
				}
			}
		}
	}

	/**
	 * Compares the trimmed form values with the stored profile one field after another. Each
	 * comparison sets isUpdateRequired outright, so after the call the flag holds only the last
	 * comparison, the gender one. The gender label is also mapped to selectedSex, as in
	 * onUpdateDetails.
	 */
	public void checkIfAnyDataChanged() {
		String nameStr = text_name.getText().toString().trim();
		String user_nameStr = text_user_name.getText().toString().trim();
		String user_locationStr = location.getText().toString().trim();
		String user_birth_dateStr = text_dob.getText().toString();
		String genderStr = vet_gender.getText().toString();
		if (genderStr != null) {
			if (genderStr.equals("Male")) {
				selectedSex = "0";
			} else if (genderStr.equals("Female")) {
				selectedSex = "1";
			} else if (genderStr.equals("Not Specified")) {
				selectedSex = "2";
			}
		} else selectedSex = "0";

		if (nameStr != null) {
			if (!nameStr.equals(profilePojo.getFullName())) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		} else {
			if (profilePojo.getFullName() != null) isUpdateRequired = true;
			else isUpdateRequired = false;

		}

		if (user_nameStr != null) {
			if (!user_nameStr.equals(profilePojo.getUserName())) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		} else {
			if (profilePojo.getUserName() != null) isUpdateRequired = true;
			else isUpdateRequired = false;

		}

		if (user_locationStr != null) {
			if (!user_locationStr.equals(profilePojo.getLocation())) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		} else {
			if (profilePojo.getLocation() != null) isUpdateRequired = true;
			else isUpdateRequired = false;

		}

		if (user_birth_dateStr != null) {
			if (!user_birth_dateStr.equals(profilePojo.getDob())) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		} else {
			if (profilePojo.getDob() != null) isUpdateRequired = true;
			else isUpdateRequired = false;

		}
		if (genderStr != null) {
			if (!genderStr.equals(profilePojo.getGender())) {
				isUpdateRequired = true;
			} else {
				isUpdateRequired = false;
			}
		} else {
			if (profilePojo.getGender() != null) isUpdateRequired = true;
			else isUpdateRequired = false;

		}
	}

	@Click (R.id.text_ccd)
	void onSelectCountryClicked() {
		// Uses the shared 600 ms throttle; the chosen code returns in onActivityResult under
		// COUNTRY_GETTER.
		if (!isInvalidClick()) {
			CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
		}
	}

	@Click (2131362034)
	void onSelectCountryLayoutClicked() {
		PAYMENT_FROM = "";
		if (!isInvalidClick()) {
			CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
		}
	}

	@TextChange (R.id.text_user_name)
	void onUserNameTextChange() {
		// The username copy is kept current on every edit, but the check runs only while the field
		// has focus.
		user_name = text_user_name.getText().toString().trim();
		if (hasFocusUsername)
			checkUserName(user_name);
	}


	@FocusChange (R.id.text_user_name)
	void focusChanged(View v, boolean hasFocus) {
		// Losing focus hides the error and brings back the purchase icon when the name is not
		// purchased; gaining focus hides that icon and validates the current text.
		hasFocusUsername = hasFocus;
		if (!hasFocus) {
			if (txtUserNameError != null) {
				txtUserNameError.setVisibility(View.GONE);
			}
			// usernamePurchased must be non-null here.
			if (mImgPurchase != null && (usernamePurchased.equals("0"))) {
				mImgPurchase.setVisibility(View.VISIBLE);
				mImgPurchase.setImageResource(R.drawable.ic_username_purchase);
				if (mImgTick != null)
					mImgTick.setVisibility(View.GONE);
			} else {
				if (mImgPurchase != null) {
					mImgPurchase.setVisibility(View.GONE);
				}
			}
		} else {
			if (mImgPurchase != null) {
				mImgPurchase.setVisibility(View.GONE);
			}
			if (text_user_name != null) {
				checkUserName(text_user_name.getText().toString().trim());
			}
		}

	}


	/**
	 * Redraws the username icons only when the field equals the saved username without its "@": a
	 * tick when valid, otherwise a warning with the rule text for the current purchase state.
	 * Returns whether the names matched.
	 */
	private boolean manageUsernameChangeIcon() {
		String savedUserName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_NAME);
		if (savedUserName != null && savedUserName.startsWith("@")) {
			savedUserName = savedUserName.substring(1).trim();
		}
		user_name = text_user_name.getText().toString().trim();
		if (user_name.equals(savedUserName)) {
			mImgTick.setVisibility(View.VISIBLE);
			if (usernamePurchased != null && (usernamePurchased.equals("0"))) {
				if (isUsernameValid == true) {
					mImgTick.setVisibility(View.VISIBLE);
					txtUserNameError.setVisibility(View.GONE);
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
				} else {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_warning);
					txtUserNameError.setVisibility(View.VISIBLE);
					txtUserNameError.setText(getString(R.string.user_name_error));
				}

			} else if (usernamePurchased != null && (usernamePurchased.equals("1"))) {
				mImgPurchase.setVisibility(View.GONE);
				mImgTick.setVisibility(View.VISIBLE);
				if (isUsernameValid == true) {
					txtUserNameError.setVisibility(View.GONE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
				} else {
					txtUserNameError.setVisibility(View.VISIBLE);
					txtUserNameError.setText(getString(R.string.user_name_error_after_purchase));
					mImgTick.setImageResource(R.drawable.ic_warning);
				}

			}

			return true;
		}
		return false;
	}

	@Click (R.id.btnCallUp)
	public void onUsernameIndicationClicked() {
		// The indicator reacts only after purchase and only for a valid name.
		if (!isInvalidClick() && isUsernameValid == true && usernamePurchased.equals("1")) {
			showAlertDialog(usernamePurchased);
		}

	}

	@Click (R.id.mImgPurchase)
	public void onUsernamePurchaseClicked() {
		// The purchase icon offers the upgrade only while the name is not purchased.
		if (!isInvalidClick() && usernamePurchased.equals("0")) {
			showAlertDialog(usernamePurchased);

		}

	}

	private AlertDialog alertDialog;

	/**
	 * The parameter shadows the field. With "0" the dialog explains the unique-name offer and its
	 * button opens the premium packages screen marked as coming from "profile"; with "1" it
	 * confirms the purchase and its button only closes the dialog.
	 */
	private void showAlertDialog(String usernamePurchased) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_upgrade_premium, null);
		alertBuilder.setView(dialogView);
		final TextView mTxtUpgradeMessage = (TextView) dialogView.findViewById(R.id.vtv_message);
		final TextView mTxtBackground = (TextView) dialogView.findViewById(R.id.vtv_upgrade_to_premium);

		if (usernamePurchased.equals("0")) {
			mTxtUpgradeMessage.setText(getString(R.string.unique_name_before_buying));
			mTxtBackground.setText(getString(R.string.proceed));

		} else if (usernamePurchased.equals("1")) {
			mTxtUpgradeMessage.setText(getString(R.string.unique_name_after_buying));
			mTxtBackground.setText(getActivity().getString(R.string.ok));

		}


		mTxtBackground.setOnClickListener(v -> {
			if (usernamePurchased.equals("0")) {
				if (!isInvalidClick()) {
					replaceFragment(FragmentPremiumPackages_.builder().from("profile").build(), R.id.fragment_mainLayout, true);
				}
			}
			// The field holds the latest dialog, so this button closes the dialog it belongs to.
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
		});

		alertDialog = alertBuilder.create();
		alertDialog.show();
	}

	/**
	 * Validates the name locally by purchase state and, when the rules pass, asks the server
	 * through CheckUsernameCall, whose reply is the CheckUsernameEvent handled in onStart. Both
	 * states need a non-empty full name and a loaded page.
	 */
	private void checkUserName(String user_name) {

		String userId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

		if (usernamePurchased != null && (usernamePurchased.equals("0"))) {
			if (user_name.length() > 0) {
				Pattern USER_NAME_PATTERN_PATTERN = Pattern.compile(USER_NAME_PATTERN);
				Matcher matcher = USER_NAME_PATTERN_PATTERN.matcher(user_name);
				// Before purchase a name needs at least 6 characters, a dot that is neither first
				// nor last, and a letter plus a digit. "john.doe1" passes and is sent to the
				// server; "john1" fails for lack of a dot and shows the error.
				if (6 <= user_name.length() && !name.isEmpty() && isPageLoaded && !user_name.startsWith(".") &&
						!user_name.endsWith(".") && user_name.contains(".") && matcher.matches()) {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
					isUpdateRequired = true;
					isUsernameValid = true;
					txtUserNameError.setVisibility(View.GONE);
					new CheckUsernameCall(getActivity(), user_name, userId, false);


				} else {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_warning);
					txtUserNameError.setVisibility(View.VISIBLE);
					txtUserNameError.setText(getString(R.string.user_name_error));
					isUpdateRequired = false;
					isUsernameValid = false;
				}
			} else {
				// An empty name shows the rule text and hides the icon without changing the flags.
				txtUserNameError.setVisibility(View.VISIBLE);
				txtUserNameError.setText(getString(R.string.user_name_error));
				mImgTick.setVisibility(View.GONE);
			}
		} else if (usernamePurchased != null && (usernamePurchased.equals("1"))) {
			if (user_name.length() > 0) {

				Pattern USER_NAME_PATTERN_PATTERN = Pattern.compile(USER_NAME_PATTERN_AFTER_PURCHASE);
				Matcher matcher = USER_NAME_PATTERN_PATTERN.matcher(user_name);

				// After purchase 3 characters starting with a letter or digit suffice: "ab1"
				// passes at exactly 3, "_ab" fails the pattern.
				if (3 <= user_name.length() && !name.isEmpty() && isPageLoaded && matcher.matches()) {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_action_valid);
					isUpdateRequired = true;
					isUsernameValid = true;
					txtUserNameError.setVisibility(View.GONE);
					new CheckUsernameCall(getActivity(), user_name, userId, false);
				} else {
					mImgPurchase.setVisibility(View.GONE);
					mImgTick.setVisibility(View.VISIBLE);
					mImgTick.setImageResource(R.drawable.ic_warning);
					txtUserNameError.setVisibility(View.VISIBLE);
					txtUserNameError.setText(getString(R.string.user_name_error_after_purchase));
					isUpdateRequired = false;
					isUsernameValid = false;
				}
			} else {
				txtUserNameError.setVisibility(View.VISIBLE);
				txtUserNameError.setText(getString(R.string.user_name_error_after_purchase));
				mImgTick.setVisibility(View.GONE);
			}
		}
	}

	@Click (R.id.txt_user_name_error)
	void onUserNameErrorClick() {
		// Tapping the error text only hides it; the validity flag is left as it is.
		if (txtUserNameError != null) {
			txtUserNameError.setVisibility(View.GONE);
		}
	}


	/**
	 * Every call records its time, so taps closer than 600 ms to the previous one stay rejected.
	 * After a long gap a tap at 1000 ms passes; one at 1400 ms is rejected and moves the mark, and
	 * one at 1900 ms is rejected too, being 500 ms after the last.
	 */
	boolean isInvalidClick() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 600) {
			mLastClickTime = SystemClock.elapsedRealtime();
			return true;
		}
		mLastClickTime = SystemClock.elapsedRealtime();
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A "profile" payment result switches the username to the purchased state and shows the
		// after-purchase message; "profile_failed" only shows the failure message.
		if (PAYMENT_FROM != null && !PAYMENT_FROM.isEmpty() && PAYMENT_FROM.equalsIgnoreCase("profile")) {
			SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_success));
			usernamePurchased = "1";
			txtUserNameError.setVisibility(View.GONE);
			mImgPurchase.setVisibility(View.GONE);
			mImgTick.setVisibility(View.VISIBLE);
			mImgTick.setImageResource(R.drawable.ic_action_valid);
			showAlertDialog(usernamePurchased);
		} else if (PAYMENT_FROM != null && !PAYMENT_FROM.isEmpty() && PAYMENT_FROM.equalsIgnoreCase("profile_failed")) {
			SparrowProgressDialog.show(getContext(), getView(), getString(R.string.payment_failed));

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so a later instance does not report this payment result.
		PAYMENT_FROM = "";
	}
}
