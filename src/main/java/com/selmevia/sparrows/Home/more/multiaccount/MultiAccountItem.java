/*
 * Gson fills the model from one entry of the account list, and it has no setters, so its values
 * can change only through Gson or Java deserialization.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One account linked to the signed-in one: {"id", "account_id", "account_id_unverified" ("0" once
 * verified), "active_status" (0 = inactive), "deactivated_by" ("N", "U" or admin), "email",
 * "full_name", "mobile", "mobile_country_code", "reg_type", "user_profile_pic"}. Serializable
 * because it is handed to the options sheet in a Bundle.
 */
public class MultiAccountItem implements Serializable {

    /**
     * Boxed, so a missing "id" stays null and unboxing it throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * accountId and activeStatus are primitive ints, so a missing key leaves 0; for activeStatus
     * that reads as inactive.
     */
    @SerializedName("account_id")
    @Expose
    private int accountId;
    /**
     * Kept as a String, so callers compare it with "0" as text, not as a number.
     */
    @SerializedName("account_id_unverified")
    @Expose
    private String accountIdUnverified;
    @SerializedName("active_status")
    @Expose
    private int activeStatus;
    @SerializedName("deactivated_by")
    @Expose
    private String deactivatedBy;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("mobile_country_code")
    @Expose
    private String mobileCountryCode;
    @SerializedName("reg_type")
    @Expose
    private String regType;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;

    public Integer getId() {
        return id;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountIdUnverified() {
        return accountIdUnverified;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getDeactivatedBy() {
        return deactivatedBy;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getRegType() {
        return regType;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }
}
