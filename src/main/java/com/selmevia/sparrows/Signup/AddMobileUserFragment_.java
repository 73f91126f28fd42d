/*
 * Supplies the runtime view wiring for AddMobileUserFragment. onCreate registers this instance
 * with its own notifier, onCreateView inflates and keeps the root view, and onViewCreated fires
 * the notifier, which calls onViewChanged. onViewChanged looks up the views, attaches the click
 * and text-change listeners and then calls the parent's setup method. onDestroyView clears the
 * root and every view field, so no view is held between view lifecycles. FragmentBuilder_ creates
 * instances with arguments attached.
 */
package com.selmevia.sparrows.Signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddMobileUserFragment_
        extends AddMobileUserFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; onViewCreated uses it to call back the listeners that were registered
     * while it was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so init_ registers with it, then restores
        // whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged rely on this.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view supplied by the parent class and otherwise inflates the layout;
        // attachToRoot is false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_optional_adduser, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view, so the references are dropped here and
        // filled again on the next onViewChanged.
        contentView_ = null;
        btn_signup = null;
        mSetOptionalEmail = null;
        mSetOptionalMobile = null;
        m_email_address = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base class has handled the view, so the injection in onViewChanged sees
        // the finished hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddMobileUserFragment_.FragmentBuilder_ builder() {
        return new AddMobileUserFragment_.FragmentBuilder_();
    }

    /**
     * The order matters: views are assigned first, listeners attached next, and the no-argument
     * onCreate (the parent's setup, not the lifecycle onCreate(Bundle)) is called last so it finds
     * every field set.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_signup = ((Button) hasViews.internalFindViewById(R.id.btn_signup));
        mSetOptionalEmail = ((LinearLayout) hasViews.internalFindViewById(R.id.mSetOptionalEmail));
        mSetOptionalMobile = ((LinearLayout) hasViews.internalFindViewById(R.id.mSetOptionalMobile));
        m_email_address = ((EditText) hasViews.internalFindViewById(R.id.m_email_address));
        {
            View view = hasViews.internalFindViewById(R.id.btn_signup);
            if (view != null) {
                {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AddMobileUserFragment_.this.mMobilesignup();
                        }
                    });
                }
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.m_email_address);
            if (view != null) {
                {
                    // Only onTextChanged forwards, once per edit, and the field already holds the
                    // new text when it is called.
                    TextWatcher textChange = new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            AddMobileUserFragment_.this.onSetMailEditText();
                        }
                    };
                    ((TextView) view).addTextChangedListener(textChange);
                }
            }
        }
        onCreate();
    }

    /**
     * Builds the subclass rather than the base class so that the view wiring is present; args is
     * the bundle collected by the builder.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AddMobileUserFragment> {

        @Override
        public AddMobileUserFragment build() {
            AddMobileUserFragment_ fragment_ = new AddMobileUserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
