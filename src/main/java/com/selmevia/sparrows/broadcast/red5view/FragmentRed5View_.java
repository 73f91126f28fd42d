/*
 * Subclass of FragmentRed5View that inflates layout_redfive_view, binds the root and comment views
 * by id and then runs the parent's setup. During onCreate(Bundle) it registers itself with its own
 * view-change notifier. After the view is created, that notifier calls onViewChanged, which looks
 * views up through the retained content view. onDestroyView drops every view reference, and
 * builder() creates instances that carry arguments.
 */
package com.selmevia.sparrows.broadcast.red5view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentRed5View_ extends FragmentRed5View
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes registerOnViewChangedListener in init_ attach
        // to onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, since lookups go only through
        // contentView_.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only if the parent produced no view; attachToRoot is false because the
        // container attaches the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.layout_redfive_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        parentRoot = null;
        broadcastCommentLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so binding and core setup repeat every time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentRed5View_.FragmentBuilder_ builder() {
        return new FragmentRed5View_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        parentRoot = hasViews.internalFindViewById(R.id.root);
        broadcastCommentLayout = hasViews.internalFindViewById(R.id.layout_broadcast_comment);
        // Calls the no-argument setup in FragmentRed5View, which reads the fragment arguments and
        // starts the stream.
        onCreate();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentRed5View_.FragmentBuilder_, FragmentRed5View> {

        @Override
        public FragmentRed5View build() {
            FragmentRed5View_ fragment_ = new FragmentRed5View_();
            // These arguments are what Red5ViewCoreMvcImpl.getValuesFromArguments reads
            // ("streamName", "isLiveFinished", "postId", "userspost_id").
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
