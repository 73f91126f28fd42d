/*
 * Gson model of an OTP check reply: a VerifyOTP payload with success and error messages, read-only
 * after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of an OTP verification: {"data": VerifyOTP, "success_message", "error_message"}.
 */
public class VerifyOTPData {

    @SerializedName("data")
    @Expose
    private VerifyOTP verifyData;
    @SerializedName("success_message")
    @Expose
    private String successMessage;
    /**
     * Unlike most replies in this package, it maps no "error" key, so Gson drops any code sent
     * under that key.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public VerifyOTP getVerifyData() {
        return verifyData;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
