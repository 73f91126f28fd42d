/*
 * Subclass that carries out VerifyMobileOtpFragment's annotations. It inflates
 * fragment_verify_otp, binds the OTP input views, attaches the confirm and resend click handlers,
 * and then runs init. During onCreate it registers itself on its own notifier. onViewCreated later
 * fires that notifier, which runs onViewChanged with this fragment as the view source.
 * FragmentBuilder_ creates instances of this subclass and passes the arguments.
 */
package com.selmevia.sparrows.Signup.VerifyOtp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyMobileOtpFragment_
    extends VerifyMobileOtpFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier must be installed before init_ registers the listener, so the
        // registration lands on this instance. The previous notifier is restored afterwards,
        // leaving other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after onDestroyView, which is why onViewChanged
        // null-checks the buttons.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. Otherwise the layout is inflated without
        // attaching it to the container, and the fragment system adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_verify_otp, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the view tree be freed while the fragment lives on.
        // onViewChanged rebinds them the next time a view is created.
        contentView_ = null;
        TxtInputOtp = null;
        ETEnterOtp = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, passing this fragment as the HasViews to search.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        TxtInputOtp = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_enter_otp));
        ETEnterOtp = ((EditText) hasViews.internalFindViewById(R.id.edit_enter_otp));
        View view_btn_signup_verify_otp = hasViews.internalFindViewById(R.id.btn_signup_verify_otp);
        View view_btn_resend_otp = hasViews.internalFindViewById(R.id.btn_resend_otp);
        // A listener is attached only if the button exists in the inflated layout.
        if (view_btn_signup_verify_otp!= null) {
            view_btn_signup_verify_otp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VerifyMobileOtpFragment_.this.onConfirmClicked();
                }

            }
            );
        }
        if (view_btn_resend_otp!= null) {
            view_btn_resend_otp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VerifyMobileOtpFragment_.this.onResendOTPClicked();
                }

            }
            );
        }
        // init runs last, so the views and click handlers are in place first. It runs on every
        // view creation, which rebuilds the presenter each time.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VerifyMobileOtpFragment>
    {


        @Override
        public VerifyMobileOtpFragment build() {
            // The subclass is always built, so the annotation wiring above runs. args holds
            // whatever was set through the builder.
            VerifyMobileOtpFragment_ fragment_ = new VerifyMobileOtpFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
