/*
 * Subclass of ChangePasswordFragment that performs the view binding and listener wiring its
 * annotations declare. onCreate(Bundle) registers this object with its own OnViewChangedNotifier,
 * and onCreateView inflates the layout when the superclass returns none. onViewCreated fires the
 * notifier, which calls onViewChanged to look up each field, attach the click and text listeners,
 * and finally run the parent's no-argument onCreate(). onDestroyView drops the view and every
 * bound reference, so those fields are null until the next onViewChanged; instances come from
 * builder(), which attaches the arguments the parent reads.
 */
package com.selmevia.sparrows.Login;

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

public final class ChangePasswordFragment_
    extends ChangePasswordFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier current and returns the old one, so the
        // registration in init_ lands on this notifier; the old one is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; the listener blocks in onViewChanged
        // check for null before wiring.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's onCreateView is asked first; only when it returns null is this screen's
        // layout inflated, unattached so the fragment machinery adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_forgot_pass_verify, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view and the bound fields leaves this fragment holding no reference to the
        // destroyed views.
        contentView_ = null;
        BtnNext = null;
        BtnResendOtp = null;
        ETVerifyOtp = null;
        ETNewPassword = null;
        mProgress = null;
        LayoutContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Order is fields, click listeners, text watchers, then onCreate(); the parent's onCreate uses
     * LayoutContent, mProgress and ETVerifyOtp, so it must stay last.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        BtnNext = hasViews.internalFindViewById(R.id.button_next);
        BtnResendOtp = hasViews.internalFindViewById(R.id.text_resend_otp);
        ETVerifyOtp = hasViews.internalFindViewById(R.id.edit_verify_otp);
        ETNewPassword = hasViews.internalFindViewById(R.id.edit_new_password);
        mProgress = hasViews.internalFindViewById(R.id.progress_verify_otp);
        LayoutContent = hasViews.internalFindViewById(R.id.layout_verify_otp);
        {
            View view = hasViews.internalFindViewById(R.id.text_resend_otp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordFragment_.this.onResendOtp();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordFragment_.this.onVerificationOTP();
                    }

                }
                );
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.edit_verify_otp);;
            if (view!= null) {
                // onTextChanged fires after the text has changed, so the parent's handler reads
                // the new value through getText().
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordFragment_.this.onTextChangesVerifyOtp();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                ;
                view.addTextChangedListener(watcher);
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.edit_new_password);;
            if (view!= null) {
                TextWatcher watcher = new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordFragment_.this.onTextChangesNewPassword();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                }
                ;
                view.addTextChangedListener(watcher);
            }
        }
        // This is the parent's no-argument @AfterViews method, not the lifecycle onCreate(Bundle)
        // above.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangePasswordFragment>
    {


        @Override
        public ChangePasswordFragment build() {
            // The arguments must include the CreateSignup parcelable under "CreateObj", which the
            // parent reads when its views are bound.
            ChangePasswordFragment_ fragment_ = new ChangePasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
