/*
 * Subclass of SignupFragment that inflates fragment_start_signup and binds the next button and the
 * full-name field. It routes clicks to onFlipClick and text edits to onTextChangesOnFullName.
 * During onCreate(Bundle) it makes its own OnViewChangedNotifier current and registers with it.
 * Later, onViewCreated has that notifier call onViewChanged, which binds the views, attaches the
 * listeners and then calls the parent's setup. onDestroyView releases the view references, and
 * FragmentBuilder_ builds instances with the builder's arguments.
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
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupFragment_
    extends SignupFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ targets this fragment's notifier only because it is made
        // current for that call; the earlier notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if there is one; otherwise the layout is inflated without
        // attaching, and the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_start_signup, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // After the view is destroyed, the fields are nulled so a recreated view is bound afresh
        // in the next onViewChanged.
        contentView_ = null;
        BtnNext = null;
        ETFullName = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Null when there is no current view, so the bindings stay null rather than reaching a
        // stale layout.
        return ((T)(contentView_ == null?null:contentView_.findViewById(id)));
    }

    /**
     * Runs from onViewCreated, so findViewById searches the view just returned by onCreateView.
     */
    public void onViewChanged(HasViews hasViews) {
        BtnNext = ((Button) hasViews.internalFindViewById(R.id.button_next));
        ETFullName = ((EditText) hasViews.internalFindViewById(R.id.edit_full_name));

        // The click listener is set only if the layout has a button_next view.
        if (BtnNext != null) {
            BtnNext.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    SignupFragment_.this.onFlipClick();
                }
            });
        }

        {
            // The name field is fetched again as a TextView, since only a TextWatcher is attached.
            // Each edit calls onTextChangesOnFullName, which recomputes the button state.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.edit_full_name));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        SignupFragment_.this.onTextChangesOnFullName();
                    }

                    // Only onTextChanged forwards; the before and after callbacks stay empty.
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }

                });
            }
        }

        // The parent's setup runs after the views and listeners are in place, because it uses
        // ETFullName for the keyboard and filter.
        onCreate();

    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignupFragment>
    {
        @Override
        public SignupFragment build() {
            SignupFragment_ fragment_ = new SignupFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
