/*
 * Callback for a channel tap, passing category and channel identifiers as strings.
 */
package com.selmevia.sparrows.Home.Channels;

public interface OnChannelClicked {
    void onChannelClicked(String categoryId, String categoryType, String categoryName, String channelId);
}
