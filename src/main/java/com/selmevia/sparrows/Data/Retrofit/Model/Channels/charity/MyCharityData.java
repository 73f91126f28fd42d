/*
 * Gson maps the charities reply onto a CharityData holder and two error strings by serialized
 * name; keys missing from the JSON leave their field null. The error setters let the error fields
 * be set after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of my or searched charities: {"data": {"Charity": [Channels]}, "error",
 * "error_message"}.
 */
public class MyCharityData {

    /**
     * Null when the reply has no "data" object, so callers must check it before reading into it.
     */
    @SerializedName("data")
    @Expose
    private CharityData data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public CharityData getData() {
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
