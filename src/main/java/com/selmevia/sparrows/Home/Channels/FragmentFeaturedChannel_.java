/*
 * Generated AndroidAnnotations subclass that inflates the featured_channel layout, binds the three
 * view fields and then calls the parent's @AfterViews onCreate(). onCreate(Bundle) installs its
 * own notifier while init_ registers this fragment as a listener. onViewCreated fires that
 * notifier, which leads to onViewChanged. onDestroyView drops the content view and the bound
 * fields.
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

public final class FragmentFeaturedChannel_
    extends FragmentFeaturedChannel
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so listener
        // registration goes to this fragment's notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no content view exists.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout itself only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.featured_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

    public static FragmentFeaturedChannel_ .FragmentBuilder_ builder() {
        return new FragmentFeaturedChannel_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.no_data_featured_channels));
        mRecyclerChannelList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_channels));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_my_channel));
        // Called only after the three fields are assigned, so the parent's onCreate() sees bound
        // views.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragmentFeaturedChannel>
    {


        @Override
        public FragmentFeaturedChannel build() {
            // Builds this subclass rather than the parent, so the view binding above applies to
            // fragments created through the builder.
            FragmentFeaturedChannel_ fragment_ = new FragmentFeaturedChannel_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
