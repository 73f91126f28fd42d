/*
 * Extends Settings: it inflates frag_settings when the parent supplies no view, resolves views by
 * id against it, and after onViewCreated runs the parent's no-argument onCreate to add the
 * preference screen. The onCreate(Bundle) override registers this fragment on its own
 * OnViewChangedNotifier, which onViewCreated fires. FragmentBuilder_ creates instances with an
 * arguments bundle.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Settings_
    extends Settings
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The per-instance notifier is current only while registering and during super.onCreate;
        // afterwards the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is made and after it is destroyed.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching; the fragment manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.frag_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Settings_.FragmentBuilder_ builder() {
        return new Settings_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Calls the no-argument onCreate, not the lifecycle onCreate(Bundle); there are no view
        // fields to bind first.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<Settings_.FragmentBuilder_, Settings>
    {


        @Override
        public Settings build() {
            Settings_ fragment_ = new Settings_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
