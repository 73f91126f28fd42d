/*
 * Sign-up form screen that collects a name, a mobile number or email, a password and a country
 * code, and hands validation and the request to RegisterPresenter. Clicks and text changes call
 * into the presenter, which answers through the IRegisterActions.View methods to set errors, show
 * loading or report results. Results reach the presenter through an app-wide RxBus subscription
 * that exists only between onStart and onStop, so events sent while the fragment is stopped are
 * not handled here. A mobile sign-up goes on to OTP verification, and an email sign-up shows a
 * dialog that leads back to login or refreshes the multi-account flow.
 */
package com.selmevia.sparrows.Signup.Register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;
import com.selmevia.sparrows.Signup.VerifyOtp.VerifyMobileOtpFragment;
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

@EFragment(R.layout.fragment_signup)

public class RegisterFragment extends BackRootFragment implements IRegisterActions.View {
    @ViewById(R.id.til_name)
    TextInputLayout TxtInputName;
    @ViewById(R.id.til_country)
    TextInputLayout TxtInputCountry;
    @ViewById(R.id.til_mobile)
    TextInputLayout TxtInputMobile;
    @ViewById(R.id.til_password)
    TextInputLayout TxtInputPassword;
    @ViewById(R.id.edit_name)
    TextInputEditText ETName;
    @ViewById(R.id.edit_country)
    TextInputEditText ETCountry;
    @ViewById(R.id.edit_mobile)
    TextInputEditText ETMobile;
    @ViewById(R.id.edit_password)
    TextInputEditText ETPassword;
    @ViewById(R.id.bottom)
    LinearLayout bottomLayout;
    private RegisterPresenter registerPresenter;
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    private AlertDialog alertDialog = null;
    @FragmentArg
    boolean isFromMultiAccount = false;

    /**
     * Holds the dialling code digits without '+'. It stays null when the device lookup gives an
     * empty string and nothing is picked, and the presenter reports that as a country error for
     * mobile sign-ups.
     */
    private String countryCode;
    /**
     * Request code passed to the country list activity and matched again in onActivityResult.
     */
    private int COUNTRY_GETTER = 101;

