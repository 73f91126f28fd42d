/*
 * Gson fills the three fields of a single-channel reply by their serialized names, leaving any key
 * missing from the JSON as null; only the two error fields can be changed after parsing, through
 * their setters.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of one channel: {"data": Channels, "error", "error_message"}.
 */
public class ChannelsObject {

    /**
     * Null when the reply has no "data" object, so callers check it before reading the channel.
     */
    @SerializedName("data")
    @Expose
    private Channels data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Channels getData() {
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
