package com.selmevia.sparrows.Home.me.myprofile;

/**
 * Callbacks for follow actions. Each is keyed by the follower's id, and the layout click also
 * passes a type string.
 */
public interface OnFollowerSelected {
    void onFollowClicked(String followerId);

    void onUnFollowClicked(String followerId);

    void onLayoutFollowerClicked(String followerId, String type);
}
