/*
 * Holds the time zone list and the error envelope around it. Gson assigns data only when the key
 * is present and leaves it null otherwise, and the two setters let code mark a failure on an
 * instance that has no server reply.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of timezones: {"data": [TimeZone], "error", "error_message"}.
 */
public class TimeZoneData {

    @SerializedName("data")
    @Expose
    private List<TimeZone> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<TimeZone> getData() {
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
