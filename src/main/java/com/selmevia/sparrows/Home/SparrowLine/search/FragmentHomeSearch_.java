/*
 * Subclass of FragmentHomeSearch that binds its views through AndroidAnnotations. onCreate
 * registers the fragment with its own notifier. onCreateView supplies the layout, and
 * onViewCreated fires that notifier, which calls onViewChanged to find the TabLayout and then run
 * init(). onDestroyView drops the view references, and builder() is the way to get an instance
 * with arguments.
 */
package com.selmevia.sparrows.Home.SparrowLine.search;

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

public final class FragmentHomeSearch_
    extends FragmentHomeSearch
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registerOnViewChangedListener call inside init_ attaches to whichever
        // notifier is current. Swapping in this fragment's own notifier, then restoring the
        // previous one, keeps the listener out of any other component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made outside the
        // view's lifetime yield null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout from the superclass wins. fragment_home_search is inflated only when it returns
        // null, and attachToRoot is false because the FragmentManager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be collected. mTabSearch is looked up
        // again on the next onViewCreated.
        contentView_ = null;
        mTabSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentHomeSearch_.FragmentBuilder_ builder() {
        return new FragmentHomeSearch_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This runs each time a view is created, so init() can run more than once for one fragment
        // instance. It always runs after mTabSearch is assigned.
        mTabSearch = ((TabLayout) hasViews.internalFindViewById(R.id.tablayout_search));
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentHomeSearch_.FragmentBuilder_, FragmentHomeSearch>
    {


        @Override
        public FragmentHomeSearch build() {
            // Builds this subclass rather than FragmentHomeSearch so that the view binding above
            // takes place, and attaches the Bundle collected by the builder.
            FragmentHomeSearch_ fragment_ = new FragmentHomeSearch_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
