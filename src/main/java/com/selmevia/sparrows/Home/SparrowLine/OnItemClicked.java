/*
 * Callbacks from a feed list backed by a Cursor to its host.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.database.Cursor;

import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;

public interface OnItemClicked {
    /**
     * Receives the cursor and the adapter position, so the receiver can move the cursor there to
     * read the row.
     */
    void onChannelClicked(Cursor cursor, int position);

    void onSparrowLineItemClicked(Cursor cursor, int position);

    void onFeedOptionsClicked(Cursor cursor, int position);

    void onImageClicked(String imageUrl);

    void onAudioVideoClicked(String videoUrl);

    void onYoutubeVideoClicked(String youtubeUrl);

    void onLikeClicked(String postId);

    void onReplyItemClicked(String postId);

    void onRepostItemClicked(Cursor cursor, int position);

    void onShareClicked(Cursor cursor,int position);

    void onCompletePaymentClicked(Cursor cursor, int position);

    void onAdRedirectionClicked(Cursor cursor, int position);

    void onUserClicked(String name,String userId);

    /**
     * Receives the broadcast state and the stream name together with both post ids, so the
     * receiver can start playback.
     */
    void onBroadcastPlayClicked(String isLiveFinished,String streamName,String postId,String userspostId);

    void onPollMoreClicked(PollItem pollItem);
}
