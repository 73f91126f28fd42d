/*
 * Gson fills each field from its serialized name; a key missing from the JSON leaves that field
 * null, and with no setters the values change only by parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One donation made to a channel: {"user_id", "user_full_name", "user_profile_pic", "amount",
 * "created_at"}.
 */
public class DonationsData {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_full_name")
    @Expose
    private String userFullName;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    /**
     * Kept as a String whether the JSON sends text or a number, since Gson's String adapter reads
     * a number as its text, so any sum or formatting needs an explicit parse that can throw
     * NumberFormatException.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Also a plain String; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getUserId() {
        return userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
