/*
 * Binds the channels screen onto ChannelsFragment through the AndroidAnnotations notifier cycle.
 * onCreate registers this fragment on its own OnViewChangedNotifier and onCreateView keeps the
 * root view. onViewCreated then fires the notifier, so onViewChanged binds mTabChannel and runs
 * init(). onDestroyView drops both references, so a recreated view is bound afresh. build()
 * creates this subclass, which is what brings in the wiring.
 */
package com.selmevia.sparrows.Home.Channels;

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

public final class ChannelsFragment_ extends ChannelsFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view of the current view lifecycle; it is null before onCreateView and after
     * onDestroyView, and while null every lookup returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static com.selmevia.sparrows.Home.Channels.ChannelsFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so that init_ registers
        // on it; the previous one is restored after super.onCreate so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view; attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_channel, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mTabChannel = null;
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
        // Runs after super.onViewCreated, so the view exists; mTabChannel is set before init() so
        // init can use it, though it is null if the layout lacks that id.
        mTabChannel = (TabLayout) hasViews.internalFindViewById(R.id.tabs_channel);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ChannelsFragment> {

        @Override
        public ChannelsFragment build() {
            ChannelsFragment_ fragment_ = new ChannelsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
