/*
 * Gives the report screen its view binding, argument loading and an entry for building instances,
 * on top of ReportFragment. During onCreate it registers itself with a private notifier and copies
 * the id and title strings from the arguments into inherited fields. When the view exists,
 * onViewCreated fires that notifier, which runs onViewChanged to look up the widgets, attach click
 * handlers and call afterViews(). onDestroyView drops every view reference again. FragmentBuilder_
 * collects the same argument keys into a Bundle, and injectFragmentArguments_ later reads them
 * back.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportFragment_
    extends ReportFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder setters and injectFragmentArguments_; changing one
     * without the other breaks the round trip.
     */
    public final static String POST_ID_ARG = "postID";
    public final static String USER_ID_ARG = "userID";
    public final static String POLL_ID_ARG = "pollID";
    public final static String COUPON_ID_ARG = "couponID";
    public final static String NEWS_POST_ID_ARG = "newsPostID";
    public final static String PAGE_TITLE_ARG = "pageTitle";
    /**
     * Root view of the fragment; it is null before onCreateView and after onDestroyView, and
     * internalFindViewById relies on that.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ so that the listener registration inside it
        // lands on this fragment's own notifier; the previous one is put back so that other
        // objects are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are injected before super.onCreate, so the parent's onCreate already sees
        // userID, postID and the other fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int idx) {
        // Returning null here lets onViewChanged skip widgets safely when no view exists yet.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(idx));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class may supply its own view; the fragment_report layout is inflated only
        // when it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_report, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every bound widget is cleared after the parent tears down, so that the destroyed view
        // hierarchy is not kept alive by this fragment.
        super.onDestroyView();
        contentView_ = null;
        progressView = null;
        reportListGroup = null;
        report_reason = null;
        mLayoutAttachments = null;
        mRecyclerContent = null;
        TxtAddMore = null;
        reasoningText = null;
        optionLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so the widget fields are only filled after
        // super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportFragment_.FragmentBuilder_ builder() {
        return new ReportFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout; the listeners below are
        // attached only to widgets that were found.
        progressView = ((FrameLayout) hasViews.internalFindViewById(R.id.progressView));
        reportListGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.reportListGroup));
        report_reason = ((TextInputEditText) hasViews.internalFindViewById(R.id.report_reason));
        mLayoutAttachments = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_recycler_added_content));
        mRecyclerContent = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_added_content));
        TxtAddMore = ((TextView) hasViews.internalFindViewById(R.id.text_add_more));
        reasoningText = ((TextView) hasViews.internalFindViewById(R.id.reasoning_text));
        optionLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.optionLayout));
        View view_reportContents = hasViews.internalFindViewById(R.id.reportContents);
        if (TxtAddMore!= null) {
            TxtAddMore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportFragment_.this.onAddMoreClicked();
                }

            });
        }
        if (view_reportContents!= null) {
            view_reportContents.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    onReportItemClicked();
                }

            });
        }
        // Called last, so every widget field is already bound when afterViews() runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // Only keys that are present overwrite the fields; a missing key leaves the field's
            // current value untouched.
            if (args.containsKey(USER_ID_ARG)) {
                userID = args.getString(USER_ID_ARG);
            }
            if (args.containsKey(POST_ID_ARG)) {
                postID = args.getString(POST_ID_ARG);
            }
            if (args.containsKey(POLL_ID_ARG)) {
                pollID = args.getString(POLL_ID_ARG);
            }
            if (args.containsKey(COUPON_ID_ARG)) {
                couponID = args.getString(COUPON_ID_ARG);
            }
            if (args.containsKey(NEWS_POST_ID_ARG)) {
                newsPostID = args.getString(NEWS_POST_ID_ARG);
            }
            if (args.containsKey(PAGE_TITLE_ARG)) {
                pageTitle = args.getString(PAGE_TITLE_ARG);
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the attachments menu item is handled here; every other item goes to the parent.
        if (item.getItemId() == R.id.menu_new_post_attachments) {
            onAttachmentClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReportFragment_.FragmentBuilder_, ReportFragment_>
    {

        /**
         * The builder's args Bundle is attached directly as the new fragment's arguments, where
         * injectFragmentArguments_ reads it during onCreate.
         */
        @Override
        public ReportFragment_ build() {
            ReportFragment_ fragment_ = new ReportFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReportFragment_.FragmentBuilder_ userID(String userID) {
            args.putString(USER_ID_ARG, userID);
            return this;
        }

        public ReportFragment_.FragmentBuilder_ postID(String postID) {
            args.putString(POST_ID_ARG, postID);
            return this;
        }

        public ReportFragment_.FragmentBuilder_ pollID(String pollID) {
            args.putString(POLL_ID_ARG, pollID);
            return this;
        }

        public ReportFragment_.FragmentBuilder_ couponID(String couponID) {
            args.putString(COUPON_ID_ARG, couponID);
            return this;
        }

        public ReportFragment_.FragmentBuilder_ newsPostID(String newsPostID) {
            args.putString(NEWS_POST_ID_ARG, newsPostID);
            return this;
        }

        public ReportFragment_.FragmentBuilder_ pageTitle(String pageTitle) {
            args.putString(PAGE_TITLE_ARG, pageTitle);
            return this;
        }

    }

}
