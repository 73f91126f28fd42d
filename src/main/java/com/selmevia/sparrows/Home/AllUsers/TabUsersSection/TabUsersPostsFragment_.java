/*
 * Subclass that ties TabUsersPostsFragment to fragment_tab_home. onCreate registers it with its
 * own notifier, and onCreateView inflates the layout if the parent returns no view. onViewCreated
 * triggers onViewChanged, which binds the scroll-top button and no_data text and then calls init.
 * onDestroyView drops these references, and the nested builder builds this subclass with an
 * arguments bundle.
 */
package com.selmevia.sparrows.Home.AllUsers.TabUsersSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabUsersPostsFragment_
        extends TabUsersPostsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes into the notifier installed here. The earlier notifier is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view is held, before the view is created and after it
        // is destroyed.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one; otherwise the layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tab_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view tree be freed. The next onViewChanged binds them
        // again.
        contentView_ = null;
        mFabScrollTop = null;
        no_data = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding starts only now, when the inflated view exists for the lookups.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TabUsersPostsFragment_.FragmentBuilder_ builder() {
        return new TabUsersPostsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFabScrollTop = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab_scroll_top));
        no_data = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        // init is called after the lookups so no_data is set before it is used.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<TabUsersPostsFragment_.FragmentBuilder_, TabUsersPostsFragment> {

        @Override
        public TabUsersPostsFragment build() {
            TabUsersPostsFragment_ fragment_ = new TabUsersPostsFragment_();
            // Arguments set on the builder reach the fragment here, where init reads id and
            // user_name.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
