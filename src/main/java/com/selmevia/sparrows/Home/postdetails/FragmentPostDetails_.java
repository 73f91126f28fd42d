/*
 * Subclass of FragmentPostDetails that wires its views and click handlers through the
 * AndroidAnnotations runtime. onCreate registers this fragment on its own OnViewChangedNotifier,
 * and onCreateView keeps the root view in contentView_. onViewCreated then fires that notifier,
 * which calls onViewChanged to look up each view field by id, attach the reply and share handlers
 * and finally call the no-argument onCreate(). onDestroyView clears contentView_ and those fields.
 * Instances come from builder(), whose build() passes the collected arguments Bundle to
 * setArguments.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets the notifier look up views through internalFindViewById, and OnViewChangedListener
 * receives the result in onViewChanged.
 */
public final class FragmentPostDetails_ extends FragmentPostDetails implements HasViews, OnViewChangedListener {
    /**
     * Set in onCreateView and cleared in onDestroyView. While it is null, internalFindViewById
     * returns null for every id.
     */
    private View contentView_;
    /**
     * Each fragment has its own notifier, so only listeners registered while it was current are
     * told about this fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * build() always creates the FragmentPostDetails_ subclass, so the view wiring in this class
     * runs for fragments made through the builder.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FragmentPostDetails> {
        public FragmentPostDetails build() {
            FragmentPostDetails_ fragment_ = new FragmentPostDetails_();
            // args is the Bundle gathered by FragmentBuilder. setArguments has to happen before
            // the fragment is added to a fragment manager.
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ current and returns the old notifier, so
        // init_ registers on this fragment's notifier. The old notifier is restored once
        // super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The result is cast to whatever view type the caller expects. A null here is what leaves
        // fields unset in onViewChanged.
        return this.contentView_ == null ? null : this.contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own root view. Only when it returns null is
        // fragment_post_details inflated, with attachToRoot false, because the fragment manager
        // attaches the view itself.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_post_details, container, false);
        }
        return this.contentView_;
    }

    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so the parent's own teardown still
        // sees them. Clearing them drops references to a view hierarchy that is no longer shown.
        super.onDestroyView();
        this.contentView_ = null;
        this.TxtPostTitle = null;
        this.TxtPostContent = null;
        this.ImgSingleImage = null;
        this.TxtChannelName = null;
        this.TxtUsername = null;
        this.TxtPostTime = null;
        this.ImgProfilePic = null;
        this.ImgBtnMore = null;
        this.ImgBtnLike = null;
        this.ImgBtnReply = null;
        this.ImgBtnRepost = null;
        this.TxtReplyCount = null;
        this.TxtLikeCount = null;
        this.ImgItemOne = null;
        this.ImgItemTwo = null;
        this.ImgItemThree = null;
        this.ImgItemFour = null;
        this.ImgItemFive = null;
        this.ImgItemSix = null;
        this.ImgItemSeven = null;
        this.FrameSingleImage = null;
        this.FrameMultiImage = null;
        this.FrameAudio = null;
        this.FrameLink = null;
        this.FrameBottomMultiImage = null;
        this.mRecyclerComment = null;
        this.mAudioBg = null;
        this.TxtCommentHolder = null;
        this.TxtNoComments = null;
        this.FrameOverlay = null;
        this.FrameAudioOverlay = null;
        this.LayoutPostDetails = null;
        this.TxtPostNoData = null;
        this.ImgLink = null;
        this.TxtLinkTitle = null;
        this.TxtLinkContent = null;
        this.ProgressLink = null;
        this.link = null;
        this.authenticatedStatusView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find the views.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Set arguments on the returned builder, then call build() to get a fragment that carries
     * them.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout gives that id the named widget type; a mismatch throws
        // ClassCastException. A missing id only leaves the field null.
        this.TxtPostTitle = (TextView) hasViews.internalFindViewById(R.id.text_sparrowline_content_title);
        this.TxtPostContent = (TextView) hasViews.internalFindViewById(R.id.text_sparrowline_content);
        this.ImgSingleImage = (SimpleDraweeView) hasViews.internalFindViewById(R.id.image_sparrowline_content);
        this.TxtChannelName = (TextView) hasViews.internalFindViewById(R.id.text_sparrowline_channel_name);
        this.TxtUsername = (TextView) hasViews.internalFindViewById(R.id.text_sparrowline_user_name);
        this.TxtPostTime = (TextView) hasViews.internalFindViewById(R.id.text_sparrowline_channel_timestamp);
        this.ImgProfilePic = (SimpleDraweeView) hasViews.internalFindViewById(R.id.profilePic);
        this.ImgBtnMore = (ImageView) hasViews.internalFindViewById(R.id.btn_more_action);
        this.ImgBtnLike = (ImageView) hasViews.internalFindViewById(R.id.img_sparrowline_like);
        this.ImgBtnReply = (ImageView) hasViews.internalFindViewById(R.id.img_sparrowline_reply);
        this.ImgBtnRepost = (ImageView) hasViews.internalFindViewById(R.id.img_sparrowline_repost);
        this.TxtReplyCount = (TextView) hasViews.internalFindViewById(R.id.text_reply_count);
        this.TxtLikeCount = (TextView) hasViews.internalFindViewById(R.id.text_like_count);
        this.ImgItemOne = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_one);
        this.ImgItemTwo = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_two);
        this.ImgItemThree = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_three);
        this.ImgItemFour = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_four);
        this.ImgItemFive = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_five);
        this.ImgItemSix = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_six);
        this.ImgItemSeven = (SimpleDraweeView) hasViews.internalFindViewById(R.id.multi_attach_view_seven);
        this.FrameSingleImage = (LinearLayout) hasViews.internalFindViewById(R.id.frame_single_image);
        this.FrameMultiImage = (LinearLayout) hasViews.internalFindViewById(R.id.frame_multi_image);
        this.FrameAudio = (FrameLayout) hasViews.internalFindViewById(R.id.frame_audio);
        this.FrameLink = (LinearLayout) hasViews.internalFindViewById(R.id.frame_link);
        this.FrameBottomMultiImage = (LinearLayout) hasViews.internalFindViewById(R.id.sparrow_grid_files_list_bottom);
        this.mRecyclerComment = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_comments);
        this.mAudioBg = (SimpleDraweeView) hasViews.internalFindViewById(R.id.my_audio_view);
        this.TxtCommentHolder = (TextView) hasViews.internalFindViewById(R.id.text_comment_holder);
        this.TxtNoComments = (TextView) hasViews.internalFindViewById(R.id.text_no_data);
        this.FrameOverlay = (ImageView) hasViews.internalFindViewById(R.id.frame_image_overlay);
        this.FrameAudioOverlay = (ImageView) hasViews.internalFindViewById(R.id.frame_audio_overlay);
        this.LayoutPostDetails = (CoordinatorLayout) hasViews.internalFindViewById(R.id.layout_post_details);
        this.TxtPostNoData = (TextView) hasViews.internalFindViewById(R.id.text_no_data_available);
        this.ImgLink = (SimpleDraweeView) hasViews.internalFindViewById(R.id.content_image);
        this.TxtLinkTitle = (TextView) hasViews.internalFindViewById(R.id.link_content_title);
        this.TxtLinkContent = (TextView) hasViews.internalFindViewById(R.id.link_content_text);
        this.ProgressLink = (ProgressBar) hasViews.internalFindViewById(R.id.progress_link);
        this.link = (TextView) hasViews.internalFindViewById(R.id.link);
        this.authenticatedStatusView = (ImageView) hasViews.internalFindViewById(R.id.verified);
        // The share view is needed only for its click handler, so it is kept as a local rather
        // than a field.
        View view_img_sparrowline_share = hasViews.internalFindViewById(R.id.img_sparrowline_share);
        // A handler is attached only when its view exists in the layout, so a missing view means
        // that click simply has no handler.
        if (this.ImgBtnReply != null) {
            this.ImgBtnReply.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    FragmentPostDetails_.this.onReplyClicked();
                }
            });
        }
        if (view_img_sparrowline_share != null) {
            view_img_sparrowline_share.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    FragmentPostDetails_.this.onShareClicked();
                }
            });
        }
        // Called last, so every view field and both click handlers are in place before it runs.
        onCreate();
    }
}
