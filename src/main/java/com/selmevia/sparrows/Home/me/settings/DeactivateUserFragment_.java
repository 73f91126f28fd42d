/*
 * Binds the deactivation screen's views and arguments onto the fields of DeactivateUserFragment.
 * During onCreate it copies the Bundle arguments into the parent's fields and registers itself as
 * a view listener. It inflates fragment_deactivate when the parent supplies no view. After
 * onViewCreated it binds the button, progress bar, layout and password field, attaches the click
 * and text listeners, then calls init(). FragmentBuilder_ writes the three arguments under the
 * same keys that injectFragmentArguments_ reads back.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeactivateUserFragment_ extends DeactivateUserFragment implements HasViews, OnViewChangedListener {

    public static final String IS_FROM_MULTI_ACCOUNT_ARG = "isFromMultiAccount";
    public static final String LOGIN_CREDENTIALS_ARG = "loginCredentials";
    public static final String REG_TYPE_ARG = "regType";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this instance's notifier
        // must be installed first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so every lookup in
        // onViewChanged can yield null and is checked or assigned as is.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; the layout resource is inflated only as a fallback,
        // with attachToRoot false because the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_deactivate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets a destroyed view hierarchy be collected while the
        // fragment instance lives on, for example on the back stack; onViewChanged rebinds them
        // after the next onViewCreated.
        contentView_ = null;
        BtnDeactivate = null;
        mProgress = null;
        LayoutContent = null;
        ETDeactivatePassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the HasViews source, so every lookup there goes
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        BtnDeactivate = (Button) hasViews.internalFindViewById(R.id.btn_deactivate);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_deactivate);
        LayoutContent = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_reset);
        ETDeactivatePassword = (EditText) hasViews.internalFindViewById(R.id.m_deactivate_password);
        if (BtnDeactivate != null) {
            BtnDeactivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeactivateUserFragment_.this.onDeactivateClicked();
                }
            });
        }
        // Same id as ETDeactivatePassword, looked up again as a TextView to attach a watcher that
        // calls onTextPasswordChanged on every edit; the before and after callbacks do nothing.
        TextView mPassword = (TextView) hasViews.internalFindViewById(R.id.m_deactivate_password);
        if (mPassword != null) {
            mPassword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    DeactivateUserFragment_.this.onTextPasswordChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });
        }
        // init runs only after every field is bound and both listeners are attached, so it can use
        // them.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Each field is assigned only when its key is present, so a missing key leaves that
            // field at its declared value.
            if (args_.containsKey("loginCredentials")) {
                loginCredentials = args_.getString("loginCredentials");
            }
            if (args_.containsKey("regType")) {
                regType = args_.getString("regType");
            }
            if (args_.containsKey("isFromMultiAccount")) {
                isFromMultiAccount = args_.getBoolean("isFromMultiAccount");
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DeactivateUserFragment> {

        @Override
        public DeactivateUserFragment build() {
            DeactivateUserFragment_ fragment_ = new DeactivateUserFragment_();
            // args is the builder's Bundle; a fragment built without calling any setter gets an
            // empty Bundle and keeps all three fields unchanged.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ loginCredentials(String loginCredentials) {
            args.putString("loginCredentials", loginCredentials);
            return this;
        }

        public FragmentBuilder_ regType(String regType) {
            args.putString("regType", regType);
            return this;
        }

        public FragmentBuilder_ isFromMultiAccount(boolean isFromMultiAccount) {
            args.putBoolean("isFromMultiAccount", isFromMultiAccount);
            return this;
        }
    }
}
