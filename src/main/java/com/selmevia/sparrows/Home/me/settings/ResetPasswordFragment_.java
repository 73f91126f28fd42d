/*
 * Extends ResetPasswordFragment with its views and listeners: it inflates fragment_reset_password
 * when the parent returns no view and looks up views by id in that content view. After
 * onViewCreated it assigns the six view fields, attaches click and text-change listeners that call
 * the parent's handlers, and then runs init. A per-instance OnViewChangedNotifier links the
 * registration in onCreate to the binding pass in onViewCreated. FragmentBuilder_ creates
 * instances that carry an arguments bundle.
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

public final class ResetPasswordFragment_
    extends ResetPasswordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; onCreate makes it current so this fragment registers on it,
     * and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this instance's notifier in, registers, then restores the previous one so the swap
        // does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why each listener
        // binding below checks for null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; otherwise the layout is inflated without attaching, because
        // the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reset_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops references to the destroyed view hierarchy; they are bound again in the next
        // onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        BtnReset = null;
        mProgress = null;
        LayoutContent = null;
        ETPhone = null;
        ETOldPassword = null;
        ETNewPassword = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment once the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ResetPasswordFragment_.FragmentBuilder_ builder() {
        return new ResetPasswordFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout's types for these ids; a mismatched type throws
        // ClassCastException here.
        BtnReset = ((Button) hasViews.internalFindViewById(R.id.btn_reset_password));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_reset));
        LayoutContent = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_reset));
        ETPhone = ((EditText) hasViews.internalFindViewById(R.id.m_phone_email));
        ETOldPassword = ((EditText) hasViews.internalFindViewById(R.id.m_old_password));
        ETNewPassword = ((EditText) hasViews.internalFindViewById(R.id.m_new_password));
        {
            // If the button is missing, clicks are simply not handled.
            View view = hasViews.internalFindViewById(R.id.btn_reset_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ResetPasswordFragment_.this.onResetPasswordClicked();
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.m_phone_email));
            if (view!= null) {
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The handler runs in onTextChanged, during the edit, and reads text that
                        // already includes the change.
                        ResetPasswordFragment_.this.onTextPhoneChanged();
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
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.m_old_password));
            if (view!= null) {
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ResetPasswordFragment_.this.onTextOldPasswordChanged();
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
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.m_new_password));
            if (view!= null) {
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ResetPasswordFragment_.this.onTextNewPasswordChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
                ;
                view.addTextChangedListener(watcher);
            }
        }
        // Runs last, so init sees every field bound and every listener attached.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ResetPasswordFragment_.FragmentBuilder_, ResetPasswordFragment>
    {


        @Override
        public ResetPasswordFragment build() {
            // Returns this subclass so the view binding above takes place; args is the bundle
            // filled through the builder.
            ResetPasswordFragment_ fragment_ = new ResetPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
