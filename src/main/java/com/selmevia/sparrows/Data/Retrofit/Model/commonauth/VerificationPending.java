package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The number whose verification is still pending, sent with the login error
 * "mobile_verification_pending": {"mobile", "mobile_country_code"}.
 */
public class VerificationPending {

    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("mobile_country_code")
    @Expose
    private String mobileCountryCode;

    public String getMobile() {
        return mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }
}
