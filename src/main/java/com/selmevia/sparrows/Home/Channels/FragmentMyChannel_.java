/*
 * Subclass that binds FragmentMyChannel's views and then calls its onCreate(). onCreate(Bundle)
 * registers this fragment with a temporarily installed notifier. onCreateView inflates
 * featured_channel when the parent returns no view, and onViewCreated notifies the listener. The
 * listener's onViewChanged looks up the three views in the inflated layout and runs the bound-view
 * setup. onDestroyView drops the view references, and the builder creates instances with
 * arguments.
 */
package com.selmevia.sparrows.Home.Channels;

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

public final class FragmentMyChannel_
        extends FragmentMyChannel
        implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ registers this fragment, then the previous
        // one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.featured_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references means no field keeps the destroyed view hierarchy alive; they
        // are set again on the next onViewChanged.
        contentView_ = null;
        mTxtNoData = null;
        mRecyclerChannelList = null;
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.no_data_featured_channels);
        mRecyclerChannelList = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_channels);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_my_channel);
        // Called last so the parent's setup sees all three views set.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentMyChannel> {

        @Override
        public FragmentMyChannel build() {
            // Builds the subclass so view binding takes place; the builder's args become the
            // fragment arguments.
            FragmentMyChannel_ fragment_ = new FragmentMyChannel_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}
