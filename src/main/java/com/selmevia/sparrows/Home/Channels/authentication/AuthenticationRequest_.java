/*
 * Concrete AuthenticationRequest that inflates its layout, finds the tab view and then calls
 * init(). onCreate registers this object with a notifier, and onViewCreated fires that notifier,
 * which runs onViewChanged. This binds mTabAuthentication before init() reads it. onDestroyView
 * drops the view references, and the builder creates instances carrying arguments.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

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

public final class AuthenticationRequest_
    extends AuthenticationRequest
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init_ runs, so the registration lands on it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view if it returns one; otherwise inflates the authentication
        // request layout without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_authentication_request, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTabAuthentication = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuthenticationRequest_ .FragmentBuilder_ builder() {
        return new AuthenticationRequest_ .FragmentBuilder_();
    }

    /**
     * Binds the tab view first, because init() calls methods on it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTabAuthentication = ((TabLayout) hasViews.internalFindViewById(R.id.tabs_authentication));
        init();
    }


    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuthenticationRequest>
    {


        /**
         * Builds this subclass so the view binding above applies, with the builder's arguments.
         */
        @Override
        public AuthenticationRequest build() {
            AuthenticationRequest_ fragment_ = new AuthenticationRequest_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
