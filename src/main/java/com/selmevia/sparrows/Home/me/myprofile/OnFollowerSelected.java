package com.selmevia.sparrows.Home.me.myprofile;

/**
 * Callbacks for follow actions. Each is keyed by the follower's id, and the layout click also
 * passes the user's name.
 */
public interface OnFollowerSelected {
    void onFollowClicked(String followerId);

    void onUnFollowClicked(String followerId);

    void onLayoutFollowerClicked(String followerId, String userName);
}
