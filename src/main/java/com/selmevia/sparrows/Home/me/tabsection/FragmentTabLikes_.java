/*
 * Binds a likes tab fragment to its layout. The view comes from the parent class if it returns
 * one, otherwise from the shared posts layout. Once the view exists, the widget fields are looked
 * up by id and the scroll-to-top button is wired, then the parent's init() runs. onCreate
 * registers this fragment on its own notifier, onViewCreated fires that notifier, and
 * onDestroyView drops the bound references. Instances come from builder(), which attaches the
 * argument bundle.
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

public final class FragmentTabLikes_
    extends FragmentTabLikes
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so the registration attaches this fragment
        // to its own notifier. The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so every lookup in
        // onViewChanged yields null in those windows.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes precedence. The fallback is inflated without
        // attaching to the container, which the fragment host adds it to.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_me_posts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be collected while the fragment object lives
        // on. onViewChanged binds them again when the next view is created.
        contentView_ = null;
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
        // This fires after contentView_ is set, so the lookups in onViewChanged can find their
        // widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentTabLikes_ .FragmentBuilder_ builder() {
        return new FragmentTabLikes_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerFeeds = hasViews.internalFindViewById(R.id.recycler_view_feeds);
        mProgressSparrowsLine = hasViews.internalFindViewById(R.id.progress_sparrowsline);
        mTxtNoData = hasViews.internalFindViewById(R.id.no_data);
        View view_fab_scroll_top = hasViews.internalFindViewById(R.id.fab_scroll_top);
        // The button is optional in the layout; without it no click handler is set.
        if (view_fab_scroll_top!= null) {
            view_fab_scroll_top.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onScrollTopClicked();
                }

            }
            );
        }
        // init() runs last so that it sees every field already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTabLikes_ .FragmentBuilder_, FragmentTabLikes>
    {


        @Override
        public FragmentTabLikes build() {
            FragmentTabLikes_  fragment_ = new FragmentTabLikes_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
