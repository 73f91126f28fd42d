/*
 * Adds view binding and event wiring to FeedbackFragment. When the fragment is created, it
 * registers itself as a listener on its own notifier. onCreateView keeps the parent's view or
 * inflates the feedback layout, and onViewCreated fires the notifier, which runs onViewChanged.
 * onViewChanged looks up each field by id, attaches the click and text-change listeners, and then
 * calls init(). onDestroyView clears every bound reference, so the next view creation binds them
 * again.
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

public final class FeedbackFragment_ extends FeedbackFragment implements HasViews, OnViewChangedListener {

    /**
     * Each instance has its own notifier, and only this fragment registers on it in init_, so
     * notifyViewChanged reaches this instance alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    /**
     * The builder collects arguments and hands them to a new FeedbackFragment_ in build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the previous
        // one. init_ registers with whichever notifier is current, so the swap must surround
        // init_. Restoring the previous notifier afterwards stops later registrations from landing
        // on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so each listener block in
        // onViewChanged tests for null before wiring.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept. Only a null result falls back to inflating
        // fragment_feedback, with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ =  inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and every bound field are cleared after super runs, so no reference into a
        // destroyed hierarchy survives. The next onCreateView and onViewCreated bind fresh views.
        contentView_ = null;
        BtnFeedback = null;
        mProgress = null;
        LayoutContent = null;
        ETPhone = null;
        ETEmail = null;
        ETFeedbackTitle = null;
        ETFeedbackDesc = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super runs first, then the notification triggers onViewChanged on this fragment and
        // binds the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FeedbackFragment> {

        @Override
        public FeedbackFragment build() {
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            // args holds whatever the builder collected; setArguments must happen before the
            // fragment is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its layout id; an id missing from the inflated view leaves
        // that field null.
        BtnFeedback = hasViews.internalFindViewById(R.id.btn_feedback);
        mProgress = hasViews.internalFindViewById(R.id.progress_feedback);
        LayoutContent = hasViews.internalFindViewById(R.id.layout_feedback);
        ETPhone = hasViews.internalFindViewById(R.id.m_contact_phone);
        ETEmail = hasViews.internalFindViewById(R.id.m_contact_email);
        ETFeedbackTitle = hasViews.internalFindViewById(R.id.m_feedback_title);
        ETFeedbackDesc = hasViews.internalFindViewById(R.id.m_feedback_description);
        {
            View view = hasViews.internalFindViewById(R.id.btn_feedback);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedbackFragment_.this.onFeedbackClicked();
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.m_contact_email);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every change to the email text, including setText calls made in
                        // code. The before and after callbacks are left empty.
                        FeedbackFragment_.this.onTextContactEmailChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.m_contact_phone);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        FeedbackFragment_.this.onTextPhoneChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.m_feedback_title);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        FeedbackFragment_.this.onFeedbackTitleChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        {
            TextView view = hasViews.internalFindViewById(R.id.m_feedback_description);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        FeedbackFragment_.this.onFeedbackContentChanged();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        // init() runs last, so it sees every bound field and every attached listener.
        init();
    }
}
