/*
 * Handles a forgotten-password request by email or by phone number. Each text change sorts the
 * single input into email, mobile or neither, enables the button accordingly and shows the
 * country-code field for all-digit input. A click sends a ForgotPasswordCall and swaps the form
 * for a progress bar. The reply arrives as a ForgotPasswordEvent on the app-wide RxBus, which is
 * subscribed in onStart and released in onStop. On success, mobile requests open
 * ChangePasswordFragment_ and email requests show a dialog that pops the back stack.
 */
package com.selmevia.sparrows.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ForgotPasswordCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEventListener;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_forget_password)
public class ForgetPasswordFragment extends BackRootFragment implements KeyboardVisibilityEventListener {

    /**
     * Values for regType, set by onTextEmailViews; the success handler branches on them.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_MOBILE = 2;
    private AlertDialog alertDialog = null;
    /**
     * Holds the trimmed input. It is refreshed on each text change and each click, and it is read
     * again when a success event arrives for a mobile request.
     */
    private String phoneNumber = "";

    /**
     * Request code for the country picker; onActivityResult accepts a result only when this code
     * matches.
     */
    private int COUNTRY_GETTER = 101;

    @ViewById(R.id.m_phone_email)
    EditText ETPhone;

    @ViewById(R.id.btn_forget_pass)
    Button BtnForgetPass;

    @ViewById(R.id.progress_forgot_password)
    ProgressBar mProgress;

    @ViewById(R.id.layout_forget_password)
    RelativeLayout LayoutContent;

    @ViewById(R.id.edit_country)
    TextInputEditText ETCountryCode;

    @ViewById(R.id.til_country)
    TextInputLayout TxtInputCountry;

    @ViewById(R.id.footer_section)
    LinearLayout footerSection;

    private long mLastClickTime = 0;
    /**
     * Stays TYPE_NONE until the input qualifies. With TYPE_NONE, a success event changes nothing
     * beyond restoring the form.
     */
    private int regType = TYPE_NONE;
    private String countryCode;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;

