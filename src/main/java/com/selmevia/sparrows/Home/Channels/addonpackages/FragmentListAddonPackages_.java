/*
 * Subclass that binds the add-on package list fragment to its layout and runs its after-view
 * setup. The lifecycle onCreate(Bundle) registers this instance with a notifier. onCreateView
 * inflates fragment_list_addon_packages when the parent returns no view. onViewCreated then fires
 * onViewChanged, which looks up the views, wires the select button and calls the no-argument
 * onCreate. onDestroyView clears those view fields again, and FragmentBuilder_ builds instances of
 * this subclass.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentListAddonPackages_ extends FragmentListAddonPackages
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers with it, then puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
            contentView_ = inflater.inflate(R.layout.fragment_list_addon_packages, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields lets delayed callbacks, such as the load-more runnable in the
        // parent class, find null once the view is gone.
        contentView_ = null;
        mTxtNoData = null;
        mRecyclerMemberList = null;
        mProgress = null;
        mRefreshLayout = null;
        btnSelectpackage = null;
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
        mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.text_no_data);
        mRecyclerMemberList = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_channel_list_packages);
        mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_list_packages);
        mRefreshLayout = (PowerRefreshLayout) hasViews.internalFindViewById(R.id.power_refresh_packages);
        btnSelectpackage = (Button) hasViews.internalFindViewById(R.id.btn_select_package);
        // If the layout has no such button, no click handler is set.
        if (btnSelectpackage != null) {
            btnSelectpackage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentListAddonPackages_.this.onPackageSelected();
                }
            });
        }
        // The parent's no-argument onCreate runs only after every view field is set, because it
        // uses mRefreshLayout and btnSelectpackage straight away.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentListAddonPackages> {

        @Override
        public FragmentListAddonPackages build() {
            // Builds this subclass rather than the parent, so view binding takes place; args
            // becomes the fragment arguments that onCreate reads.
            FragmentListAddonPackages_ fragment_ = new FragmentListAddonPackages_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
