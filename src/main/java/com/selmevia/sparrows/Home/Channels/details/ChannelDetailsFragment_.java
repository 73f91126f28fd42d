/*
 * Adds view lookup, layout inflation and a builder to ChannelDetailsFragment through the
 * AndroidAnnotations notifier API. onCreate(Bundle) registers this fragment with its own
 * OnViewChangedNotifier; onViewCreated later notifies it, and onViewChanged then calls the
 * parent's no-argument onCreate, so that setup runs only once a view exists. builder().build()
 * returns this subclass with the builder's arguments attached.
 */
package com.selmevia.sparrows.Home.Channels.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChannelDetailsFragment_
    extends ChannelDetailsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // notifier after super.onCreate so other fragments keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null before onCreateView and after onDestroyView, when no content view is held.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is used if it returns one; otherwise layout_channel_created is
        // inflated without attaching to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_channel_created, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference so lookups after the view is gone return null.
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

    public static ChannelDetailsFragment_.FragmentBuilder_ builder() {
        return new ChannelDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Triggers the parent setup that reads channelId and sends the details request.
        onCreate();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChannelDetailsFragment_.FragmentBuilder_, ChannelDetailsFragment>
    {


        @Override
        public ChannelDetailsFragment build() {
            ChannelDetailsFragment_ fragment_ = new ChannelDetailsFragment_();
            // args is the bundle collected by FragmentBuilder; it is what getArguments() returns
            // later in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
