/*
 * Wraps the nationality list with its error envelope. data is null rather than empty when the key
 * is absent, so callers check it before iterating, and the error setters let code record a failed
 * request on an instance that has no server reply.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_nationality: {"data": [NationalityData], "error", "error_message"}.
 */
public class Nationality {

    @SerializedName("data")
    @Expose
    private List<NationalityData> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<NationalityData> getData() {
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
