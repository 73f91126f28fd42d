/*
 * Extends VerifyOtpFragment with the view binding it relies on. onCreate registers this fragment
 * on its own notifier, and onCreateView keeps the root view. onViewCreated then fires that
 * notifier, so onViewChanged looks up the five views, attaches the resend, next and text-change
 * handlers, and runs the no-argument onCreate(). onDestroyView drops every reference taken from
 * the view. Instances come from builder(), whose build() always returns this subclass with the
 * collected arguments.
 */
package com.selmevia.sparrows.Signup.commonauth;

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

/**
 * Subclass of VerifyOtpFragment that binds the layout views and wires the click and text listeners
 * before running onCreate(). The "CreateObj" argument is read by VerifyOtpFragment itself.
 */
public final class VerifyOtpFragment_ extends VerifyOtpFragment implements HasViews, OnViewChangedListener {

    /**
     * Holds only the listener registered while onCreate has it swapped in; onViewCreated is the
     * one place that fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; internalFindViewById searches only under it, and onDestroyView
     * sets it back to null.
     */
    private View contentView_;

    /**
     * The builder gathers arguments into a bundle that build() attaches to a new instance of this
     * subclass, so the bindings below are always present.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that the registration in init_ reaches this fragment's
        // notifier. The previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while the swap is in effect, or this fragment would be registered on the
        // previous notifier and never receive onViewChanged.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored straight after super.onCreate, so registrations made later by other objects
        // reach the previous notifier again.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so any lookup outside the view's lifetime gives null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verification_otp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields stay null until the view is recreated.
        contentView_ = null;
        mProgress = null;
        LayoutContent = null;
        ETVerifyOtp = null;
        BtnNext = null;
        BtnResendOtp = null;
    }

    /**
     * Registers this on whichever notifier is current, which onCreate has made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, and with it onCreate(), only after the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, VerifyOtpFragment> {

        @Override
        public VerifyOtpFragment build() {
            VerifyOtpFragment_ fragment_ = new VerifyOtpFragment_();
            // The args bundle filled by the builder becomes the fragment's arguments before the
            // fragment is added anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before the listeners and before onCreate(), which uses them directly.
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_verify_otp));
        // Each cast throws ClassCastException if the view with that id has another type; a missing
        // id only leaves the field null.
        LayoutContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_verify_otp));
        ETVerifyOtp = ((EditText) hasViews.internalFindViewById(R.id.edit_verify_otp));
        BtnNext = ((Button) hasViews.internalFindViewById(R.id.button_next));
        BtnResendOtp = ((TextView) hasViews.internalFindViewById(R.id.text_resend_otp));
        {
            // Each view is looked up again rather than read from the fields; when an id is absent,
            // only that listener is skipped.
            View view = hasViews.internalFindViewById(R.id.text_resend_otp);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerifyOtpFragment_.this.onResendOtp();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_next);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VerifyOtpFragment_.this.onVerificationOTP();
                    }
                });
            }
        }
        {
            // onTextChanged fires on every change, including text set from code, so
            // onTextChangesVerifyOtp runs once per edit; the before and after callbacks do
            // nothing.
            TextView view = hasViews.internalFindViewById(R.id.edit_verify_otp);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        VerifyOtpFragment_.this.onTextChangesVerifyOtp();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // Called after every listener is attached, so changes it makes to these views already
        // trigger them; it runs again on each onViewCreated, that is each time the view is
        // recreated.
        onCreate();
    }
}
