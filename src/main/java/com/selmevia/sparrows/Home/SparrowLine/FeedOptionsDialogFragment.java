/*
 * Builds and runs a bottom-sheet menu of actions for one feed post. setupDialog reads the post's
 * flags from the arguments bundle, mostly "1"/"0" strings, and uses them to pick which buttons
 * show. It then wires one click listener per button. Each follow, dislike, block, mute, unmute or
 * unblock click queues a job on the application's JobManager, and a block or unblock click also
 * flips the cached is_blocked value through the ContentResolver. Delete, report, edit and
 * default-news clicks are handed back to the target fragment through OnEditPostClicked. Arguments
 * and a target fragment implementing that interface must be set before the dialog is set up, and
 * the isFollowing and isRssPost fields set there are read later by the listeners and
 * getMuteQueryMap.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.birbit.android.jobqueue.JobManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.UnsubscribeNews;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.BlockUserJob;
import com.selmevia.sparrows.Data.priorityjobs.DislikeJob;
import com.selmevia.sparrows.Data.priorityjobs.FollowJob;
import com.selmevia.sparrows.Data.priorityjobs.MuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnBlockJob;
import com.selmevia.sparrows.Data.priorityjobs.UnMuteJob;
import com.selmevia.sparrows.Data.priorityjobs.UnfollowJob;
import com.selmevia.sparrows.Helper.GlobalConstants;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

import java.util.HashMap;

/**
 * Every action closes the sheet with dismiss(), so each open of the sheet handles at most one
 * click.
 */
public class FeedOptionsDialogFragment extends BottomSheetDialogFragment {

    /**
     * Taken from the target fragment in setupDialog and used by the delete, report, edit and
     * default-news buttons, and by every no-network path.
     */
    OnEditPostClicked onEditPostClicked = null;
    /**
     * Not the same as the local String isFollowing inside setupDialog, which shadows it there;
     * setupDialog copies that flag into this field, and the follow listener reads the field to
     * pick UnfollowJob or FollowJob.
     */
    private boolean isFollowing = false;
    /**
     * Set once per setup and read by getMuteQueryMap to choose between channel and user muting.
     */
    private boolean isRssPost = false;


    JobManager jobManager;

