/*
 * String constants naming notification kinds, matched against the type column of notification rows
 * in NotificationAdapter's switch. That switch groups the channel, channel authorization and
 * shared-post kinds for channel badges, and the charity kinds for charity badges. Coupons and
 * polls get no badge, and every other kind, such as follows, likes, comments, public posts and
 * broadcasts, falls back to the user badge.
 */
package com.selmevia.sparrows.Home.Notification;

public class NotificationTypes {

    public static final String TYPE_CHARITY_BREAKING_NEWS = "CHARITY_BREAKING_NEWS";
    public static final String TYPE_CHANNEL_MEMBER_JOINED = "CHANNEL_MEMBER_JOINED";
    public static final String TYPE_CHANNEL_BREAKING_NEWS = "CHANNEL_BREAKING_NEWS";
    public static final String TYPE_CHANNEL_MEMBER_LEFT = "CHANNEL_MEMBER_LEFT";
    public static final String TYPE_CHANNEL_POST_SHARED = "CHANNEL_POST_SHARED";
    /**
     * Unlike the others this name has no TYPE_ prefix, though its value follows the same pattern.
     */
    public static final String NEW_BROADCAST_MESSAGE = "NEW_BROADCAST_MESSAGE";
    public static final String TYPE_POST_COMMENT = "POST_COMMENT";
    public static final String TYPE_PUBLIC_BREAKING_NEWS = "PUBLIC_BREAKING_NEWS";
    public static final String TYPE_PUBLIC_POST_CREATE = "PUBLIC_POST_CREATE";
    public static final String TYPE_PUBLIC_POST_EDITED = "PUBLIC_POST_EDITED";
    public static final String TYPE_CHANNEL_POST_CREATE = "CHANNEL_POST_CREATE";
    public static final String TYPE_POST_LIKE = "POST_LIKE";
    public static final String TYPE_POST_DISLIKE = "POST_DISLIKE";
    public static final String TYPE_CHANNEL_POST_EDITED = "CHANNEL_POST_EDITED";
    public static final String TYPE_CHARITY_POST_CREATE = "CHARITY_POST_CREATE";
    public static final String TYPE_CHANNEL_PHYSICAL_PACKAGE_PAYMENT = "CHANNEL_PHYSICAL_PACKAGE_PAYMENT";
    public static final String TYPE_USER_FOLLOW = "USER_FOLLOW";
    public static final String TYPE_USER_AUTHENTICATION = "USER_AUTHENTICATION";
    /**
     * The value is "CHANNEL_MEMBER_REMOVE", without the trailing D of the constant's name, so
     * matching must use this constant rather than text derived from its name.
     */
    public static final String TYPE_CHANNEL_MEMBER_REMOVED = "CHANNEL_MEMBER_REMOVE";
    public static final String TYPE_USER_AUTHENTICATION_APPROVED = "USER_AUTHENTICATION_APPROVED";
    public static final String TYPE_USER_AUTHENTICATION_REJECTED = "USER_AUTHENTICATION_REJECTED";
    public static final String TYPE_USER_AUTHENTICATION_REVERTED = "USER_AUTHENTICATION_REVERTED";
    public static final String TYPE_CHANNEL_AUTH_APPROVED = "CHANNEL_AUTH_APPROVED";
    public static final String TYPE_CHANNEL_AUTH_REVERTED = "CHANNEL_AUTH_REVERTED";
    public static final String TYPE_CHANNEL_AUTH_REJECTED = "CHANNEL_AUTH_REJECTED";
    public static final String TYPE_CHANNEL_AUTH_REQUEST = "CHANNEL_AUTH_REQUEST";
    public static final String TYPE_CHARITY_AUTH_APPROVED = "CHARITY_AUTH_APPROVED";
    public static final String TYPE_CHARITY_AUTH_REJECTED = "CHARITY_AUTH_REJECTED";
    public static final String TYPE_CHARITY_AUTH_REVERTED = "CHARITY_AUTH_REVERTED";
    public static final String TYPE_CHARITY_AUTH_REQUEST = "CHARITY_AUTH_REQUEST";
    public static final String TYPE_NEW_COUPON_CREATED = "NEW_COUPON_CREATED";
    public static final String TYPE_NEW_POLL_CREATED = "NEW_POLL_CREATED";

}
