/*
 * Adds view lookup and view-change wiring to FragmentCharity through the AndroidAnnotations
 * HasViews and OnViewChangedListener interfaces. onCreate registers this fragment with its own
 * notifier, and onCreateView keeps the root view that lookups search. onViewCreated then fires the
 * notifier, so onViewChanged binds charityTabs and runs init(). onDestroyView drops the root view
 * and the tab reference, so lookups return null until a new view is created.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentCharity_ extends FragmentCharity implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped in only while init_ and super.onCreate run, so
        // registrations made then land on this fragment's notifier; the previous notifier is put
        // back afterwards.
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
            // Falls back to fragment_charity when the superclass supplies no view.
            this.contentView_ = layoutInflater.inflate(R.layout.fragment_charity, viewGroup, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.charityTabs = null;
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
        this.charityTabs = (TabLayout) hasViews.internalFindViewById(R.id.tabs_charity);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentCharity> {
        public FragmentCharity build() {
            // Arguments gathered by the builder are attached before the instance is returned.
            FragmentCharity_ fragmentCharity_ = new FragmentCharity_();
            fragmentCharity_.setArguments(this.args);
            return fragmentCharity_;
        }
    }
}
