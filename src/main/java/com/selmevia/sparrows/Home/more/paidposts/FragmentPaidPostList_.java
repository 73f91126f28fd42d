/*
 * Subclass that builds the view for FragmentPaidPostList, binds its annotated view fields and
 * calls init. onCreate registers this instance with its own notifier, onViewCreated fires that
 * notifier, and onViewChanged then looks up each view by id before running init. onDestroyView
 * nulls the view fields, which the parent's delayed refresh tasks check for. builder() creates
 * instances carrying the builder's arguments.
 */
package com.selmevia.sparrows.Home.more.paidposts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentPaidPostList_ extends com.selmevia.sparrows.Home.more.paidposts.FragmentPaidPostList implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ runs, so the listener registration
        // lands on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so lookups then give null
        // fields.
        return(contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, fragment_home is inflated, the same layout named in
        // the parent's annotation.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields releases the destroyed views. The parent's delayed refresh tasks
        // test mRefreshLayout for null to avoid touching them.
        mRefreshLayout = null;
        mRecyclerFeeds = null;
        mProgressSparrowsLine = null;
        mFabScrollTop = null;
        mTxtNoData = null;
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
        mRefreshLayout = (PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_sparrowsline);
        mRecyclerFeeds = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds);
        mProgressSparrowsLine = (ProgressBar) hasViews.internalFindViewById(R.id.progress_sparrowsline);
        mFabScrollTop = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_scroll_top);
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.no_data);
        // init runs only after every view field is assigned, since it uses them straight away.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentPaidPostList> {

        @Override
        public FragmentPaidPostList build() {
            FragmentPaidPostList_ fragment_ = new FragmentPaidPostList_();
            // Passes the builder's collected arguments to the new fragment before it is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
