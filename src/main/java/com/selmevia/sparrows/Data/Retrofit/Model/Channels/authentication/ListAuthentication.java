/*
 * Gson turns a verification-list reply into this object by serialized name, leaving null any key
 * the JSON lacks. The list and the two error strings are read through getters; only the error
 * strings can be set after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page of channel or charity verification requests: {"data": [AuthenticationData], "error",
 * "error_message"}.
 */
public class ListAuthentication {

    /**
     * Null rather than empty when "data" is missing, so iterate only after a null check.
     */
    @SerializedName("data")
    @Expose
    private List<AuthenticationData> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<AuthenticationData> getData() {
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
