/*
 * Wires LoginFragment to its layout and arguments. onCreate registers the fragment with its own
 * notifier and copies the Bundle arguments into the flag and credential fields. onCreateView keeps
 * the inflated view in contentView_, and onViewCreated fires the notifier. onViewChanged then
 * looks up each view inside contentView_, attaches the click handlers and the phone/email watcher,
 * and finally calls init. onDestroyView drops those references until the next view is created, and
 * FragmentBuilder_ fills the same argument keys that injectFragmentArguments_ reads.
 */
package com.selmevia.sparrows.Login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires the annotated views, clicks, the phone/email text watcher and the fragment
 * arguments onto LoginFragment. Create it through builder() when arguments are needed.
 */
public final class LoginFragment_ extends LoginFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; internalFindViewById searches only inside it, and it is
     * null before the view exists and after onDestroyView.
     */
    private View contentView_;

    /**
     * Bundle keys written by FragmentBuilder_ and read back by injectFragmentArguments_; renaming
     * one side alone would leave the field at its default.
     */
    public static final String IS_FROM_MULTI_ACCOUNT_ARG = "isFromMultiAccount";
    public static final String IS_TO_REACTIVATE_ACCOUNT_ARG = "isToReactivateAccount";
    public static final String LOGIN_CREDENTIAL_ARG = "loginCredential";
    public static final String COUNTRY_CODE_CREDENTIAL_ARG = "countryCodeCredential";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that init_ registers this fragment with its own notifier. The
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the flags are set before any view work.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Outside the view's lifetime every lookup returns null, so the bound fields stay null and
        // the null checks in onViewChanged skip the listeners.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_login when the superclass supplies no view.
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared so the destroyed hierarchy is not kept alive. They are bound
        // again by the next onViewChanged.
        contentView_ = null;
        ETPhoneLayout = null;
        ETPhone = null;
        ETPassword = null;
        BtnLogin = null;
        LayoutContent = null;
        BtnForgotPassword = null;
        mProgress = null;
        ETCountry = null;
        ccdLayout = null;
        bottomLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Notifying after super.onViewCreated means binding and init run once per created view.
        // They therefore run again when the view is rebuilt, for example when the fragment comes
        // back from the back stack after being replaced.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's widget type; a layout whose view under that id has
        // another class throws ClassCastException here.
        ETPhoneLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.input_layout_email));
        ETPhone = ((TextInputEditText) hasViews.internalFindViewById(R.id.m_phone_email));
        ETPassword = ((TextInputEditText) hasViews.internalFindViewById(R.id.m_password));
        BtnLogin = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        LayoutContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_login));
        BtnForgotPassword = ((TextView) hasViews.internalFindViewById(R.id.text_forget_pass));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_login));
        ETCountry = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_country));
        ccdLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_country));
        bottomLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom));
        {
            // Each listener is attached only when its view exists in the layout; a missing view
            // leaves that action without a listener and raises no error.
            View view = hasViews.internalFindViewById(R.id.edit_country);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onCountryChooserClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.text_forget_pass);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onForgetPass();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_login);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.onLoginClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_new_signup);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginFragment_.this.goToSignUp();
                    }
                });
            }
        }
        {
            // This is the same m_phone_email view bound to ETPhone above. onTextChanged fires on
            // every edit, including text set from code, and each newly created view gets its own
            // single watcher.
            TextView view = hasViews.internalFindViewById(R.id.m_phone_email);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        LoginFragment_.this.onTextPhoneChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // init() runs last because it needs the bound views. The watcher above is already
        // attached, so the credential init() puts into the phone field runs onTextPhoneChanged.
        init();
    }

    private void injectFragmentArguments_() {
        // getArguments is null when the fragment was created without the builder, and then all
        // four fields keep their defaults.
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A field is assigned only when its key is present, so missing keys keep the defaults.
            if (args_.containsKey(IS_FROM_MULTI_ACCOUNT_ARG)) {
                isFromMultiAccount = args_.getBoolean(IS_FROM_MULTI_ACCOUNT_ARG);
            }
            if (args_.containsKey(IS_TO_REACTIVATE_ACCOUNT_ARG)) {
                isToReactivateAccount = args_.getBoolean(IS_TO_REACTIVATE_ACCOUNT_ARG);
            }
            if (args_.containsKey(LOGIN_CREDENTIAL_ARG)) {
                // A key stored with a null value still counts as present, so loginCredential(null)
                // sets the field to null.
                loginCredential = args_.getString(LOGIN_CREDENTIAL_ARG);
            }
            if (args_.containsKey(COUNTRY_CODE_CREDENTIAL_ARG)) {
                countryCodeCredential = args_.getString(COUNTRY_CODE_CREDENTIAL_ARG);
            }
        }
    }

    /**
     * Collects arguments in the builder's Bundle and hands them to a new LoginFragment_. For
     * example, builder().isFromMultiAccount(true).loginCredential("user1").build() stores two
     * keys. After injection isFromMultiAccount is true, loginCredential is "user1", and the other
     * two fields keep their defaults.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

        @Override
        public LoginFragment build() {
            // The fragment returned is always the LoginFragment_ subclass, so view binding and
            // argument injection happen.
            LoginFragment_ fragment_ = new LoginFragment_();
            // Arguments are set right after construction, before the fragment is attached to any
            // fragment manager.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isFromMultiAccount(boolean isFromMultiAccount) {
            // Setting the same option twice keeps the last value, since the Bundle key is
            // overwritten.
            args.putBoolean(IS_FROM_MULTI_ACCOUNT_ARG, isFromMultiAccount);
            return this;
        }

        public FragmentBuilder_ isToReactivateAccount(boolean isToReactivateAccount) {
            args.putBoolean(IS_TO_REACTIVATE_ACCOUNT_ARG, isToReactivateAccount);
            return this;
        }

        public FragmentBuilder_ loginCredential(String loginCredential) {
            args.putString(LOGIN_CREDENTIAL_ARG, loginCredential);
            return this;
        }

        public FragmentBuilder_ countryCodeCredential(String countryCodeCredential) {
            args.putString(COUNTRY_CODE_CREDENTIAL_ARG, countryCodeCredential);
            return this;
        }
    }
}
