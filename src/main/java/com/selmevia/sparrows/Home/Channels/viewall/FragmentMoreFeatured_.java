/*
 * Wires the annotated fragment to its views. onCreate(Bundle) registers this instance on its own
 * change notifier. onCreateView inflates the layout. onViewCreated fires the notifier, which binds
 * the four view fields by id and then runs the base class's no-argument onCreate() setup.
 * onDestroyView releases the view references. The nested builder creates an instance carrying the
 * builder's arguments.
 */
package com.selmevia.sparrows.Home.Channels.viewall;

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

public final class FragmentMoreFeatured_
    extends FragmentMoreFeatured
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so the registration in init_ attaches to this instance's
        // notifier; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout is inflated here. It is not attached,
        // because the container attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_channel_members, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The fields are cleared after the view is gone, which is why the base class's delayed
        // callbacks check powerRefreshLayout for null.
        mTxtNoData = null;
        mRecyclerMemberList = null;
        mProgress = null;
        powerRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notify call comes after super, so the views exist when onViewChanged binds them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentMoreFeatured_.FragmentBuilder_ builder() {
        return new FragmentMoreFeatured_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTxtNoData = ((TextView) hasViews.internalFindViewById(R.id.text_no_members));
        mRecyclerMemberList = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_members));
        mProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.progress_members));
        powerRefreshLayout = ((PowerRefreshLayout) hasViews.internalFindViewById(R.id.layout_power_refresh));
        // Setup runs only once every field is bound.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentMoreFeatured_.FragmentBuilder_, FragmentMoreFeatured>
    {


        @Override
        public FragmentMoreFeatured build() {
            FragmentMoreFeatured_ fragment_ = new FragmentMoreFeatured_();
            // The builder's args become the fragment arguments, including the "category" value
            // that the base class reads.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