    @AfterViews
    void init(){
        afterView();
        showToolBar();
        // Reset here so that the first success after the view is created navigates, and later
        // successes do not.
        entryCounter = 0;
        setTitle(getString(R.string.SignUp_title));
        // The presenter reads getContext() in its constructor, so it is built here, once the
        // fragment is attached and its views are bound.
        registerPresenter = new RegisterPresenter(this, isFromMultiAccount);
        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Opens the keyboard on entry and resizes the window layout instead of panning it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        KeyboardVisibilityEvent.showSoftKeyboard(ETName , getContext());

        String countryIso = "";

        countryIso = GlobalMethods.getCountryIso(getActivity());
        if (!countryIso.isEmpty()){
            // Keeps everything after the last '+' and trims it, so a string ending in " +91" gives
            // "91". With no '+', lastIndexOf returns -1 and the whole string is kept.
            this.countryCode = countryIso.substring(countryIso.lastIndexOf('+') + 1).trim();
            if(!this.countryCode.isEmpty()) {
                ETCountry.setText(this.countryCode);
            } else {
                setCountryHint(getActivity().getString(R.string.ccd));
            }
        } else {
            ETCountry.getText().clear();
            setCountryHint(getActivity().getString(R.string.ccd));
        }

        if (isFromMultiAccount){
            // INVISIBLE hides the bottom area but keeps its space in the layout.
            bottomLayout.setVisibility(View.INVISIBLE);
        }


        // The mobile field starts with only the '+' blocker, and onEnableCountryCodeListener adds
        // a length limit on the first change.
        ETMobile.setFilters(new InputFilter[] { filter});

        // Limits the name to 25 characters made of letters, digits, spaces and dots.
        ETName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25), nameFilter});

    }
    /**
     * Drops an insertion only when the whole inserted text is contained in blockCharacterSet,
     * which is a lone "+" or an empty insertion. A paste such as "+123" is not contained in "+"
     * and passes. Returning null keeps the input unchanged. blockCharacterSet is read when the
     * filter runs, after all field initializers, so its later declaration works.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };
    /**
     * Accepts an inserted chunk only if every character matches the pattern, and otherwise drops
     * the whole chunk. Pasting "Ann-Marie" therefore inserts nothing, not "AnnMarie". A deletion
     * has an empty source, fails the pattern and returns "", which still deletes.
     */
    private InputFilter nameFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source != null &&
                    source.toString().matches("[a-zA-Z 0-9.]+")) {

                Log.d("DEST", dest.toString());
                Log.d("SOURCE", source.toString());
                return source;
            }
            Log.d("_DEST", dest.toString());
            Log.d("_SOURCE", source.toString());
            return "";
        }
    };

    private String blockCharacterSet = "+";
    private String allowedCharacterSet = "0123456789.qwertzuiopasdfghjklyxcvbnm ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Click(R.id.edit_country)
    void onCountryChooserClicked(){
        // All three click handlers share mLastClickTime, so any click within 500 ms of the last
        // accepted one is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // The chosen country comes back in onActivityResult under COUNTRY_GETTER.
        CountryListActivity_.intent(this).startForResult(COUNTRY_GETTER);
    }

    private  long mLastClickTime = 0;

    @TextChange(R.id.edit_password)
    void onPasswordTextChanges(){

        registerPresenter.onPasswordTextChanged();

    }

    @TextChange(R.id.edit_mobile)
    void onEnableCountryCodeListener(){
        String tempMobile = "";
        if (ETMobile != null)
            tempMobile = ETMobile.getText().toString().trim();

        if (!TextUtils.isEmpty(tempMobile) && TextUtils.isDigitsOnly(tempMobile)){
            TxtInputCountry.setVisibility(View.VISIBLE);
            ETCountry.setEnabled(true);
            ETCountry.setAlpha(1.0f);
        } else {
            TxtInputCountry.setVisibility(View.GONE);
        }
        // Replaces the filters on every change. Input that passes the mobile check is capped at 12
        // characters and anything else at 50, and the '+' blocker is kept in both cases.
        if (registerPresenter.enableCountryCodeIfMobile()){
            ETMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12), filter});
        } else {
            ETMobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50), filter});
        }

    }

    @Click(R.id.btn_signup)
    void onSignUpClicked(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // Validation records whether the username is a mobile number or an email. registerUser and
        // the later result handling rely on that, so validation must run first.
        if (registerPresenter.validateCredentials()){
            registerPresenter.registerUser();
            // Lets the next success event navigate again.
            entryCounter = 0;
        }
    }

    @Click(R.id.text_Login)
    void onLoginClicked(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500)
            return;
        mLastClickTime = SystemClock.elapsedRealtime();
        // Finishes the sign-up activity before opening login, so it leaves the back stack.
        getActivity().finish();
        LoginActivity_.intent(getContext()).start();
    }

    @Override
    public void showLoading() {
        SparrowProgressDialog.showProgressDialog(getContext());
    }

    @Override
    public void hideLoading() {
        SparrowProgressDialog.hideProgressDialog(getContext());
    }

    @Override
    public void setNameError(String mNameError) {
        TxtInputName.setError(mNameError);
    }

    @Override
    public void setMobileError(String mMobileError) {
        TxtInputMobile.setError(mMobileError);
    }


    @Override
    public void setPasswordError(String mPasswordError) {
        TxtInputPassword.setError(mPasswordError);
    }

    @Override
    public void setPasswordHintVisible(boolean visible) {

    }


    @Override
    public void setCountry(String mCountryCode) {
        ETCountry.setText(mCountryCode);
        TxtInputCountry.setError(null);
    }

    @Override
    public void setCountryError(String mCountryError) {
        TxtInputCountry.setError(mCountryError);
    }

    @Override
    public void clearAllErrors() {
        TxtInputName.setError(null);
        TxtInputCountry.setError(null);
        TxtInputMobile.setError(null);
        TxtInputPassword.setError(null);
    }
    /**
     * Counts success navigations. Only a value of 0 opens the OTP screen, and init and a new
     * sign-up click set it back to 0.
     */
    private int entryCounter = 0;

    @Override
    public void onRegisterSuccess() {
        if (entryCounter == 0 ){
            entryCounter++;
            hideKeyboard();
            Bundle bundle = new Bundle();
            // Passes the number, the code and the flow flags on to the OTP screen.
            bundle.putString("mobile_number", getMobileNumber());
            bundle.putString("country_code", getCountryCode());
            bundle.putString("verify_from", "verify_register");
            bundle.putBoolean("from_multi", isFromMultiAccount);
            VerifyMobileOtpFragment fragment = new VerifyMobileOtpFragment_();
            fragment.setArguments(bundle);
            // A standalone sign-up uses replaceStFragment, and the multi-account flow places the
            // OTP screen into R.id.container.
            if (!isFromMultiAccount)
                replaceStFragment(fragment);
            else
                replaceFragment(fragment, R.id.container, true);


        }


    }

    @Override
    public void onRegisterEmailSuccess(String successMessage) {
        showAlertDialog(successMessage);
    }

    @Override
    public void onRegisterFailed(String errorMessage) {
        SparrowProgressDialog.show(getContext(), getView(), errorMessage);

    }

    @Override
    public Context getRegisterContext() {
        return getContext();
    }

    @Override
    public String getName() {
        if (ETName != null)
            return ETName.getText().toString().trim();
        else
            return "";
    }

    @Override
    public String getMobileNumber() {
        if (ETMobile != null)
            return ETMobile.getText().toString().trim();
        else
            return "";
    }

    @Override
    public String getPassword() {
        if (ETPassword != null)
            return ETPassword.getText().toString().trim();
        else
            return "";
    }

    @Override
    public String getCountryCode() {
        // Returns the stored code instead of reading ETCountry, so only init and onActivityResult
        // change it.
        return countryCode;
    }

    @Override
    public void setCountryHint(String hintCode) {
        ETCountry.setHint(hintCode);
    }

    @Override
    public void popFragment() {
        try{
            // Pops from the parent's child manager when the fragment is nested, and otherwise from
            // this fragment's own manager. Any exception is logged, not rethrown.
            if (getParentFragment() != null && getParentFragment().getChildFragmentManager() != null)
                getParentFragment().getChildFragmentManager().popBackStack();
            else
                getFragmentManager().popBackStack();
        } catch (Exception e){
            Log.e("RegisterFragment", "error"+e.getMessage());
        }

    }

    private void hideKeyboard() {

        if (getActivity() != null ){
            View view = getActivity().getCurrentFocus();
            if (view != null){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dataCode extra becomes both the visible text and the code sent with the request.
        if (resultCode == Activity.RESULT_OK && requestCode == COUNTRY_GETTER){
            String names = data.getExtras().getString("dataName")+"  "+"+"+data.getExtras().getString("dataCode");
            ETCountry.setText(data.getExtras().getString("dataCode"));
            countryCode = data.getExtras().getString("dataCode");

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        _disposables = new CompositeDisposable();

        // publish() shares one upstream subscription that starts only on connect(), so the
        // consumer is attached before any event flows.
        ConnectableFlowable<Object> bus = _rxBus.asFlowable().publish();

// Subscribe the handler to receive events from the bus (until we dispose it)

        Consumer<Object> _busConsumer = new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {

                // Every bus event goes to the presenter, which keeps only the types it knows.
                registerPresenter.onHandleEvent(event);

            }
        };

        _disposables.add(bus.subscribe(_busConsumer));

// Connect to the bus
        _disposables.add(bus.connect());


    }

    @Override
    public void onStop() {
        // Disposing the composite cancels both the subscription and the connection. A composite
        // cannot be used again once disposed, which is why onStart makes a new one.
        if (_disposables != null)
            _disposables.dispose();
        super.onStop();
    }

    /**
     * Shown after an email sign-up succeeds. OK opens login in the standalone flow, and in the
     * multi-account flow it posts a refresh event and pops this screen.
     */
    private void showAlertDialog(String message) {
        if (getRegisterContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getRegisterContext());

            LayoutInflater li = getActivity().getLayoutInflater();
            View customView = li.inflate(R.layout.dialog_upgrade_premium, null);


            builder.setView(customView);
            ((TextView) customView.findViewById(R.id.vtv_message)).setText(message);
            TextView tv = (TextView) customView.findViewById(R.id.vtv_upgrade_to_premium);
            tv.setText(getString(R.string.ok));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null)
                        alertDialog.dismiss();
                    if (!isFromMultiAccount) {
                        LoginActivity_.intent(getActivity()).start();
                        getActivity().finish();
                    } else {
                        // This event also reaches this fragment's own presenter through the bus,
                        // where a success of "update_ui" does not trigger popFragment.
                        SimpleResults simpleResults = new SimpleResults();
                        simpleResults.setSuccess("update_ui");
                        simpleResults.setSuccess_message("refresh_ui_email_success");
                        _rxBus.send(simpleResults);

                        getParentFragment().getChildFragmentManager().popBackStack();
                    }
                }
            });
            // Kept in a field so that the OK handler can dismiss it.
            alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