    @AfterViews
    protected void init() {
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.ForgotPassword_title));

        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);

        // Registers this fragment for keyboard show/hide callbacks, which drive
        // onVisibilityChanged.
        KeyboardVisibilityEvent.setEventListener(activity, this);

        String currentCountryISO = GlobalMethods.getCountryIso(getActivity());
        if (!currentCountryISO.isEmpty()) {
            // Keeps only the text after the last '+', trimmed. For a value ending in "+44" the
            // field gets "44". With no '+', lastIndexOf gives -1, so the start index is 0 and the
            // whole trimmed string is kept.
            countryCode=currentCountryISO.substring(currentCountryISO.lastIndexOf('+') + 1).trim();
            if (!countryCode.isEmpty()){
                ETCountryCode.setText(countryCode);
            }
            else {
                setCountryHint(getActivity().getString(R.string.ccd));
            }
        } else {
            // With no detected country, the field is emptied and shows the hint instead.
            ETCountryCode.getText().clear();
            setCountryHint(getActivity().getString(R.string.ccd));
        }

        // Asks for the keyboard to be shown and the window resized, so the form stays visible
        // above the keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        KeyboardVisibilityEvent.showSoftKeyboard(ETPhone,getContext());
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Installs the '+' filter with no length cap; onTextEmailViews replaces this array on the
        // first edit.
        ETPhone.setFilters(new InputFilter[]{filter});

    }
    private void setCountryHint(String hint) {
        ETCountryCode.setHint(hint);
    }

    @Click(R.id.edit_country)
    void onCountryCode() {
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK && requestCode==COUNTRY_GETTER) {
            // Both the field and countryCode take the picked "dataCode". The error set by an
            // earlier click with an empty code is cleared.
            ETCountryCode.setText(data.getExtras().getString("dataCode"));
            countryCode=data.getExtras().getString("dataCode");
            ETCountryCode.setError(null);
        }
    }

    private String getCountryISO() {
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // The network country code is uppercased before the lookup in
            // GlobalMethods.getCountry(). A missing entry makes toString throw, and the catch
            // turns that, or any other exception, into an empty string.
            String iso = mTelephonyMgr.getNetworkCountryIso().toUpperCase();
            return GlobalMethods.getCountry().get(iso).toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The footer is hidden while the keyboard is up. The null checks cover callbacks that
        // arrive after onDestroyView has cleared the field.
        if (visible) {
            if (footerSection != null) {
                footerSection.setVisibility(View.GONE);
            }
        } else {
            if (footerSection != null) {
                footerSection.setVisibility(View.VISIBLE);
            }
        }
    }

    private String blockCharacterSet = "+";
    /**
     * If the inserted text occurs within blockCharacterSet, it is replaced by empty text, so a
     * typed '+' never reaches the field. Returning null accepts the insertion unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };

    @TextChange(R.id.m_phone_email)
    void onTextEmailViews(){
        // Runs on every edit, so regType, the button state and the filters always follow the
        // current text.
        phoneNumber = ETPhone.getText().toString().trim();
        boolean isValidEmail = GlobalMethods.isValidEmail(phoneNumber);
        boolean isValidPhoneNumber = (GlobalMethods.isValidMobile(phoneNumber));
        boolean isValidLength = false;

        // Mobile needs isValidMobile to accept the text and a length of 8 to 12. An accepted
        // 13-character string fails here and can only pass as an email.
        if ((GlobalMethods.isValidMobile(phoneNumber))&& 8<=phoneNumber.length()&&(phoneNumber.length()<=12)) {
            isValidLength = true;
        }
        // The country field appears only for non-empty, all-digit input. Input such as "abc@x"
        // hides it again.
        if (!TextUtils.isEmpty(phoneNumber) && TextUtils.isDigitsOnly(phoneNumber)) {
            TxtInputCountry.setVisibility(View.VISIBLE);
            ETCountryCode.setEnabled(true);
            ETCountryCode.setAlpha(1);
        } else {
            TxtInputCountry.setVisibility(View.GONE);
        }
        if (isValidPhoneNumber && isValidLength) {
            regType = TYPE_MOBILE;
            BtnForgetPass.setEnabled(true);
            // Each branch replaces the whole filter array, so the '+' filter is listed again next
            // to the length cap: 12 for mobile, 50 otherwise.
            ETPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12),filter });
        } else if (isValidEmail) {
            regType = TYPE_EMAIL;
            BtnForgetPass.setEnabled(true);
            ETPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50),filter });
        } else {
            regType = TYPE_NONE;
            BtnForgetPass.setEnabled(false);
            ETPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50),filter });
        }
    }

    @Click(R.id.btn_forget_pass)
    public void onForgetPassword() {
        // preventing from double click
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        phoneNumber = ETPhone.getText().toString().trim();
        boolean isValidEmail = GlobalMethods.isValidEmail(phoneNumber);
        boolean isValidPhoneNumber = (GlobalMethods.isValidMobile(phoneNumber));

        // The country code is re-read from the field, which also covers manual edits made after
        // the picker.
        countryCode = ETCountryCode.getText().toString().trim();
        // Email is checked first, so input accepted as both an email and a mobile number is sent
        // as an email. Here the click checks only isValidMobile, not the 8 to 12 length rule.
        if (isValidEmail) {
            new ForgotPasswordCall("", phoneNumber,""); // Hit Forgot Password API Call
            // The form stays hidden until a ForgotPasswordEvent arrives on the bus or the fragment stops.
            LayoutContent.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
        } else if (isValidPhoneNumber) {
            // A phone request without a country code only marks the field with an error; no call
            // is made and the form stays visible.
            if (countryCode == null || countryCode.isEmpty() || countryCode.length() == 0) {
                ETCountryCode.setError(getString(R.string.country_cannot_be_empty));
            } else {
                new ForgotPasswordCall(phoneNumber, "", countryCode); // Hit Forgot Password API Call
                LayoutContent.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() shares one bus subscription among all subscribers. The consumer is subscribed
        // before connect(), so no event emitted after connecting is missed.
        ConnectableFlowable<Object> _flowable = _rxBus.asFlowable().publish();
        Consumer<Object> _consumer = new Consumer<Object>() {
            @Override
            public void accept(Object obj) throws Exception {
                // Any other bus event is ignored. Any ForgotPasswordEvent restores the form first,
                // whether the result is an error or a success.
                if (obj instanceof ForgotPasswordCall.ForgotPasswordEvent) {
                    LayoutContent.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    SimpleResults forgotPasswordResults = ((ForgotPasswordCall.ForgotPasswordEvent) obj).getForgotPasswordResults();
                    String error_message = forgotPasswordResults.getError_message();
                    String success_message = forgotPasswordResults.getSuccess_message();
                    // An error message takes precedence. The success branch runs only when the
                    // error is null and the success message is not.
                    if (error_message != null) {
                        SparrowProgressDialog.show(getContext(), getView(), error_message);
                        Log.e("Error",error_message);
                    } else if (success_message != null) {
                        if(regType == TYPE_MOBILE){
                            CreateSignup createSignUp =new CreateSignup();
                            createSignUp.setPhoneNo(phoneNumber);
                            createSignUp.setCountryCode(countryCode);
                            ChangePasswordFragment_ changePasswordFragment =new ChangePasswordFragment_();
                            Bundle bundle = new Bundle();
                            // ChangePasswordFragment_ receives the phone number and country code
                            // under the key "CreateObj".
                            bundle.putParcelable("CreateObj",createSignUp);
                            changePasswordFragment.setArguments(bundle);
                            replaceStartFragment(changePasswordFragment);
                        }else if(regType == TYPE_EMAIL) {
                            showAlertDialog(success_message, getString(R.string.ok));
                        }
                    }
                }
            }
        };
        _disposables.add(_flowable.subscribe(_consumer));
        // Both the subscription and the connection go into _disposables, so clear() in onStop ends
        // the consumer and the upstream connection together.
        _disposables.add(_flowable.connect());
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, events from a request that is still running are no longer received.
        // Resetting the layout keeps the form from staying hidden on return.
        _disposables.clear();
        LayoutContent.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    private void showAlertDialog(String description, String btnStr) {
        final AlertDialog.Builder alertadd = new AlertDialog.Builder(getContext());
        LayoutInflater factory = getActivity().getLayoutInflater();
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself.
        final View view = factory.inflate(R.layout.dialog_simple_button, null);
        alertadd.setView(view);
        // Set the message to display
        TextView message = view.findViewById(R.id.vtv_message);
        message.setText(description);
        // Set the Button
        TextView upgradeTv = view.findViewById(R.id.vtv_upgrade_to_premium);
        upgradeTv.setText(btnStr);
        upgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and pops the back stack, returning from this screen once the
                // email request has succeeded.
                if (alertDialog != null)
                    alertDialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();  // Return to the previous screen
            }
        });

        // The created dialog is kept in alertDialog so the button's listener can dismiss it.
        alertDialog = alertadd.create();
        alertDialog.show();
    }
}
