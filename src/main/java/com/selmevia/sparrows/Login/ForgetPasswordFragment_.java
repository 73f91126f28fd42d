/*
 * Binds the views of ForgetPasswordFragment and wires its events. onCreate registers this instance
 * on its own notifier. onCreateView keeps the parent's view or inflates the forgot-password
 * layout, and onViewCreated fires the notifier. onViewChanged then binds the seven fields by id,
 * connects the country field and button clicks and the input's text changes to the parent's
 * handlers, and calls init(). onDestroyView nulls every bound view, including footerSection, whose
 * null checks in onVisibilityChanged depend on this.
 */
package com.selmevia.sparrows.Login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPasswordFragment_ extends ForgetPasswordFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The per-instance notifier is current only while init_ registers this fragment; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no content view exists, so lookups made outside the view's lifetime
        // bind nothing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to fragment_forget_password only when the parent returns no view;
            // attachToRoot stays false.
            contentView_ =  inflater.inflate(R.layout.fragment_forget_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these after super means code reached after the view is gone finds null fields
        // rather than stale views.
        ETPhone = null;
        BtnForgetPass = null;
        mProgress = null;
        LayoutContent = null;
        ETCountryCode = null;
        TxtInputCountry = null;
        footerSection = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ForgetPasswordFragment> {

        @Override
        public ForgetPasswordFragment build() {
            ForgetPasswordFragment_ fragment_ = new ForgetPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before the listeners, and init() runs last, so init can use every field
        // directly.
        ETPhone = hasViews.internalFindViewById(R.id.m_phone_email);
        BtnForgetPass = hasViews.internalFindViewById(R.id.btn_forget_pass);
        mProgress = hasViews.internalFindViewById(R.id.progress_forgot_password);
        LayoutContent = hasViews.internalFindViewById(R.id.layout_forget_password);
        ETCountryCode = hasViews.internalFindViewById(R.id.edit_country);
        TxtInputCountry = hasViews.internalFindViewById(R.id.til_country);
        footerSection = hasViews.internalFindViewById(R.id.footer_section);
        {
            View view = hasViews.internalFindViewById(R.id.edit_country);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click on the country field opens the picker through onCountryCode.
                        ForgetPasswordFragment_.this.onCountryCode();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_forget_pass);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForgetPasswordFragment_.this.onForgetPassword();
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.m_phone_email);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each text change re-runs onTextEmailViews, which sets regType, the
                        // button state and the input filters.
                        ForgetPasswordFragment_.this.onTextEmailViews();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Called only after binding and wiring, so init's setText calls and filter changes act on
        // bound views with listeners already attached.
        init();
    }
}
