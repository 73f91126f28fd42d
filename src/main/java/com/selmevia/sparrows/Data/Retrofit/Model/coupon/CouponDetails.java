/*
 * Gson model of one coupon. Its fields are filled by key and read through getters, and only
 * description can be replaced afterwards.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon: {"id", "user_id", "channel_id", "channel_name", "title", "description",
 * "coupon_code", "offer", "image_url", "valid_from", "valid_to", "is_new"}.
 */
public class CouponDetails {

    /**
     * Primitive int, unlike the String userId and channelId, so a missing id reads as 0 and a
     * non-numeric one makes Gson fail the whole reply.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("offer")
    @Expose
    private String offer;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * The validity dates stay as the server's text. Nothing here parses or compares them, so an
     * expiry check needs its own date parsing.
     */
    @SerializedName("valid_from")
    @Expose
    private String validFrom;
    @SerializedName("valid_to")
    @Expose
    private String validTo;
    /**
     * Primitive boolean, so a missing is_new reads as false.
     */
    @SerializedName("is_new")
    @Expose
    private boolean isNew;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The only setter in this class, letting a caller swap in altered description text while every
     * other field stays as parsed.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getOffer() {
        return offer;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    /**
     * Named isNew rather than getIsNew, following the usual boolean getter form.
     */
    public boolean isNew() {
        return isNew;
    }
}
