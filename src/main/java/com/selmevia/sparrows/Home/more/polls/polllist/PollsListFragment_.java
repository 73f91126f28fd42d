/*
 * Concrete subclass of PollsListFragment that inflates the poll list layout, binds the parent's
 * view fields and wires the retry button. Lifecycle order matters: onCreate registers this
 * fragment with its own OnViewChangedNotifier and onCreateView keeps the root view. onViewCreated
 * then fires the notifier, and onViewChanged looks up each view by id before calling initViews.
 * onDestroyView clears those references, and the static builder creates instances carrying an
 * arguments bundle.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public  final class PollsListFragment_
    extends PollsListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent's onCreate, so registrations
        // made during them go to this fragment's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so lookups return null
        // instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may supply its own view. Otherwise the poll list layout is inflated without
        // attaching it, because the fragment manager adds the returned view to the container
        // itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_polls_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and bound views keeps the fragment from holding a destroyed view
        // hierarchy while the fragment object lives on.
        contentView_ = null;
        powerRefreshLayout = null;
        recyclerView = null;
        progressBar = null;
        message = null;
        retryPollList = null;
        tabLayout = null;
        transitionLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PollsListFragment_.FragmentBuilder_ builder() {
        return new PollsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, which is why the retry listener is
        // attached only when that view exists.
        powerRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_sparrowsline));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_sparrowsline));
        message = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        retryPollList = ((TextView) hasViews.internalFindViewById(R.id.retry_list));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabBar_polls_filter));
        transitionLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.poll_base_layout));
        if (retryPollList!= null) {
            retryPollList.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PollsListFragment_.this.onRetyClicked();
                }
            });
        }
        // Runs last so the parent's initViews sees every field already bound.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PollsListFragment_.FragmentBuilder_, PollsListFragment>
    {


        @Override
        public PollsListFragment build() {
            // The builder's bundle becomes the fragment's arguments, so the framework keeps them
            // when it recreates the fragment.
            PollsListFragment_ fragment_ = new PollsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
