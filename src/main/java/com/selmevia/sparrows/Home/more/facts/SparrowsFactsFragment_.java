/*
 * Concrete fragment class that wires SparrowsFactsFragment to its layout. It reads the channelID
 * argument in onCreate and inflates the layout when the superclass returns no view. Once the view
 * exists, it looks up every annotated view by id, attaches the two click handlers and then calls
 * init. The view references are set back to null in onDestroyView. Instances come from the nested
 * builder, which stores channelID in the arguments bundle under the same key read back here.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SparrowsFactsFragment_
    extends SparrowsFactsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Same key the builder writes and injectFragmentArguments_ reads.
     */
    public final static String CHANNEL_ID_ARG = "channelID";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static SparrowsFactsFragment_.FragmentBuilder_ builder() {
        return new SparrowsFactsFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current while init_ registers this as a listener, so
        // the registration lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after the view is destroyed, every lookup gives null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the superclass creates no view; it is not
        // attached to the container here, because the framework adds the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sparrow_facts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references keeps the destroyed view hierarchy from being held; they are
        // bound again on the next onViewChanged.
        super.onDestroyView();
        contentView_ = null;
        viewLayout = null;
        progressLayout = null;
        userCount = null;
        userText = null;
        channelCount = null;
        channelText = null;
        newsCount = null;
        newsText = null;
        progressBar = null;
        errorTextView = null;
        lineChart = null;
        retry_joined_users = null;
        retryImageview = null;
        charityCount = null;
        charityText = null;
        layoutCharity = null;
        viewCharity = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // Without arguments or without the key, channelID keeps its default of null.
        if (args!= null) {
            if (args.containsKey("channelID")) {
                channelID = ((String) args.getString("channelID"));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        viewLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.view_layout));
        progressLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.progress_layout));
        userCount = ((TextView) hasViews.internalFindViewById(R.id.userCount));
        userText = ((TextView) hasViews.internalFindViewById(R.id.userText));
        channelCount = ((TextView) hasViews.internalFindViewById(R.id.channelCount));
        channelText = ((TextView) hasViews.internalFindViewById(R.id.channelText));
        newsCount = ((TextView) hasViews.internalFindViewById(R.id.newsCount));
        newsText = ((TextView) hasViews.internalFindViewById(R.id.newsText));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        errorTextView = ((TextView) hasViews.internalFindViewById(R.id.errorText));
        lineChart = ((LineChart) hasViews.internalFindViewById(R.id.line_chart));
        retry_joined_users = ((TextView) hasViews.internalFindViewById(R.id.retry_joined_users));
        retryImageview = ((ImageView) hasViews.internalFindViewById(R.id.retry));
        charityCount = ((TextView) hasViews.internalFindViewById(R.id.charityCount));
        charityText = ((TextView) hasViews.internalFindViewById(R.id.charityText));
        layoutCharity = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_charity));
        viewCharity = hasViews.internalFindViewById(R.id.view_charity);
        {
            View view = hasViews.internalFindViewById(R.id.retry_joined_users);
            // Listeners are set only when the view exists in the layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SparrowsFactsFragment_.this.retryJoinedUsersCall();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.errorText);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SparrowsFactsFragment_.this.tryAgain();
                    }

                });
            }
        }
        // Runs last, after every view field is bound, since init and initialSetUp use them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SparrowsFactsFragment_.FragmentBuilder_, SparrowsFactsFragment>
    {


        @Override
        public SparrowsFactsFragment build() {
            // Creates the concrete subclass so the binding above takes effect, even though the
            // return type is the base class.
            SparrowsFactsFragment_ fragment_ = new SparrowsFactsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SparrowsFactsFragment_.FragmentBuilder_ channelID(String channelID) {
            // Stores the id under the key read back in injectFragmentArguments_.
            args.putString("channelID", channelID);
            return this;
        }

    }

}
