/*
 * Subclass that the app actually instantiates, through builder(). It inflates the search layout,
 * finds the RecyclerView and the no-data TextView by id, and then calls the parent's onCreate() so
 * the setup code runs with bound views. During onCreate(Bundle) it installs its own
 * OnViewChangedNotifier so that init_ registers the fragment as listener. onViewCreated later
 * fires that notifier, and the binding runs there. onDestroyView drops the view references so they
 * are not held after the view is gone.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentSparrowsLineSearch_
    extends FragmentSparrowsLineSearch
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_: registration goes to whichever notifier is current, and
        // the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentSparrowsLineSearch_.FragmentBuilder_ builder() {
        return new FragmentSparrowsLineSearch_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a view, and again after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fixed layout only when the parent supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sparrowsline_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mRecyclerSearch = null;
        TxtNoData = null;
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
        // Fields are bound before onCreate() is called, which uses mRecyclerSearch right away.
        mRecyclerSearch = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_search_feeds);
        TxtNoData = (TextView) hasViews.internalFindViewById(R.id.no_data_search);
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentSparrowsLineSearch_.FragmentBuilder_, FragmentSparrowsLineSearch>
    {


        @Override
        public FragmentSparrowsLineSearch build() {
            FragmentSparrowsLineSearch_ fragment_ = new FragmentSparrowsLineSearch_();
            // Copies any arguments gathered by the builder onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
