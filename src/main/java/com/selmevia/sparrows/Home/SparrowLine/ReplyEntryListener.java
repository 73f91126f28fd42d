package com.selmevia.sparrows.Home.SparrowLine;

/**
 * isMyPost is passed as a String, not a boolean.
 */
public interface ReplyEntryListener {

    void onReplyButtonClicked(String isMyPost, String sparrowLineId);

}
