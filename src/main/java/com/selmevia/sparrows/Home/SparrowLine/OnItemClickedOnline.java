/*
 * Callbacks for a feed backed by model objects rather than a Cursor. Items are passed as
 * SparrowLineDatum, or as a list position for like and reply.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;

public interface OnItemClickedOnline {
    void onSparrowLineItemClicked(SparrowLineDatum feedModel);

    void onFeedOptionsClicked(SparrowLineDatum feedModel);

    void onImageClicked(String imageUrl);

    void onAudioVideoClicked(String videoUrl);

    void onYoutubeVideoClicked(String youtubeUrl);

    void onLikeClicked(int position);

    void onReplyItemClicked(int position);

    void onRepostItemClicked(SparrowLineDatum feedModel);

    void onShareClicked(SparrowLineDatum feedModel);

}
