/*
 * Wraps the filter lists in the usual envelope. getData() returns the FilterData, or null when the
 * reply has no "data" key, and the error setters let code record a failure without a server reply.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of news_channels/filters: {"data": FilterData, "error", "error_message"}.
 */
public class NewsFilterData {

    @SerializedName("data")
    @Expose
    private FilterData data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public FilterData getData() {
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
