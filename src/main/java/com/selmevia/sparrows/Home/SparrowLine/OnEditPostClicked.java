/*
 * Callbacks from the post options to the hosting screen, for no-network messages, default news,
 * and post deletion, editing and reporting.
 */
package com.selmevia.sparrows.Home.SparrowLine;

public interface OnEditPostClicked {
    void onNoNetworkConnection(String message);
    void onDefaultNewsItemClicked();
    void onDeletePostItemClicked(String post_id);
    void onEditPostItemClicked(String post_id, String postTitle,String postDescription,String channel_id);
    void onReportItemClicked(String post_id,String isRss);
}