    /**
     * Runs when the dialog is created: it reads the arguments, inflates the layout, settles button
     * visibility in several passes where later passes override earlier ones, then attaches the
     * listeners.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {

        // Throws ClassCastException if the target fragment does not implement OnEditPostClicked; a
        // missing target leaves the callback null, and the first callback use then fails.
        onEditPostClicked = (OnEditPostClicked) getTargetFragment();

        Bundle bundle = getArguments();

        jobManager = SparrowApplication.getInstance().getJobManager();

        // These keys must match the ones the caller writes; most flags are Strings compared with
        // "1", while channel_id and is_default_news are ints and is_channel is a boolean.
        final String ARG_UNIQ_NO = "id";
        final String ARG_ID = "postId";
        final String ARG_IS_MY_POST = "isMyPost";
        final String ARG_TO_ID = "channelId";
        final String ARG_IS_RSS = "is_rss";
        final String ARG_USER_ID = "userId";
        final String ARG_POST_TITLE = "post_title";
        final String ARG_POST_CONTENT = "post_content";
        final String ARG_IS_DISLIKED = "is_disliked";
        final String ARG_IS_FOLLOWER = "is_follower";
        final String ARG_IS_FOLLOWING = "is_following";
        final String ARG_IS_MUTED = "is_muted";
        final String ARG_IS_BLOCKED = "is_blocked";
        final String ARG_IS_SHARED = "is_shared";
        final String ARG_TO_USER_ID = "to_user_id";
        final String ARG_IS_FROM_CHANNEL_EXTRACTED = "is_from_channel_extra";
        final String ARG_CHANNEL_ID = "channel_id";
        final String ARG_IS_FROM_CHANNEL = "is_channel";
        final String ARG_IS_ADMIN = "is_admin";
        final String ARG_IS_DEFAULT_NEWS = "is_default_news";
        final String ARG_IS_SUBSCRIBED = "is_rss_channel_subscribed";


        final String id = bundle.getString(ARG_UNIQ_NO);
        final String postId = bundle.getString(ARG_ID);
        final String isMyPost = bundle.getString(ARG_IS_MY_POST);
        final String channelId = bundle.getString(ARG_TO_ID);
        final String is_rss = bundle.getString(ARG_IS_RSS);
        final String userId = bundle.getString(ARG_USER_ID);
        final String postTitle = bundle.getString(ARG_POST_TITLE);
        final String postContent = bundle.getString(ARG_POST_CONTENT);
        final String isDisliked = bundle.getString(ARG_IS_DISLIKED);
        final String isFollower = bundle.getString(ARG_IS_FOLLOWER);
        final String isFollowing = bundle.getString(ARG_IS_FOLLOWING);
        final String isMuted = bundle.getString(ARG_IS_MUTED);
        final String isBlocked = bundle.getString(ARG_IS_BLOCKED);
        final String isShared = bundle.getString(ARG_IS_SHARED);
        final String toUserId = bundle.getString(ARG_TO_USER_ID);
        bundle.getBoolean(ARG_IS_FROM_CHANNEL_EXTRACTED);
        // getInt yields 0 when the key is absent, so a missing channel id later becomes the string
        // "0".
        final int channelIdEx = bundle.getInt(ARG_CHANNEL_ID);
        final boolean isChannel = bundle.getBoolean(ARG_IS_FROM_CHANNEL);
        bundle.getBoolean(ARG_IS_ADMIN);
        final int isDefaultNews = bundle.getInt(ARG_IS_DEFAULT_NEWS);
        final String isRssChannelSubscribed = bundle.getString(ARG_IS_SUBSCRIBED);

        // Only some buttons are switched to VISIBLE below; any button no branch touches keeps the
        // visibility the layout gives it.
        View contentView = View.inflate(getContext(), R.layout.sparrowline_popup, null);
        dialog.setContentView(contentView);

        Button followButton = (Button) contentView.findViewById(R.id.popup_sparrowline_follow);
        Button notLikeButton = (Button) contentView.findViewById(R.id.popup_sparrowline_not_like);
        Button muteButton = (Button) contentView.findViewById(R.id.popup_sparrowline_mute);
        Button unMuteButton = (Button) contentView.findViewById(R.id.popup_sparrowline_unmute);
        Button blockButton = (Button) contentView.findViewById(R.id.popup_sparrowline_block);
        Button unBlockButton = (Button) contentView.findViewById(R.id.popup_sparrowline_unblock);
        Button reportButton = (Button) contentView.findViewById(R.id.popup_sparrowline_report);
        Button subscribeButton = (Button) contentView.findViewById(R.id.popup_sparrowline_subscribe);
        Button editButton = (Button) contentView.findViewById(R.id.popup_sparrowline_edit_post);
        Button deleteButton = (Button) contentView.findViewById(R.id.popup_sparrowline_delete_post);
        Button default_news_settings = (Button) contentView.findViewById(R.id.popup_sparrowline_default_news_settings);

        // An RSS post gets subscribe or default-news settings plus dislike and report, and never
        // the author-only edit and delete actions.
        if (is_rss != null && is_rss.equals("1")) {

            isRssPost = true;


            // This first choice can be overridden by the next chain. For example, with
            // is_default_news 1, is_channel true and subscribed "1", this block shows subscribe,
            // but the chain below hides it and shows default-news settings instead.
            if (isDefaultNews == 1 && !isChannel) {
                subscribeButton.setVisibility(View.GONE);
                default_news_settings.setVisibility(View.VISIBLE);
            } else {
                subscribeButton.setVisibility(View.VISIBLE);
                default_news_settings.setVisibility(View.GONE);
            }


            // When the subscribed flag is neither "1" nor "0" (for example null), no branch
            // matches and the choice above stands. The same happens for "0" with default 0 inside
            // a channel, so subscribe stays visible there.
            if ("1".equals(isRssChannelSubscribed) && isDefaultNews == 1) {
                subscribeButton.setVisibility(View.GONE);
                default_news_settings.setVisibility(View.VISIBLE);
            } else if ("1".equals(isRssChannelSubscribed) && isDefaultNews == 0) {
                subscribeButton.setVisibility(View.VISIBLE);
                default_news_settings.setVisibility(View.GONE);
            } else if ("0".equals(isRssChannelSubscribed) && isDefaultNews == 0 && !isChannel) {
                subscribeButton.setVisibility(View.GONE);
                default_news_settings.setVisibility(View.GONE);
            } else if ("0".equals(isRssChannelSubscribed) && isDefaultNews == 1) {
                subscribeButton.setVisibility(View.GONE);
                default_news_settings.setVisibility(View.VISIBLE);
            }

            // Mute, unmute and unblock are hidden for RSS posts here, but the muted and follower
            // checks below can still make unmute or unblock visible.
            notLikeButton.setVisibility(View.VISIBLE);
            unBlockButton.setVisibility(View.GONE);
            unMuteButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.VISIBLE);
        } else {
            isRssPost = false;
            // Only the author gets edit and delete; a shared post keeps delete but loses edit.
            if (isMyPost != null && isMyPost.equals("1")) {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                if (isShared != null) {
                    if (isShared.equals("1")) {
                        editButton.setVisibility(View.GONE);
                    }
                }
            } else {
                followButton.setVisibility(View.VISIBLE);
                notLikeButton.setVisibility(View.VISIBLE);
                muteButton.setVisibility(View.VISIBLE);
                blockButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
            }
        }

        // The background colour marks whether the post is already disliked; it does not change the
        // button's action.
        if (isDisliked != null && isDisliked.equals("1")) {
            notLikeButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        } else {
            notLikeButton.setBackgroundColor(Color.WHITE);
        }

        // A muted author swaps mute for unmute, whatever branch ran above.
        if (isMuted != null && isMuted.equals("1")) {
            muteButton.setVisibility(View.GONE);
            unMuteButton.setVisibility(View.VISIBLE);
        }

        // Block and unblock are offered only when the author follows the viewer. When not a
        // follower, block is hidden but unblock is left as earlier passes set it.
        if (isFollower != null && isFollower.equals("1")) {
            if (isBlocked != null && isBlocked.equals("1")) {
                unBlockButton.setVisibility(View.VISIBLE);
                blockButton.setVisibility(View.GONE);
            } else {
                unBlockButton.setVisibility(View.GONE);
                blockButton.setVisibility(View.VISIBLE);
            }
        } else {
            blockButton.setVisibility(View.GONE);
        }

        String followText;
        // Sets the label, the icon and the isFollowing field together, so the label always matches
        // the job the click will queue.
        if (isFollowing != null && isFollowing.equals("1")) {
            followText = getActivity().getString(R.string.unfollow);
            followButton.setText(followText);
            followButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_action_unfollow, 0, 0, 0);
            this.isFollowing = true;
        } else {
            followText = getActivity().getString(R.string.follow);
            followButton.setText(followText);
            followButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_feed_action_follow, 0, 0, 0);
            this.isFollowing = false;
        }

        // Special system user: only deletion is offered
        if (userId != null && userId.equals(GlobalConstants.UNIMAGINABLE_USER_ID)) {
            // Runs after every other visibility pass, so it overrides them all, RSS branch
            // included.
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            unBlockButton.setVisibility(View.GONE);
            unMuteButton.setVisibility(View.GONE);
            notLikeButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            default_news_settings.setVisibility(View.GONE);
        }

        // Each network-bound listener checks connectivity first; when offline it dismisses and
        // reports the no-internet message through the callback, without queueing anything.
        followButton.setOnClickListener(v -> {

            if (GlobalMethods.isNetworkAvailable(getContext())) {

                String signedInUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

                String targetUserId;
                // For a shared post or the viewer's own post the target is toUserId, otherwise the
                // author. For example, signed-in id "7", userId "7" and toUserId "9" follow or
                // unfollow user "9".
                if ((isShared != null && isShared.equals("1")) || (userId != null && userId.equals(signedInUserId))) {
                    targetUserId = toUserId;
                } else {
                    targetUserId = userId;
                }
                // Reads the field, not the bundle string, which is shadowed by this lambda's view
                // of the field through this.
                if (this.isFollowing) {
                    jobManager.addJobInBackground(new UnfollowJob(targetUserId));
                } else {
                    jobManager.addJobInBackground(new FollowJob(targetUserId));
                }
                dismiss();
            } else {
                dismiss();
                onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
            }


        });

        notLikeButton.setOnClickListener(v -> {

            if (GlobalMethods.isNetworkAvailable(getContext())) {

                // Queues the dislike by postId only; no local row or button colour is changed
                // here.
                jobManager.addJobInBackground(new DislikeJob(postId));

                dismiss();
            } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }
    });

    // The signed-in user is compared to the author to pick the block target, but unlike the follow
    // listener the shared flag is not considered.
    blockButton.setOnClickListener(v ->

    {

        if (GlobalMethods.isNetworkAvailable(getContext())) {

            String signedInUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

            String targetUserId;
            if (userId != null && userId.equals(signedInUserId)) {
                targetUserId = toUserId;
            } else {
                targetUserId = userId;
            }

            // Looks up the cached feed rows for this post so the local is_blocked flag changes at
            // once, ahead of the queued job.
            String selection = "channel_userspost_id=?";
            String[] selectionArgs = new String[]{postId};
            Cursor cursor = getActivity().getContentResolver().query(
                    SparrowContract.SparrowLineEntry.CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    null
            );
            // Only the first matching row's value is read, but the update writes the flipped value
            // to every row matching the selection. "1" becomes "0" and "0" becomes "1"; any other
            // non-null value is written back unchanged, and a null value skips the update.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int isBlockedColumnIndex = cursor.getColumnIndex("is_blocked");
                    String isBlockedString = cursor.getString(isBlockedColumnIndex);
                    if (isBlockedString != null) {
                        if (isBlockedString.equals("1")) {
                            isBlockedString = "0";
                        } else if (isBlockedString.equals("0")) {
                            isBlockedString = "1";
                        }
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("is_blocked", isBlockedString);
                        getActivity().getContentResolver().update(
                                SparrowContract.SparrowLineEntry.CONTENT_URI,
                                updateValues,
                                selection,
                                selectionArgs
                        );
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // Queued whether or not a cached row was found or updated.
            jobManager.addJobInBackground(new BlockUserJob(targetUserId));

            dismiss();
        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }


    });

// Uses the same target choice and the same local is_blocked flip as the block listener, then
// queues UnBlockJob.
unBlockButton.setOnClickListener(v ->

    {
        if (GlobalMethods.isNetworkAvailable(getContext())) {

            String signedInUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

        String targetUserId;
        if (userId != null && userId.equals(signedInUserId)) {
            targetUserId = toUserId;
        } else {
            targetUserId = userId;
        }

        String selection = "channel_userspost_id=?";
        String[] selectionArgs = new String[]{postId};
        Cursor cursor = getActivity().getContentResolver().query(
                SparrowContract.SparrowLineEntry.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null
        );
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int isBlockedColumnIndex = cursor.getColumnIndex("is_blocked");
                String isBlockedString = cursor.getString(isBlockedColumnIndex);
                // The flip depends only on the stored value, so a row already holding "0" becomes
                // "1" here too.
                if (isBlockedString != null) {
                    if (isBlockedString.equals("1")) {
                        isBlockedString = "0";
                    } else if (isBlockedString.equals("0")) {
                        isBlockedString = "1";
                    }
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("is_blocked", isBlockedString);
                    getActivity().getContentResolver().update(
                            SparrowContract.SparrowLineEntry.CONTENT_URI,
                            updateValues,
                            selection,
                            selectionArgs
                    );
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        jobManager.addJobInBackground(new UnBlockJob(targetUserId));

        dismiss();
    } else

    {
        dismiss();
        onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
    }
});

deleteButton.setOnClickListener(v ->

    {
        if (GlobalMethods.isNetworkAvailable(getContext())) {

            // Deleting is left to the target fragment; no job is queued here.
            onEditPostClicked.onDeletePostItemClicked(postId);

            dismiss();
        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }
    });

reportButton.setOnClickListener(v ->

    {

        if (GlobalMethods.isNetworkAvailable(getContext())) {

            // Passes the bundle's "id" value rather than postId, together with the raw RSS flag
            // string.
            onEditPostClicked.onReportItemClicked(id, is_rss);

            dismiss();
        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }

    });

subscribeButton.setOnClickListener(v ->

    {

        if (GlobalMethods.isNetworkAvailable(getContext())) {

            // The two identifiers swap places by context. With channel_id 12 and channelId "5", a
            // channel post builds ("12", "5", true) and a feed post builds ("5", "12", false). A
            // null channelId concatenated with "" becomes the text "null".
            if (isChannel) {
                new UnsubscribeNews("" + channelIdEx, channelId, isChannel);
            } else {
                new UnsubscribeNews("" + channelId, "" + channelIdEx, isChannel);
            }

            dismiss();
        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }


    });

muteButton.setOnClickListener(v ->

    {
        if (GlobalMethods.isNetworkAvailable(getContext())) {

            String signedInUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);

            String targetUserId;
            if (userId != null && userId.equals(signedInUserId)) {
                targetUserId = toUserId;
            } else {
                targetUserId = userId;
            }

            // The map carries the channel id for RSS posts and the resolved user id otherwise.
            jobManager.addJobInBackground(new MuteJob(getMuteQueryMap(channelId, targetUserId)));

            dismiss();
        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }
    });

unMuteButton.setOnClickListener(v ->

    {

        if (GlobalMethods.isNetworkAvailable(getContext())) {

            String signedInUserId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID);
            String targetUserId;
            if (userId != null && userId.equals(signedInUserId)) {
                targetUserId = toUserId;
            } else {
                targetUserId = userId;
            }

            // Builds the same map as mute, so unmuting targets the same channel or user key that
            // muting used.
            jobManager.addJobInBackground(new UnMuteJob(getMuteQueryMap(channelId, targetUserId)));

            dismiss();

        } else {
            dismiss();
            onEditPostClicked.onNoNetworkConnection(getActivity().getString(R.string.no_internet_connection));
        }
    });

editButton.setOnClickListener(v ->

    {

        // Unlike the other actions there is no network check here; the callback receives the
        // bundle "id", the title, the content and the channel id as a string.
        onEditPostClicked.onEditPostItemClicked(id, postTitle, postContent, "" + channelIdEx);

        dismiss();

    });

default_news_settings.setOnClickListener(v ->

    {

        // Also opens without a network check; the settings screen is left to the target fragment.
        onEditPostClicked.onDefaultNewsItemClicked();

        dismiss();

    });


}

    /**
     * Returns a one-entry map: "cId" holding channelId when isRssPost is true, otherwise "uId"
     * holding userId. For example, a non-RSS post with user "9" gives {uId=9}.
     */
    private HashMap<String, String> getMuteQueryMap(String channelId, String userId) {
        HashMap<String, String> queries = new HashMap<>();
        if (isRssPost) {
            queries.put("cId", channelId);
        } else {
            queries.put("uId", userId);
        }
        return queries;
    }
}
