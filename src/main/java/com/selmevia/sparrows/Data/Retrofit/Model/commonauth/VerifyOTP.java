/*
 * Gson model of a verify-OTP response carrying the user id and a user_name_check_token string.
 * userId is boxed, so it is null when the key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyOTP {


    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("user_name_check_token")
    @Expose
    private String userNameCheckToken;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserNameCheckToken() {
        return userNameCheckToken;
    }

    public void setUserNameCheckToken(String userNameCheckToken) {
        this.userNameCheckToken = userNameCheckToken;
    }

}
