/*
 * Callback through which a dialog's target fragment receives the confirmed post id.
 */
package com.selmevia.sparrows.Home.SparrowLine;

public interface DeleteChannelConfirmationListener {

    void onDeletePostButtonClicked(String postId);

}
