/*
 * Callback fired when the last attached item is removed from a post.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface OnAllItemsRemoved {
    void onAllItemsRemoved();
}
