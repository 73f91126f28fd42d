/*
 * Gson model shared by the token and refresh-token replies: a token string and the error fields,
 * filled by key.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the token and refresh-token calls: {"token", "error", "error_message"}.
 */
public class ApplicationTokenData {

    /**
     * Null when the reply lacks a token key, so check for null or an error before storing it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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
