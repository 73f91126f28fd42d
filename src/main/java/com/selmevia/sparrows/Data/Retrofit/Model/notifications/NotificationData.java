/*
 * Carries the fields of one notification as Gson parses them, each private field bound to the JSON
 * key in its @SerializedName. The ids for users, posts and channels are Integer objects and come
 * back null when their key is absent. couponId and pollsId are primitive ints and come back 0
 * instead. The three authentication statuses are kept as raw strings, and nothing in this type
 * decides which fields a notification must carry.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("full_name")
    @Expose
    private String fullName;

    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    /**
     * The JSON key channel_userspost_id maps to userPostId, so the Java name differs from the key.
     * This id is separate from postId, which reads post_id.
     */
    @SerializedName("channel_userspost_id")
    @Expose
    private Integer userPostId;

    @SerializedName("channel_id")
    @Expose
    private Integer channelId;

    @SerializedName("channel_category")
    @Expose
    private String channelCategory;

    /**
     * A primitive int, so a notification without coupon_id reports 0 rather than null. Callers
     * can't tell a missing coupon from id 0.
     */
    @SerializedName("coupon_id")
    @Expose
    private int couponId;

    /**
     * Like couponId, this defaults to 0 when polls_id is absent. PollMedia maps the same key to a
     * String.
     */
    @SerializedName("polls_id")
    @Expose
    private int pollsId;

    /**
     * An Integer, so getPostId returns null when post_id is missing. Assigning that straight to an
     * int throws a NullPointerException.
     */
    @SerializedName("post_id")
    @Expose
    private Integer postId;

    @SerializedName("posted_user_id")
    @Expose
    private Integer postedUserId;

    /**
     * user_, channel_ and charity_authentication_status each map to their own String, stored
     * exactly as received.
     */
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;

    @SerializedName("channel_authentication_status")
    @Expose
    private String channelAuthenticationStatus;

    @SerializedName("charity_authentication_status")
    @Expose
    private String charityAuthenticationStatus;


    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public Integer getPostedUserId() {
        return postedUserId;
    }

    public void setPostedUserId(Integer postedUserId) {
        this.postedUserId = postedUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public Integer getUserPostId() {
        return userPostId;
    }

    public void setUserPostId(Integer userPostId) {
        this.userPostId = userPostId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }

    /**
     * Returns the primitive value, so a missing key shows up as 0, never as null.
     */
    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getPollsId() {
        return pollsId;
    }

    public void setPollsId(int pollsId) {
        this.pollsId = pollsId;
    }

    public String getUserAuthenticationStatus() {
        return userAuthenticationStatus;
    }

    public void setUserAuthenticationStatus(String userAuthenticationStatus) {
        this.userAuthenticationStatus = userAuthenticationStatus;
    }

    public String getChannelAuthenticationStatus() {
        return channelAuthenticationStatus;
    }

    public void setChannelAuthenticationStatus(String channelAuthenticationStatus) {
        this.channelAuthenticationStatus = channelAuthenticationStatus;
    }

    public String getCharityAuthenticationStatus() {
        return charityAuthenticationStatus;
    }

    public void setCharityAuthenticationStatus(String charityAuthenticationStatus) {
        this.charityAuthenticationStatus = charityAuthenticationStatus;
    }
}
