/*
 * Collects either an email address or a phone number with country code for a signup, then passes
 * the shared CreateSignup argument on to SetPasswordFragment_. A ViewFlipper switches between the
 * email and mobile forms. The country code is filled from the device during setup, and a pick from
 * CountryListActivity_ replaces it when that result arrives in onActivityResult. The mobile route
 * fills countryCode and phoneNo and blanks the email, and the email route does the reverse, so the
 * next screen sees only one contact method. Terms and privacy links open PrivacyFragment_ with a
 * title argument.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selmevia.sparrows.Components.Indicators.IndicatorView;
import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_signup_view_flip)
public class SignupViewFlipFragment extends BackRootFragment {

    @ViewById(R.id.view_flipper)
    ViewFlipper mFlipper;
    @ViewById(R.id.progress_dialog_spinner)
    IndicatorView mProgress;

    @ViewById(R.id.text_email_privacy)
    TextView TxtEmailPrivacy;
    @ViewById(R.id.text_email_terms)
    TextView TxtEmailTerms;
    @ViewById(R.id.text_mobile_privacy)
    TextView TxtMobilePrivacy;
    @ViewById(R.id.text_mobile_terms)
    TextView TxtMobileTerms;

    @ViewById(R.id.edit_email)
    EditText ETEmail;
    @ViewById(R.id.button_email_next)
    Button BtnEmailNext;
    @ViewById(R.id.image_tick)
    ImageView ImgTick;
    @ViewById(R.id.image_close)
    ImageView ImgClose;

    @ViewById(R.id.edit_country_code)
    EditText ETCountryCode;
    @ViewById(R.id.edit_mobile)
    EditText ETMobile;
    @ViewById(R.id.button_mobile_next)
    Button BtnMobileNext;

    private CreateSignup createSignup;
    private String countryCode;
    private String phoneString;
    private String emailString;

    @AfterViews
    void onCreate() {
        afterView();
        displayBackNavigation();
        setTitle(getString(R.string.SignUp_title));

        createSignup = getArguments().getParcelable("CreateObj");
        String code = GlobalMethods.getCountryIso(getActivity());
        if (!code.isEmpty()) {
            ETCountryCode.setText(code);
            countryCode = code.substring(code.lastIndexOf('+') + 1).trim();
        } else {
            ETCountryCode.getText().clear();
        }
    }

    @Click(R.id.image_close)
    public void clearEmailText() {
        ETEmail.getText().clear();
    }

    /*View Flipper*/
    @Click(R.id.text_use_email)
    void onUse_with_email() {
        KeyboardVisibilityEvent.showSoftKeyboard(ETEmail, getContext());
        mFlipper.setInAnimation(getActivity(), R.anim.left_in);
        mFlipper.setOutAnimation(getActivity(), R.anim.left_out);
        mFlipper.showNext();
    }

    @Click(R.id.text_use_mobile)
    void onUse_with_phone() {
        mFlipper.setInAnimation(getActivity(), R.anim.right_in);
        mFlipper.setOutAnimation(getActivity(), R.anim.right_out);
        mFlipper.showPrevious();
    }

    /*Country Code Chooser*/
    private int COUNTRY_GETTER = 101;

    @Click(R.id.edit_country_code)
    void onCountryCode() {
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    @TextChange(R.id.edit_mobile)
    void onTextChangesOnPhone() {
        phoneString = ETMobile.getText().toString().trim();
        if (!phoneString.isEmpty() && 8 <= phoneString.length() && phoneString.length() <= 12) {
            BtnMobileNext.setEnabled(true);
        } else {
            BtnMobileNext.setEnabled(false);
        }
    }

    @Click(R.id.button_mobile_next)
    void onSignUp_with_phone() {
        createSignup.setCountryCode(countryCode);
        createSignup.setPhoneNo(phoneString);
        createSignup.setEmailAddress("");
        SetPasswordFragment_ setPasswordFragment = new SetPasswordFragment_();
        Bundle arg = new Bundle();
        arg.putParcelable("CreateObj", createSignup);
        setPasswordFragment.setArguments(arg);
        replaceStartFragment(setPasswordFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER) {
            ETCountryCode.setText(data.getExtras().getString("dataName") + "  +" + data.getExtras().getString("dataCode"));
            countryCode = data.getExtras().getString("dataCode");
        }
    }

    /*Terms and privacy*/
    @Click(R.id.text_email_privacy)
    void onEmailPrivacy() {
        KeyboardVisibilityEvent.hideSoftKeyboard(TxtEmailPrivacy, getContext());
        onPrivacy();
    }

    @Click(R.id.text_email_terms)
    void onEmailTerms() {
        KeyboardVisibilityEvent.hideSoftKeyboard(TxtEmailTerms, getContext());
        onTermsService();
    }

    @Click(R.id.text_mobile_privacy)
    void onMobilePrivacy() {
        KeyboardVisibilityEvent.hideSoftKeyboard(TxtMobilePrivacy, getContext());
        onPrivacy();
    }

    @Click(R.id.text_mobile_terms)
    void onMobileTerms() {
        KeyboardVisibilityEvent.hideSoftKeyboard(TxtMobileTerms, getContext());
        onTermsService();
    }

    /**
     * onTermsService and onPrivacy differ only in the TITLE string handed to PrivacyFragment_.
     */
    private void onTermsService() {
        PrivacyFragment_ privacyFragment = new PrivacyFragment_();
        Bundle arg = new Bundle();
        arg.putString("TITLE", getString(R.string.m_Terms));
        privacyFragment.setArguments(arg);
        replaceStartFragment(privacyFragment);
    }

    private void onPrivacy() {
        PrivacyFragment_ privacyFragment = new PrivacyFragment_();
        Bundle arg = new Bundle();
        arg.putString("TITLE", getString(R.string.title_privacy));
        privacyFragment.setArguments(arg);
        replaceStartFragment(privacyFragment);
    }

    @Click(R.id.button_email_next)
    void onSignUpWithEmail() {
        emailString = ETEmail.getText().toString().trim();

        createSignup.setPhoneNo("");
        createSignup.setCountryCode("");
        createSignup.setEmailAddress(emailString);

        SetPasswordFragment_ setPasswordFragment = new SetPasswordFragment_();
        Bundle arg = new Bundle();
        arg.putParcelable("CreateObj", createSignup);
        setPasswordFragment.setArguments(arg);
        replaceStartFragment(setPasswordFragment);
    }
}
