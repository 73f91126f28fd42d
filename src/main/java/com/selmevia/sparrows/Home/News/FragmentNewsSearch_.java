/*
 * Adds view binding to FragmentNewsSearch. onCreate makes this instance's notifier current and
 * registers the fragment with it. After onViewCreated, onViewChanged fills the three view fields
 * from the inflated layout and then runs the parent's init. onDestroyView clears those fields, and
 * the nested builder creates instances carrying the given arguments.
 */
package com.selmevia.sparrows.Home.News;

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

public final class FragmentNewsSearch_ extends FragmentNewsSearch
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is static and shared; it is swapped in only for the span of init_ and
        // super.onCreate, so registration goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null once the content view is gone, so bindings made then would all be null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment_news layout is inflated only if the parent returns no view; attachToRoot
        // stays false because the container is filled by the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, calls in the parent that use the view fields would fail until a new view is
        // created and bound.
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
        // The notification comes after the parent's onViewCreated, so the fields are bound only
        // from here on.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentNewsSearch_ .FragmentBuilder_ builder() {
        return new FragmentNewsSearch_ .FragmentBuilder_();
    }

    /**
     * Runs for each new view hierarchy. It binds the three fields before calling init, which sets
     * up the list and sends the search.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerFeeds = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_news_resources));
        init();
    }

    /**
     * Builds a FragmentNewsSearch_ and sets the inherited args bundle as its arguments; callers
     * must put "searchWord" in it, since init reads that argument.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentNewsSearch_ .FragmentBuilder_, FragmentNewsSearch>
    {


        @Override
        public FragmentNewsSearch build() {
            FragmentNewsSearch_ fragment = new FragmentNewsSearch_();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
