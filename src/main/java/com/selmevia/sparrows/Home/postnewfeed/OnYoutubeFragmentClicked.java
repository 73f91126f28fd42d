/*
 * Receives the YouTube URL entered for a new post.
 */
package com.selmevia.sparrows.Home.postnewfeed;

public interface OnYoutubeFragmentClicked {
    void onYoutubeAddClicked(String url);
}
