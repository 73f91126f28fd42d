package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts shown before a channel verification request: {"data": AuthMessageData, "error",
 * "error_message"}. The app also stores it as JSON in the preferences and reads it back with Gson.
 */
public class AuthMessage {

    @SerializedName("data")
    @Expose
    private AuthMessageData data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public AuthMessageData getData() {
        return data;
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
