/*
 * Subclass of FragmentSearchChannels that supplies its view and binds three view fields from it
 * before the parent's onCreate() hook runs. onCreate registers this fragment on its own notifier,
 * and onViewCreated fires that notifier to bind the views. onDestroyView drops every view
 * reference. New instances come from builder().
 */
package com.selmevia.sparrows.Home.Channels.search;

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

public final class FragmentSearchChannels_
    extends FragmentSearchChannels
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so the listener registration lands on
        // onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after onDestroyView, every lookup yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the parent returns no view is the layout inflated here, unattached (false),
        // since the fragment system attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_channels, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are nulled so the fragment holds no destroyed views until the next
        // onViewChanged binds new ones.
        contentView_ = null;
        mTxtNoData = null;
        mRecyclerChannels = null;
        mProgress = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here because contentView_ was set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_channels));
        mRecyclerChannels = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_search_channels));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_search_channels));
        // onCreate() is called only after all three fields are bound, so it can use them.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentSearchChannels>
    {

        @Override
        public FragmentSearchChannels build() {
            FragmentSearchChannels_ fragment_ = new FragmentSearchChannels_();
            // The builder's argument bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
