/*
 * Binds a posts tab fragment to its layout: the parent's view is used if it returns one, otherwise
 * the posts layout is inflated. After the view is created, the recycler, the progress bar and the
 * empty-state text are found by id before the parent's init() runs. onCreate attaches this
 * fragment as listener on its own notifier, onViewCreated fires it, and onDestroyView clears those
 * references.
 */
package com.selmevia.sparrows.Home.me.tabsection;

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

public final class FragmentTabPosts_
    extends FragmentTabPosts
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this fragment's notifier is the current one. The earlier
        // notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so lookups made outside the view's lifetime give null
        // fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_me_posts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releasing these avoids holding a destroyed view hierarchy. They are filled again on the
        // next onViewChanged.
        mRecyclerFeeds = null;
        mProgressSparrowsLine = null;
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

    public static FragmentTabPosts_ .FragmentBuilder_ builder() {
        return new FragmentTabPosts_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerFeeds = hasViews.internalFindViewById(R.id.recycler_view_feeds);
        mProgressSparrowsLine = hasViews.internalFindViewById(R.id.progress_sparrowsline);
        mTxtNoData = hasViews.internalFindViewById(R.id.no_data);
        // init() is called only after all three fields are assigned.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTabPosts_ .FragmentBuilder_, FragmentTabPosts>
    {


        @Override
        public FragmentTabPosts build() {
            FragmentTabPosts_  fragment_ = new FragmentTabPosts_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
