/*
 * Binds a media tab fragment to its layout, taking the parent's view or inflating the media
 * layout. onViewChanged looks up the recycler, the floating button group, the empty-state text and
 * the progress bar. It gathers the filter buttons and their labels into two lists, hooks the
 * scroll-to-top button, and finally calls the parent's init(). onCreate registers this fragment on
 * its own notifier, onViewCreated fires it, and onDestroyView clears the bound fields. builder()
 * produces instances carrying an argument bundle.
 */
package com.selmevia.sparrows.Home.me.tabsection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selmevia.sparrows.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentTabMedia_
    extends FragmentTabMedia
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current only for init_ ties the listener registration to this
        // fragment. The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // With no view yet, or after the view is destroyed, each lookup returns null instead of
        // throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when non-null. The media layout is inflated unattached, since the
        // fragment host adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_media, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The two lists assigned in onViewChanged are not reset here. They are replaced with fresh
        // lists on the next bind.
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
        progress_media = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentTabMedia_ .FragmentBuilder_ builder() {
        return new FragmentTabMedia_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mRecyclerFeeds = hasViews.internalFindViewById(R.id.recycler_view_feeds);
        fab_frame = hasViews.internalFindViewById(R.id.fab_frame);
        fab = hasViews.internalFindViewById(R.id.fab);
        fab_image = hasViews.internalFindViewById(R.id.fab_image);
        fab_video = hasViews.internalFindViewById(R.id.fab_video);
        fab_audio = hasViews.internalFindViewById(R.id.fab_audio);
        fab_gif = hasViews.internalFindViewById(R.id.fab_gif);
        fab_all = hasViews.internalFindViewById(R.id.fab_all);
        no_data = hasViews.internalFindViewById(R.id.no_data);
        progress_media = hasViews.internalFindViewById(R.id.progress_media);
        // Fresh lists are built on every bind, so a recreated view never shares entries with
        // widgets of the old one.
        ArrayList<FloatingActionButton> fab_button_list_ = new ArrayList<FloatingActionButton>();
        FloatingActionButton local_fab_image_fab = hasViews.internalFindViewById(R.id.fab_button_image);
        FloatingActionButton local_fab_video_fab = hasViews.internalFindViewById(R.id.fab_button_video);
        FloatingActionButton local_fab_audio_fab = hasViews.internalFindViewById(R.id.fab_button_audio);
        FloatingActionButton local_fab_gif_fab = hasViews.internalFindViewById(R.id.fab_button_gif);
        FloatingActionButton local_fab_all_fab = hasViews.internalFindViewById(R.id.fab_button_all);
        ArrayList<TextView> fab_label_list_ = new ArrayList<TextView>();
        TextView local_fab_image_text = hasViews.internalFindViewById(R.id.fab_text_image);
        TextView local_fab_video_text = hasViews.internalFindViewById(R.id.fab_text_video);
        TextView local_fab_audio_text = hasViews.internalFindViewById(R.id.fab_text_audio);
        TextView local_fab_gif_text = hasViews.internalFindViewById(R.id.fab_text_gif);
        View view_fab_scroll_top = hasViews.internalFindViewById(R.id.fab_scroll_top);
        // Buttons are added only if present, in the fixed order image, video, audio, gif, all.
        // Indexes therefore shift when one is missing: without the video button, the audio button
        // sits at index 1.
        if (local_fab_image_fab!= null) {
            fab_button_list_.add(local_fab_image_fab);
        }
        if (local_fab_video_fab!= null) {
            fab_button_list_.add(local_fab_video_fab);
        }
        if (local_fab_audio_fab!= null) {
            fab_button_list_.add(local_fab_audio_fab);
        }
        if (local_fab_gif_fab!= null) {
            fab_button_list_.add(local_fab_gif_fab);
        }
        if (local_fab_all_fab!= null) {
            fab_button_list_.add(local_fab_all_fab);
        }
        // Four labels are collected against five buttons, with none for the all button. Label i
        // lines up with button i only for the first four, and only when every widget is present.
        if (local_fab_image_text!= null) {
            fab_label_list_.add(local_fab_image_text);
        }
        if (local_fab_video_text!= null) {
            fab_label_list_.add(local_fab_video_text);
        }
        if (local_fab_audio_text!= null) {
            fab_label_list_.add(local_fab_audio_text);
        }
        if (local_fab_gif_text!= null) {
            fab_label_list_.add(local_fab_gif_text);
        }
        if (view_fab_scroll_top!= null) {
            view_fab_scroll_top.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragmentTabMedia_ .this.onScrollTopClicked();
                }

            }
            );
        }
        // The lists reach the fields only once they are filled, just before init() can read them.
        fab_button_list = fab_button_list_;
        fab_label_list = fab_label_list_;
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentTabMedia_ .FragmentBuilder_, FragmentTabMedia>
    {


        @Override
        public FragmentTabMedia build() {
            // Building the subclass means the lookup and cleanup lifecycle above applies to every
            // instance made this way.
            FragmentTabMedia_  fragment_ = new FragmentTabMedia_ ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
