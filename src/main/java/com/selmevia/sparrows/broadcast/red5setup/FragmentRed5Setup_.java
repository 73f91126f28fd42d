/*
 * Subclass of FragmentRed5Setup that inflates fragment_red5_setup, binds the comment layout and
 * the root frame, and then triggers the parent's view setup. onCreate registers this instance with
 * its own notifier, and onCreateView stores the root. onViewCreated fires onViewChanged, which
 * looks up both views and calls onCreate() so the core and the comment layout initialise with
 * their fields set. onDestroyView nulls the root and both bound views.
 */
package com.selmevia.sparrows.broadcast.red5setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.comments.BroadcastCommentLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unchecked")
public final class FragmentRed5Setup_
        extends FragmentRed5Setup
        implements HasViews, OnViewChangedListener {

    /**
     * Installed only during onCreate so init_ registers this fragment with it rather than with
     * another notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates the layout without
        // attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_red5_setup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.broadcastCommentLayout = null;
        this.parentRoot = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so the global slot is unchanged.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView; onViewChanged relies on it being set
        // because onCreate() uses the bound views directly.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        broadcastCommentLayout = hasViews.internalFindViewById(R.id.layout_broadcast_comment);
        parentRoot = hasViews.internalFindViewById(R.id.root);
        // Called only after both views are bound, since the parent's onCreate uses them right
        // away.
        onCreate();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, FragmentRed5Setup> {

        @Override
        public FragmentRed5Setup build() {
            // Instantiates this subclass so view binding runs, and attaches the arguments
            // collected by the builder.
            FragmentRed5Setup_ fragment_ = new FragmentRed5Setup_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
