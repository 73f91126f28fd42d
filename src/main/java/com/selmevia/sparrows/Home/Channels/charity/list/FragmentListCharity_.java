/*
 * Supplies view lookup and binding for FragmentListCharity through AndroidAnnotations' HasViews
 * and OnViewChangedListener. onCreate registers this fragment with its own notifier, and
 * onCreateView keeps the root view that lookups search. onViewCreated fires that notifier, so
 * onViewChanged binds the list, refresh layout, progress bar and empty-state text and then calls
 * the superclass's onCreate() setup. Because that setup runs on every view creation, each new view
 * resets the cursor and starts a fresh load, subject to the click guard.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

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

public final class FragmentListCharity_ extends FragmentListCharity implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is replaced only while init_ and super.onCreate run, so the
        // registration lands on this fragment's notifier; the earlier notifier is restored
        // afterwards.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView_;
        if (view == null) {
            return null;
        }
        return view.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.layout_list_charity, viewGroup, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        // The bound views are nulled once the view is torn down, which is why the delayed refresh
        // tasks re-check mRefresh before using it.
        this.mListCharity = null;
        this.mRefresh = null;
        this.mProgress = null;
        this.mTxtNoData = null;
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        this.mListCharity = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_list_charity);
        this.mRefresh = (PowerRefreshLayout) hasViews.internalFindViewById(R.id.refresh_list_charity);
        this.mProgress = (ProgressBar) hasViews.internalFindViewById(R.id.progress_list_charity);
        this.mTxtNoData = (TextView) hasViews.internalFindViewById(R.id.txt_no_data);
        // Runs only after the fields are bound, since the setup uses the list, refresh layout and
        // progress bar directly.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentListCharity> {
        /**
         * Returns an instance of this subclass, so view binding happens, with the builder's
         * arguments attached.
         */
        public FragmentListCharity build() {
            FragmentListCharity_ fragmentListCharity_ = new FragmentListCharity_();
            fragmentListCharity_.setArguments(this.args);
            return fragmentListCharity_;
        }
    }
}
