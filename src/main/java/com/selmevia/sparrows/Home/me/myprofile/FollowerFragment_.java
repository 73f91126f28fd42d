/*
 * Subclass of FollowerFragment that inflates fragment_follow, looks up the three annotated views
 * and calls init once the view exists. onCreate registers this instance with its own
 * OnViewChangedNotifier, and onViewCreated fires it. onViewChanged then binds the fields before
 * calling init, so init always sees the current views. onDestroyView clears those references, and
 * builder creates instances with arguments attached.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowerFragment_ extends FollowerFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so registration goes to
        // this instance's notifier; the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_follow, container, false);
        }
        return contentView_;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old view hierarchy be released while the fragment
        // itself remains, for example on the back stack.
        contentView_ = null;
        shimmer_layout = null;
        no_data = null;
        mRecyclerFeeds = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FollowerFragment_.FragmentBuilder_ builder() {
        return new FollowerFragment_.FragmentBuilder_();
    }

    @Override public void onViewChanged(HasViews hasViews) {
        shimmer_layout = (ShimmerFrameLayout) hasViews.internalFindViewById(R.id.shimmer_layout);
        no_data = (TextView) hasViews.internalFindViewById(R.id.no_data);
        mRecyclerFeeds = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FollowerFragment_.FragmentBuilder_, FollowerFragment> {

        @Override public FollowerFragment build() {
            FollowerFragment_ fragment_ = new FollowerFragment_();
            // Whatever arguments were put on the builder become the fragment's arguments, which
            // init reads.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
