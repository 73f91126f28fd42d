/*
 * Gson fills these fields from the JSON reply, and a key absent from the reply leaves its field
 * null, so callers check getCodeModel for null before reading the code.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of common_users/generate_auth_code: {"data": {"authentication_code"}, "error",
 * "error_message"}.
 */
public class SecretCodeDataModel {

    @SerializedName("data")
    @Expose
    private SecretCodeModel codeModel;
    /**
     * Only the two error fields have setters, and codeModel is filled only by Gson.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public SecretCodeModel getCodeModel() {
        return codeModel;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
