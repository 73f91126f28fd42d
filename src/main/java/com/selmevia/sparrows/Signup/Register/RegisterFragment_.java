/*
 * Concrete subclass that binds RegisterFragment to its layout, views and arguments. onCreate
 * registers it as a view-change listener and copies the isFromMultiAccount argument. onCreateView
 * inflates fragment_signup, and onViewCreated fires onViewChanged, which looks up the views,
 * attaches the click and text handlers and then calls init. onDestroyView nulls the view
 * references, so getName and the other getters then return empty strings.
 */
package com.selmevia.sparrows.Signup.Register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_ extends RegisterFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static final String IS_FROM_MULTI_ACCOUNT_ARG = "isFromMultiAccount";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ and super.onCreate run, so the listener
        // registration goes to it, and then puts back the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, and the null checks in
        // onViewChanged allow for that.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the layout itself when the superclass returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_signup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        TxtInputPassword = null;
        TxtInputMobile = null;
        TxtInputCountry = null;
        TxtInputName = null;
        ETPassword = null;
        ETMobile = null;
        ETCountry = null;
        ETName = null;
        bottomLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until here so that init sees views that are not null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        TxtInputPassword = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_password));
        TxtInputMobile = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_mobile));
        TxtInputCountry = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_country));
        TxtInputName = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_name));
        ETPassword = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_password));
        ETMobile = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_mobile));
        ETCountry = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_country));
        ETName = ((TextInputEditText) hasViews.internalFindViewById(R.id.edit_name));
        bottomLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bottom));
        View view_btn_signup = hasViews.internalFindViewById(R.id.btn_signup);
        View view_text_Login = hasViews.internalFindViewById(R.id.text_Login);
        if (ETCountry != null) {
            ETCountry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onCountryChooserClicked();
                }
            });
        }
        if (view_btn_signup != null) {
            view_btn_signup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onSignUpClicked();
                }
            });
        }
        if (view_text_Login != null) {
            view_text_Login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onLoginClicked();
                }
            });
        }
        {
            View view = hasViews.internalFindViewById(R.id.edit_password);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        onPasswordTextChanges();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.edit_mobile);
            if (view != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        onEnableCountryCodeListener();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
        // Runs after the watchers are attached. init only sets text on ETCountry, which has no
        // watcher, so no watcher reaches the presenter before it exists.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Changes the false default only when the key is present.
            if (args_.containsKey(IS_FROM_MULTI_ACCOUNT_ARG)) {
                isFromMultiAccount = args_.getBoolean(IS_FROM_MULTI_ACCOUNT_ARG);
            }
        }
    }

    /**
     * Makes RegisterFragment_ instances with isFromMultiAccount stored in their arguments, which
     * injectFragmentArguments_ reads back during onCreate.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, RegisterFragment> {

        @Override
        public RegisterFragment build() {
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isFromMultiAccount(boolean isFromMultiAccount) {
            args.putBoolean(IS_FROM_MULTI_ACCOUNT_ARG, isFromMultiAccount);
            return this;
        }
    }
}
