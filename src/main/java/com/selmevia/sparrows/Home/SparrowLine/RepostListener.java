package com.selmevia.sparrows.Home.SparrowLine;

public interface RepostListener {

    /**
     * Unlike RepostConfirmationListener, this carries only the ownership flag and the line id.
     */
    void onRepostButtonClicked(String isMyPost, String sparrowLineId);

}
