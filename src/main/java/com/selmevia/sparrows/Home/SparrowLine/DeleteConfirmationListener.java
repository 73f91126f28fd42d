/*
 * Callback receiving a confirmed id plus the tag of the dialog that asked.
 */
package com.selmevia.sparrows.Home.SparrowLine;

public interface DeleteConfirmationListener {

    void onDeleteButtonClicked(String postId, String from);
}
