/*
 * Extends FragmentFilteredNews with view binding. Once the view is created, it looks up the four
 * annotated views, assigns them to the parent's fields and calls init; it nulls those fields when
 * the view is destroyed. The nested builder creates this subclass with its arguments, since this
 * is the type that gets the binding.
 */
package com.selmevia.sparrows.Home.News.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("ALL")
public final class FragmentFilteredNews_
    extends FragmentFilteredNews
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration lands on this
        // fragment's own notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, before onCreateView or after onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_news when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields lets the delayed callbacks and onFragmentPopped see null
        // instead of a detached view.
        mRecyclerFeeds = null;
        mTxtNoData = null;
        mProgress = null;
        mRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and runs init each time a view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerFeeds = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_news_resources));
        mRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_news));
        // init runs only after the fields are set, since it uses all four views.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentFilteredNews>
    {


        @Override
        public FragmentFilteredNews build() {
            // Builds FragmentFilteredNews_ rather than the base class, so the view binding and
            // init take place.
            FragmentFilteredNews_ fragment_ = new FragmentFilteredNews_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
