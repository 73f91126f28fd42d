/*
 * Runs the sign-in screen. It reads a phone number or email plus a password, checks them, and
 * starts a LoginCall whose result comes back later as an event on the application-wide RxBus, not
 * as a return value. The subscription opened in onStart and cleared in onStop handles three event
 * types: login results, channel authentication messages and OTP verification results. A successful
 * login wipes the local login stores and preferences, writes the new user's data and restarts at
 * TabControllerActivity, while error codes lead to reactivation, contact or verification-pending
 * dialogs. The credentials last submitted stay in fields so the reactivation dialog can send them
 * again.
 */
package com.selmevia.sparrows.Login;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.LoginCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.GetChannelAuthMessageCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.register.OTPVerificationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUser;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.VerificationPending;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.PushNotification.NotificationUtils;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;
import com.selmevia.sparrows.Signup.VerifyOtp.VerifyMobileOtpFragment_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

/**
 * This Fragment controls the login functionalities of the User
 */
@EFragment(R.layout.fragment_login)
public class LoginFragment extends BackRootFragment {
    @ViewById(R.id.input_layout_email)
    TextInputLayout ETPhoneLayout;
    /**
     * A single field takes either a phone number or an email; onLoginClicked decides which one it
     * holds by validating the text.
     */
    @ViewById(R.id.m_phone_email)
    TextInputEditText ETPhone;
    @ViewById(R.id.m_password)
    TextInputEditText ETPassword;
    @ViewById(R.id.btn_login)
    Button BtnLogin;
    @ViewById(R.id.layout_login)
    RelativeLayout LayoutContent;
    @ViewById(R.id.text_forget_pass)
    TextView BtnForgotPassword;
    @ViewById(R.id.progress_login)
    ProgressBar mProgress;
    @ViewById(R.id.edit_country)
    TextInputEditText ETCountry;
    @ViewById(R.id.til_country)
    TextInputLayout ccdLayout;
    @ViewById(R.id.bottom)
    LinearLayout bottomLayout;
    /**
     * When true, init fills in and hides the credential and country fields, onLoginClicked skips
     * the country check, and clearAllDB passes the negated value to deleteSparrowDb.
     */
    @FragmentArg
    boolean isFromMultiAccount = false;
    /**
     * When true, a successful login does not restart the app; it posts a "reactivate_success"
     * SimpleResults on the bus and pops the parent's child back stack.
     */
    @FragmentArg
    boolean isToReactivateAccount = false;
    @FragmentArg
    String loginCredential = null;
    @FragmentArg
    String countryCodeCredential = null;
    /**
     * Set from the device ISO in init, from the chooser result, and again from the country field
     * text on every login click, which overrides the two earlier values.
     */
    private String countryCode;
    private String mPassword = "";
    private String mPhoneNumber = "";
    private AlertDialog mLogoutDialog;
    /**
     * Shared by all four click handlers, so a tap on any one of them blocks the others for 500 ms
     * too.
     */
    private long mLastClickTime = 0;
    /**
     * Characters the phone field rejects; the country code is entered in its own field.
     */
    private String blockCharacterSet = "+";
    /**
     * Request code for the country chooser, checked again in onActivityResult.
     */
    private int COUNTRY_GETTER = 101;
    /**
     * Created fresh in each onStart and cleared in onStop, so bus events are handled only while
     * the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * Under the InputFilter contract, returning "" drops the inserted text and returning null
     * keeps it unchanged.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // The test uses the whole inserted chunk: a typed "+" gives "+".contains("+") true and
            // is dropped.
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    /**
     * Sets up the views once they are injected
     */
    @AfterViews
    protected void init() {
        setHasOptionsMenu(true);
        afterView();
        hideBackNavigation();
        showToolBar();
        setTitle(getString(R.string.Login_title));
        // Later calls to setFilters replace the whole array, which is why onTextPhoneChanged adds
        // this filter again each time.
        ETPhone.setFilters(new InputFilter[]{filter});
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        // Shows the keyboard on entry and resizes the layout so the login button stays reachable
        // above it.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETPhone, getContext());
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        BtnLogin.setEnabled(true);
        // The credential is written into the phone field before that field is hidden, so
        // onLoginClicked still reads it from there.
        if (isFromMultiAccount) {
            ccdLayout.setVisibility(View.GONE);
            ETPhone.setText(loginCredential);
            ETPhone.setVisibility(View.GONE);
            ETPhoneLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            BtnForgotPassword.setVisibility(View.GONE);
            ETCountry.setText(countryCodeCredential);
        }

        // Takes the text after the last '+' as the numeric code: a value ending in "+91" gives
        // "91", and with no '+' lastIndexOf returns -1, so the whole trimmed string is kept.
        String mCurrentIso = GlobalMethods.getCountryIso(getActivity());
        if (!mCurrentIso.isEmpty()) {
            countryCode = mCurrentIso.substring(mCurrentIso.lastIndexOf('+') + 1).trim();
            if (!countryCode.isEmpty()) {
                String countryTxt = ETCountry.getText().toString().trim();
                // Fills the field only when it is empty, so a code already set from
                // countryCodeCredential is kept.
                if (countryTxt.length() == 0) {
                    ETCountry.setText(countryCode);
                }
            } else {
                setCountryHint(getActivity().getString(R.string.ccd));
            }
        } else {
            // Without a device ISO an empty field is cleared and given a hint instead of a value.
            String countryTxt = ETCountry.getText().toString().trim();
            if (countryTxt.length() == 0) {
                ETCountry.getText().clear();
                setCountryHint(getActivity().getString(R.string.ccd));
            }
        }
        ETPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setCountryHint(String mCountryHint) {
        ETCountry.setHint(mCountryHint);
    }

    @Click(R.id.edit_country)
    void onCountryChooserClicked() {
        // Preventing double clicks, using a threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The selection returns through onActivityResult under COUNTRY_GETTER.
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras are read only for an OK result with the matching request code and are
        // expected to carry the code under "dataCode".
        if ((resultCode == Activity.RESULT_OK)) {
            if (requestCode == COUNTRY_GETTER) {
                ETCountry.setText(data.getExtras().getString("dataCode"));
                countryCode = data.getExtras().getString("dataCode");
            }
        }
    }

    /**
     * Text Watcher for the phone / email field
     */
    @TextChange(R.id.m_phone_email)
    void onTextPhoneChanged() {
        if (ETPhone != null) {
            // Kept up to date on every keystroke; onLoginClicked reads the field again anyway.
            mPhoneNumber = ETPhone.getText().toString().trim();
        }

        // The country field appears only for non-empty, all-digit input; an email or mixed text
        // hides it.
        if (TextUtils.isEmpty(mPhoneNumber) || !TextUtils.isDigitsOnly(mPhoneNumber)) {
            ccdLayout.setVisibility(View.GONE);
        } else {
            // In multi-account mode the country layout stays hidden even for digits.
            if (!isFromMultiAccount) {
                ccdLayout.setVisibility(View.VISIBLE);
            }
            ETCountry.setEnabled(true);
            ETCountry.setAlpha(1);
        }

        // Input that already validates as a mobile number is capped at 12 characters, and anything
        // else at 50; the '+' filter is passed again because setFilters replaces the array.
        if (GlobalMethods.isValidMobile(mPhoneNumber)) {
            ETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), filter});
        } else {
            ETPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), filter});
        }
    }

    /**
     * Replaces the current fragment with the instance of {@link ForgetPasswordFragment_}
     */
    @Click(R.id.text_forget_pass)
    public void onForgetPass() {
        // Preventing double clicks, using a threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Uses the same debounce timestamp as the other buttons before swapping in the reset
        // screen.
        replaceStartFragment(new ForgetPasswordFragment_());
    }

    /**
     * Validates the credentials and start's login api
     */
    @Click(R.id.btn_login)
    public void onLoginClicked() {

        // Preventing double clicks, using a threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The debounce check comes first, so a repeated tap neither hides the keyboard nor sends a
        // second request.
        hideSoftKeyboard();
        // All three values are read again from the fields, so the stored fields hold exactly what
        // was submitted, which the reactivation dialog later reuses.
        mPhoneNumber = ETPhone.getText().toString().trim();
        mPassword = ETPassword.getText().toString().trim();
        countryCode = ETCountry.getText().toString().trim();
        // Email is tested before phone, so text valid as both takes the email branch.
        boolean isEmail = GlobalMethods.isValidEmail(mPhoneNumber);
        boolean isPhone = GlobalMethods.isValidMobile(mPhoneNumber);

        // Checks run in order: empty identifier, empty password, email, phone; text that is
        // neither email nor phone gets the same message as an empty identifier.
        if (mPhoneNumber != null && mPhoneNumber.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_email_phone));
        } else if (mPassword != null && mPassword.isEmpty()) {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_password_empty));
        } else if (isEmail) {
            // The spinner replaces the form until a LoginEvent arrives or onStop restores it.
            LayoutContent.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // Email login passes an empty mobile and country code; the fourth argument is "0" here
            // and "1" in the reactivation retry.
            new LoginCall(getActivity(), "", mPhoneNumber, mPassword, "0", "");

        } else if (isPhone) {
            // Country is required only for phone logins outside multi-account mode.
            if (!isFromMultiAccount && (countryCode == null || countryCode.isEmpty() || countryCode.length() == 0)) {
                SparrowProgressDialog.show(getContext(), getView(), getString(R.string.country_cannot_be_empty));
            } else {
                LayoutContent.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                // The number is passed through removeZerosIfAny before sending, while the raw text
                // stays in mPhoneNumber.
                new LoginCall(getActivity(), GlobalMethods.removeZerosIfAny(mPhoneNumber), "", mPassword, "0", countryCode);
            }
        } else {
            SparrowProgressDialog.show(getContext(), getView(), getString(R.string.error_email_phone));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();
        // publish() gives a connectable flowable; the consumer is subscribed before connect() at
        // the end, so it is attached when events start flowing.
        ConnectableFlowable<Object> publisher = _rxBus.asFlowable()
                .publish();

        Consumer<Object> consumerObject = new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Events of any other type reaching this consumer are ignored.
                if (o instanceof LoginCall.LoginEvent) {
                    LoginCall.LoginEvent loginEvent = (LoginCall.LoginEvent) o;

                    // Any login outcome, error or success, restores the form first.
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);

                    LoggedUserData loggedUserData = loginEvent.getLoggedUserData();
                    String error = loggedUserData.getError();
                    String errorMessage = loggedUserData.getErrorMessage();
                    // A non-null error code selects the dialog; unknown codes just show the
                    // server's message.
                    if (error != null) {
                        if (error.equals("deactivated_by_admin")) {
                            confirmReactivationAdmin(errorMessage);
                        } else if (error.equals("deactivated_by_user")) {
                            confirmReactivationUser(errorMessage);
                        } else if (error.equals("mobile_verification_pending")) {
                            showVerificationPendingDialog(loggedUserData.getVerificationPending(), errorMessage);
                        } else {
                            SparrowProgressDialog.show(getContext(), getView(), errorMessage);
                        }
                    } else if (!isToReactivateAccount) {

                        //Call channel authentication message call
                        new GetChannelAuthMessageCall();

                        // Deleting all the db's of news channels, sports and VroPay Apps
                        clearAllDB(getActivity());

                        // Storing user details from LoginResult to Sparrow DB
                        LoggedUser loggedUser = loggedUserData.getLoggedUser();
                        // Runs after clearAllDB, which deletes login rows and clears all
                        // preferences; reversing the order would erase the row inserted here and
                        // every preference written below.
                        ContentValues loginDetailsValues = SparrowDbUtils.ObjectToLoginValues(loggedUserData);
                        getContext().getContentResolver().insert(SparrowContract.SparrowLoginEntry.CONTENT_URI, loginDetailsValues);

                        // The numeric flag maps to true only for 1; any other value stores false.
                        boolean isDefaultNewsActive = loggedUser.getIsDefaultNewsActive().intValue() == 1;
                        // Storing in preference
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.ACCESS_TOKEN, loggedUserData.getAccessToken());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TIMEZONE, loggedUser.getTimeZone());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_MOBILE_COUNTRY_CODE, loggedUser.getMobileCountryCode());
                        // The id is stored as a string by appending "".
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_ID, loggedUser.getId() + "");
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_NAME, loggedUser.getUserName());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.FULL_NAME, loggedUser.getFullName());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC, loggedUser.getUserProfilePic());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_LOGGED, "Success");
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.PHONE, loggedUser.getMobile());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.USER_TYPE, String.valueOf(loggedUser.getUserType()));
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_VRO_ACC, loggedUser.isHaveVroAccount());
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_VRO_SPORTS_ACC, loggedUser.isHaveVroSportsAccount());
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.HAS_SPARROWS_ACC, loggedUser.isHaveSparrowsAccount());
                        SharedPreference.getInstance().setIntPreference(SharedPreferenceKeys.ACCOUNTID, loggedUserData.getAccountID());
                        // This value is stored under a literal key instead of a
                        // SharedPreferenceKeys constant.
                        SharedPreference.getInstance().setStringPreference("reg_type", loggedUser.getRegType());
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_STATUS, loggedUser.getUserAuthenticationStatus());
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED, isDefaultNewsActive);

                        // Clearing push notifications
                        try {
                            NotificationUtils.clearNotifications(getContext());
                        } catch (Exception e) {
                            Log.e("MPAndroidChart", "Excep  when clearing pushnotifications");
                        }

                        // Resets the soft-input mode that init set before this screen is left.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                        Intent mainActivityIntent = new Intent(getActivity(), TabControllerActivity.class);
                        SharedPreference.getInstance().setBooleanPreference(SharedPreferenceKeys.LOGIN_POPUP_STATE, true);
                        // NEW_TASK with CLEAR_TASK empties the task, so back from the tab screen
                        // does not return to login; finish() then ends this activity as well.
                        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainActivityIntent);
                        getActivity().finish();
                        NotificationUtils.clearNotifications(getContext());
                    } else {
                        // In reactivation mode the result goes back over the bus and this fragment
                        // is popped; getParentFragment() must be non-null here.
                        SimpleResults reactivateResults = new SimpleResults();
                        reactivateResults.setSuccess("reactivate_success");
                        reactivateResults.setSuccess_message(getActivity().getString(R.string.reactivate_success_message));
                        _rxBus.send(reactivateResults);
                        getParentFragment().getChildFragmentManager().popBackStack();
                    }
                } else if (o instanceof GetChannelAuthMessageCall.ChannelAuthMessageEvent) {
                    GetChannelAuthMessageCall.ChannelAuthMessageEvent channelAuthMessageEvent = (GetChannelAuthMessageCall.ChannelAuthMessageEvent) o;
                    AuthMessage authMessage = channelAuthMessageEvent.getAuthMessage();
                    // The auth message is kept as Gson JSON and only when present, so an empty
                    // response leaves the stored value alone.
                    if (authMessage != null) {
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.AUTHENTICATION_MESSAGE, new Gson().toJson(authMessage, AuthMessage.class));
                    }
                } else if (o instanceof OTPVerificationCall.OTPVerificationEvent) {

                    OTPVerificationCall.OTPVerificationEvent otpVerificationEvent = (OTPVerificationCall.OTPVerificationEvent) o;
                    SimpleResults simpleResults = otpVerificationEvent.getOTPResults();

                    // Success and error responses
                    if (simpleResults.getSuccess() != null) {

                        SparrowProgressDialog.hideProgressDialog(getContext());
                        Bundle bundle = new Bundle();

                        // Passing credentials
                        bundle.putString("mobile_number", otpVerificationEvent.getMobileNumber());
                        bundle.putString("country_code", otpVerificationEvent.getCountryCode());
                        bundle.putString("verify_from", "verify_login");

                        // Switching fragment
                        VerifyMobileOtpFragment_ verifyMobileOtpFragment = new VerifyMobileOtpFragment_();
                        verifyMobileOtpFragment.setArguments(bundle);
                        // The progress dialog opened by the send-OTP button is hidden before the
                        // screen is swapped.
                        replaceStartFragment(verifyMobileOtpFragment);
                    } else if (simpleResults.getError() != null) {
                        SparrowProgressDialog.hideProgressDialog(getContext());
                        SparrowProgressDialog.show(getContext(), getView(), simpleResults.getError_message());
                    }
                }
            }
        };

        _disposables.add(publisher.subscribe(consumerObject));
        _disposables.add(publisher.connect());
    }


    /**
     * Reuses a dialog layout that has a message and one action, relabelled to send an OTP for the
     * pending mobile number the server returned.
     */
    private void showVerificationPendingDialog(final VerificationPending verificationPending, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View logoutDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_upgrade_premium, null);
        builder.setView(logoutDialogView);

        TextView message_text = (TextView) logoutDialogView.findViewById(R.id.vtv_message);
        TextView tv_upgrade = (TextView) logoutDialogView.findViewById(R.id.vtv_upgrade_to_premium);

        message_text.setText(message);
        tv_upgrade.setText(getActivity().getString(R.string.send_otp));

        tv_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and starts the OTP call, whose result comes back as an
                // OTPVerificationEvent to the onStart consumer.
                if (mLogoutDialog != null)
                    mLogoutDialog.dismiss();
                SparrowProgressDialog.showProgressDialog(getContext());

                // Call verification call
                new OTPVerificationCall(1,
                        String.valueOf(verificationPending.getMobileCountryCode()),
                        String.valueOf(verificationPending.getMobile()),
                        "");
            }
        });

        mLogoutDialog = builder.create();

        // The new dialog is shown only when isClickedInvalid() returns false.
        if (!mLogoutDialog.isShowing())
            if (!isClickedInvalid()) {
                mLogoutDialog.show();
            }
    }

    /**
     * Deletes the login rows of five content providers, then the local database and all
     * preferences. Each provider is queried first and its rows are deleted only when the cursor is
     * non-null and holds rows.
     */
    private void clearAllDB(Context context) {
        // Uris
        Uri newsUri = Uri.parse("content://com.selmevia.vro/login_details");
        Uri chatUri = Uri.parse("content://com.selmevia.vrochat/login_details");
        Uri sportsUri = Uri.parse("content://com.landarix.vro.sports/vro_sports_login_details");
        Uri vroPayUri = Uri.parse("content://com.vropay/login_details");
        Uri sparowUri = Uri.parse("content://com.landarix.vro.storage.app/login_details");

        // Query for each app
        Cursor newsCursor = context.getContentResolver().query(newsUri, null, null, null, null);
        // ContentResolver.query returns null for a provider that is not installed, and the null
        // checks below skip it.
        Cursor chatCursor = context.getContentResolver().query(chatUri, null, null, null, null);
        Cursor sportsCursor = context.getContentResolver().query(sportsUri, null, null, null, null);
        Cursor vroPayCursor = context.getContentResolver().query(vroPayUri, null, null, null, null);
        Cursor sparrowCursor = context.getContentResolver().query(sparowUri, null, null, null, null);

        // Deleting all data of each app
        if (newsCursor != null && newsCursor.getCount() > 0)
            context.getContentResolver().delete(newsUri, null, null);

        if (chatCursor != null && chatCursor.getCount() > 0)
            context.getContentResolver().delete(chatUri, null, null);

        if (sportsCursor != null && sportsCursor.getCount() > 0)
            context.getContentResolver().delete(sportsUri, null, null);

        if (vroPayCursor != null && vroPayCursor.getCount() > 0)
            context.getContentResolver().delete(vroPayUri, null, null);

        if (sparrowCursor != null && sparrowCursor.getCount() > 0)
            context.getContentResolver().delete(sparowUri, null, null);

        // Cursors are closed only after all deletes, and each one is checked for null.
        if (newsCursor != null) newsCursor.close();
        if (chatCursor != null) chatCursor.close();
        if (sportsCursor != null) sportsCursor.close();
        if (vroPayCursor != null) vroPayCursor.close();
        if (sparrowCursor != null) sparrowCursor.close();

        // Deleting sparrow db and clearing the shared preference
        SparrowDbHelper.deleteSparrowDb(context, !isFromMultiAccount);
        SharedPreference.getInstance().clearPreference();
        // Written after clearPreference so this flag survives the wipe.
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Disposes both the subscription and the connection; events sent while stopped are not
        // seen.
        _disposables.clear();
        // Brings back the form so that returning to this screen does not leave the spinner on with
        // no pending event to hide it.
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Confirmation Dialog for re-activating the user's account
     *
     * @param reason Message shown in the dialog
     */
    private void confirmReactivationUser(String reason) {

        // custom dialog
        View logoutDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_logout_common_auth, null);

        // Dialog that resends the stored credentials with the reactivate flag after the server
        // reports the account was deactivated by the user.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(logoutDialog);

        Button ok = (Button) logoutDialog.findViewById(R.id.btn_ok);
        Button cancel = (Button) logoutDialog.findViewById(R.id.btn_cancel);

        TextView title = (TextView) logoutDialog.findViewById(R.id.text_title);
        TextView content = (TextView) logoutDialog.findViewById(R.id.text_content);


        ok.setText(getContext().getString(R.string.reactivate));
        title.setText(getActivity().getString(R.string.confirm_reactivation));
        content.setText(reason);

        // Back presses and outside touches are both disabled, so only the two buttons can close
        // the dialog.
        builder.setCancelable(false);
        mLogoutDialog = builder.create();
        mLogoutDialog.setCancelable(false);
        mLogoutDialog.setCanceledOnTouchOutside(false);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLogoutDialog.dismiss();
                // Cleared so the null check in the verification dialog treats no dialog as open.
                mLogoutDialog = null;

                // Showing progress bar
                LayoutContent.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);

                // Uses mPhoneNumber, mPassword and countryCode as set by the last login click,
                // with "1" where the normal login passes "0".
                boolean isEmail = GlobalMethods.isValidEmail(mPhoneNumber);
                boolean isPhone = GlobalMethods.isValidMobile(mPhoneNumber);
                if (isEmail)
                    new LoginCall(getActivity(), "", mPhoneNumber, mPassword, "1", "");
                else if (isPhone)
                    new LoginCall(getActivity(), GlobalMethods.removeZerosIfAny(mPhoneNumber), "", mPassword, "1", countryCode);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the field keeps its reference to the dialog.
                mLogoutDialog.dismiss();
            }
        });

        mLogoutDialog.show();
    }

    /**
     * Confirmation Dialog for contacting the Admin re-activate the account
     *
     * @param reason Message shown in the dialog
     */
    private void confirmReactivationAdmin(String reason) {

        // custom dialog
        View logoutDialog = getActivity().getLayoutInflater().inflate(R.layout.dialog_logout_common_auth, null);

        // Same non-cancelable dialog layout, used for an admin deactivation: its confirm button
        // opens the feedback screen instead of logging in.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(logoutDialog);

        Button ok = (Button) logoutDialog.findViewById(R.id.btn_ok);
        Button cancel = (Button) logoutDialog.findViewById(R.id.btn_cancel);

        TextView title = (TextView) logoutDialog.findViewById(R.id.text_title);
        TextView content = (TextView) logoutDialog.findViewById(R.id.text_content);

        ok.setText(getActivity().getString(R.string.contact_team));
        title.setText(getActivity().getString(R.string.contact));
        content.setText(reason);

        builder.setCancelable(false);
        mLogoutDialog = builder.create();
        mLogoutDialog.setCancelable(false);
        mLogoutDialog.setCanceledOnTouchOutside(false);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLogoutDialog.dismiss();
                mLogoutDialog = null;

                // Switching to feedback fragment
                FeedbackFragment_ feedbackFragment = new FeedbackFragment_();
                // Opens the feedback screen with the "none" transition and animation constants.
                enterActionFragment(feedbackFragment, GlobalConstants.FRAGMENT_TRANSIT_NONE, GlobalConstants.FRAGMENT_ANIMATE_NONE);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLogoutDialog.dismiss();
            }
        });

        mLogoutDialog.show();
    }

    @Click(R.id.btn_new_signup)
    void goToSignUp() {
        // Preventing double clicks, using a threshold of 500 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Finishing activity before switching to register activity
        getActivity().finish();
        RegisterActivity_.intent(getContext()).start();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Sets the login title and hidden back arrow again each time the menu is prepared.
        setTitle(getString(R.string.Login_title));
        hideBackNavigation();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Context context) {
        // Repeats the toolbar setup that init also performs, so the toolbar is set before the
        // views are injected.
        super.onAttach(context);
        setHasOptionsMenu(true);
        afterView();
        hideBackNavigation();
        setTitle(getString(R.string.Login_title));
    }
}
