/*
 * Gson model for one notification summary: an unread count plus grouped counts for channel,
 * follow, user, charity, coupon and polls. Each field is filled from the JSON key named in its
 * SerializedName annotation. Only getters and setters follow, with no logic between fields.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppNotificationItem {

    /**
     * Declared as Integer, so a missing key leaves it null rather than 0, and callers unboxing it
     * must check for null first.
     */
    @SerializedName("unread")
    @Expose
    private Integer unread;
    @SerializedName("channel")
    @Expose
    private Channel channel;
    @SerializedName("follow")
    @Expose
    private Follow follow;
    @SerializedName("user")
    @Expose
    private AppUser user;
    @SerializedName("charity")
    @Expose
    private Charity charity;
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;
    @SerializedName("polls")
    @Expose
    private Polls polls;

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Follow getFollow() {
        return follow;
    }

    public void setFollow(Follow follow) {
        this.follow = follow;
    }

    public AppUser getUser() {
        return user;
    }

    public void setUser(AppUser user) {
        this.user = user;
    }

    public Charity getCharity() {
        return charity;
    }

    public void setCharity(Charity charity) {
        this.charity = charity;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Polls getPolls() {
        return polls;
    }

    public void setPolls(Polls polls) {
        this.polls = polls;
    }
}
