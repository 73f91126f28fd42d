/*
 * Ties TabUsersMediaFragment to the fragment_media layout and its media filter buttons. onCreate
 * registers the fragment with its own notifier, and onCreateView inflates the layout when the
 * parent returns no view. onViewCreated triggers onViewChanged, which binds the recycler, frame,
 * filter rows and text view, hooks the scroll-to-top click and builds the button and label lists
 * before calling init. onDestroyView clears the bound field references, and the nested builder
 * returns this subclass with the collected arguments.
 */
package com.selmevia.sparrows.Home.AllUsers.TabUsersSection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabUsersMediaFragment_
        extends TabUsersMediaFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it. The previous notifier is
        // restored after super.onCreate, which keeps other fragments' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null whenever no content view is held, that is, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_media is inflated only if the parent class produced no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound reference so the destroyed view tree can be freed. onViewChanged fills
        // them again for the next view.
        contentView_ = null;
        mRecyclerFeeds = null;
        fab_frame = null;
        fab = null;
        fab_image = null;
        fab_video = null;
        fab_audio = null;
        fab_gif = null;
        fab_all = null;
        no_data = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the lookups in onViewChanged only after contentView_ exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups can yield null if the layout lacks that id. Only the scroll-top
        // click and the two lists below check for null.
        mRecyclerFeeds = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_feeds));
        fab_frame = ((FrameLayout) hasViews.internalFindViewById(R.id.fab_frame));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        fab_image = ((LinearLayout) hasViews.internalFindViewById(R.id.fab_image));
        fab_video = ((LinearLayout) hasViews.internalFindViewById(R.id.fab_video));
        fab_audio = ((LinearLayout) hasViews.internalFindViewById(R.id.fab_audio));
        fab_gif = ((LinearLayout) hasViews.internalFindViewById(R.id.fab_gif));
        fab_all = ((LinearLayout) hasViews.internalFindViewById(R.id.fab_all));
        no_data = ((TextView) hasViews.internalFindViewById(R.id.no_data));
        {
            // Clicks on fab_scroll_top go to onScrollTopClicked. If that view is missing, no
            // listener is attached.
            View view = hasViews.internalFindViewById(R.id.fab_scroll_top);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TabUsersMediaFragment_.this.onScrollTopClicked();
                    }
                });
            }
            // Buttons are collected in the fixed order image, video, audio, gif, all, and any that
            // are not found are skipped. So an index matches a filter only while all five buttons
            // exist.
            List<FloatingActionButton> fab_button_list_ = new ArrayList<FloatingActionButton>();
            View view_button = hasViews.internalFindViewById(R.id.fab_button_image);
            if (view_button != null) {
                fab_button_list_.add(((FloatingActionButton) view_button));
            }
            view_button = hasViews.internalFindViewById(R.id.fab_button_video);
            if (view_button != null) {
                fab_button_list_.add(((FloatingActionButton) view_button));
            }
            view_button = hasViews.internalFindViewById(R.id.fab_button_audio);
            if (view_button != null) {
                fab_button_list_.add(((FloatingActionButton) view_button));
            }
            view_button = hasViews.internalFindViewById(R.id.fab_button_gif);
            if (view_button != null) {
                fab_button_list_.add(((FloatingActionButton) view_button));
            }
            view_button = hasViews.internalFindViewById(R.id.fab_button_all);
            if (view_button != null) {
                fab_button_list_.add(((FloatingActionButton) view_button));
            }
            // Labels follow the same order but stop at gif, so there are at most four labels
            // against at most five buttons. The all button gets no label in this list.
            List<TextView> fab_label_list_ = new ArrayList<TextView>();
            TextView view_label = hasViews.internalFindViewById(R.id.fab_text_image);
            if (view_label != null) {
                fab_label_list_.add(((TextView) view_label));
            }
            view_label = hasViews.internalFindViewById(R.id.fab_text_video);
            if (view_label != null) {
                fab_label_list_.add(((TextView) view_label));
            }
            view_label = hasViews.internalFindViewById(R.id.fab_text_audio);
            if (view_label != null) {
                fab_label_list_.add(((TextView) view_label));
            }
            view_label = hasViews.internalFindViewById(R.id.fab_text_gif);
            if (view_label != null) {
                fab_label_list_.add(((TextView) view_label));
            }
            // Both list fields are set only after each list is fully built.
            fab_button_list = fab_button_list_;
            fab_label_list = fab_label_list_;
        }
        // init runs after every field and list has been assigned, so it can use them.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, TabUsersMediaFragment> {

        @Override
        public TabUsersMediaFragment build() {
            TabUsersMediaFragment_ fragment_ = new TabUsersMediaFragment_();
            // The returned fragment is this subclass, so its lifecycle overrides do the view
            // binding; args holds whatever the builder collected.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
