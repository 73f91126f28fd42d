/*
 * Extends ChannelNewsFragmentSearch to fill its three @ViewById fields and then call init once the
 * fragment's view exists. onCreate registers this fragment with its own notifier. onCreateView
 * inflates fragment_news when the parent returns no view. onViewCreated fires the notifier, and
 * onViewChanged then looks up the views and runs init. onDestroyView drops the view references,
 * and builder() creates instances with arguments attached.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelNewsFragmentSearch_
        extends ChannelNewsFragmentSearch
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current just for init_, so the registration lands on
        // it. The previous notifier is then restored for whatever code comes next.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, because contentView_ is null
        // then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent normally returns no view, so the fragment_news layout is inflated here
            // without attaching it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are cleared so the destroyed view hierarchy is not held. They are filled
        // again on the next onViewChanged.
        contentView_ = null;
        mRecyclerFeeds = null;
        mTxtNoData = null;
        mProgress = null;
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must exist in fragment_news; otherwise the fields stay null and init fails on
        // its first use of mRecyclerFeeds.
        mRecyclerFeeds = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds);
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.no_data);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_news_resources);
        // init runs every time a view is created, so a view recreated from the back stack sends a
        // new search request and builds a new adapter.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ChannelNewsFragmentSearch> {

        @Override
        public ChannelNewsFragmentSearch build() {
            // The builder creates this subclass rather than the parent, so view binding and init
            // happen, and it attaches the arguments collected by the builder.
            ChannelNewsFragmentSearch_ fragment_ = new ChannelNewsFragmentSearch_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
