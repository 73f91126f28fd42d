/*
 * Gson model of the activity check reply: three strings filled by key, each with a getter and
 * setter and no derived value.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of GET active: {"status", "error", "error_message"}.
 */
public class ActiveStatus {

    /**
     * Kept as raw text. Nothing here maps it to a fixed set of values, so any comparison is left
     * to the caller.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
