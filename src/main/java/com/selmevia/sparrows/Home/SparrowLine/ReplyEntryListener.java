package com.selmevia.sparrows.Home.SparrowLine;

/**
 * Callback for FragmentReplyEntry with the post id and the trimmed reply text.
 */
public interface ReplyEntryListener {

    void onReplyButtonClicked(String postId, String reply);

}
