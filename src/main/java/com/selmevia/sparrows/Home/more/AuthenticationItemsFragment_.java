/*
 * Generated AndroidAnnotations subclass that supplies the layout and injects views for
 * AuthenticationItemsFragment. onCreate registers this instance as a view-change listener;
 * onCreateView inflates fragment_more_items when the base class returns no view; onViewCreated
 * fires the notifier, and onViewChanged looks up the RecyclerView and calls init. onDestroyView
 * drops the view references, and the builder creates instances of this subclass.
 */
package com.selmevia.sparrows.Home.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticationItemsFragment_
    extends AuthenticationItemsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped for this instance's own one so that the registration in
        // init_ lands on it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_more_items, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released while the fragment instance
        // outlives its view.
        contentView_ = null;
        recyclerViewMore = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuthenticationItemsFragment_.FragmentBuilder_ builder() {
        return new AuthenticationItemsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerViewMore = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_more_items));
        // Called on each view creation, after recyclerViewMore is set, because init uses it right
        // away.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthenticationItemsFragment>
    {


        @Override
        public AuthenticationItemsFragment build() {
            // Build returns the generated subclass so the view injection above takes place; args
            // holds whatever was set on the builder.
            AuthenticationItemsFragment_ fragment_ = new AuthenticationItemsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
