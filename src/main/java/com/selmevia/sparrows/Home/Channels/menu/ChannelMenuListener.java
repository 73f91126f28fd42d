/*
 * Callback contract for the actions of a channel's menu, implemented by whatever hosts the menu.
 */
package com.selmevia.sparrows.Home.Channels.menu;

public interface ChannelMenuListener {

    void onViewChannelClicked(String channelImage);

    void onUpdateChannelClicked(String channelName);

    /**
     * The channel id is a String in some methods and an int in others, so implementers convert
     * where needed.
     */
    void onDeleteChannelClicked(String channelId, String channelName);

    void onLeaveChannelClicked(int channelId);

    void onMembersClicked(int channelId, boolean isAdminOfChannel);

    void onCreateCouponClicked(String channelName);

    void onAddOnPackagesClicked(String channelName, boolean member);

    void onChannelFactsClicked(String channelId, boolean isMember);

    void onNewsResourcesClicked(int channelId);

    void onViewDonations(String channelName);

    void onDonateToChannel(String channelName);

    void onRequestforAuthentication(String channelName, String channelId);

    void onAdminAuthenticateChannel(String channelName, String channelId);

    void onBlockedMembersClicked(int channelId);

    void onAuthenticationStatus(String channelName, String channelId);
}
