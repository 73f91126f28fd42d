package com.selmevia.sparrows.Home.SparrowLine;

public interface RepostListener {

    /**
     * Unlike RepostConfirmationListener, this carries only the post id and the message.
     */
    void onRepostButtonClicked(String postId, String message);

}
