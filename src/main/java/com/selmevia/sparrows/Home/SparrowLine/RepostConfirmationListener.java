/*
 * Receives the six string values that RepostConfirmationDialog confirms.
 */
package com.selmevia.sparrows.Home.SparrowLine;

public interface RepostConfirmationListener {
    void onRepostButtonClicked(String isMyPost, String Id, String postId, String postTitle, String postContent, String channelId);
}
