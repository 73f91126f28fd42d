/*
 * Subclasses NewsFragment to attach its layout and views. onCreate registers this fragment as a
 * view-change listener on its own notifier. onCreateView inflates fragment_news when the parent
 * returns no view. onViewCreated then fires the notifier, and onViewChanged looks up the four
 * views by id and calls NewsFragment.init. onDestroyView sets the root and the view fields back to
 * null, and FragmentBuilder_ creates instances carrying the builder's arguments.
 */
package com.selmevia.sparrows.Home.News;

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

public final class NewsFragment_  extends NewsFragment implements HasViews, OnViewChangedListener
{
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current so that the registration in init_ lands on it.
        // The previous notifier is restored afterwards, so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_( savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
            "unchecked"
    })
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return ((contentView_) == null?null:((T) (contentView_.findViewById(id))));
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_news, container, false);
        }
        return contentView_ ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // NewsFragment's delayed callbacks and onFragmentPopped check these fields for null,
        // because they can run after this point.
        contentView_  = null;
        mRefreshLayout  = null;
        mRecyclerFeeds  = null;
        mTxtNoData = null;
        mProgress  = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super so the root view exists when onViewChanged looks up the views.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {

        mRefreshLayout=((PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_news));
        mRecyclerFeeds=((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        mTxtNoData=((TextView) hasViews.internalFindViewById(R.id.no_data));
        mProgress=((ProgressBar) hasViews.internalFindViewById(R.id.progress_news_resources));


        // Called only after all four views are bound, because init uses each of them.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NewsFragment> {


        @Override
        public NewsFragment build() {
            // The builder's argument bundle becomes the fragment's arguments.
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
