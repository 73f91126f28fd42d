/*
 * Wraps FragmentChannelMembers so that its three views are bound before its setup runs. onCreate
 * installs this fragment's notifier, registers the fragment and restores the previous notifier.
 * onCreateView keeps the root view, falling back to the members layout, and onViewCreated fires
 * the notifier. onViewChanged then looks up the no-data text, the list and the progress bar and
 * calls the parent's no-argument onCreate, which starts loading members.
 */
package com.selmevia.sparrows.Home.Channels.members;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentChannelMembers_ extends FragmentChannelMembers
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Registration in init_ goes to the current notifier, so this one is swapped in around it
        // and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        // This is the lifecycle onCreate(Bundle), separate from the parent's no-argument setup
        // method.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_channel_members, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are released here and bound again in onViewChanged when a new view is
        // created.
        contentView_ = null;
        mTxtNoData = null;
        mRecyclerMemberList = null;
        mProgress = null;
    }

    /**
     * No argument injection happens here; the parent reads channelId and member_role from
     * getArguments itself.
     */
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
        mTxtNoData = hasViews.internalFindViewById(R.id.text_no_members);
        mRecyclerMemberList = hasViews.internalFindViewById(R.id.recycler_list_members);
        mProgress = hasViews.internalFindViewById(R.id.progress_members);
        
        // Calls the parent's setup only after all three fields are set, so the member fetch runs
        // each time a view is created.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentChannelMembers> {


        @Override
        public FragmentChannelMembers build() {
            FragmentChannelMembers_ fragment_ = new FragmentChannelMembers_();
            // The builder has no typed setters, so channelId and member_role must reach the
            // fragment through these args by other means.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
