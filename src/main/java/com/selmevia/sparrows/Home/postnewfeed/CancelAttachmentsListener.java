/*
 * Single callback by which CancelAttachmentsDialog tells its target fragment that the user chose
 * to discard the post.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface CancelAttachmentsListener {
    void onDiscardClicked();
}
