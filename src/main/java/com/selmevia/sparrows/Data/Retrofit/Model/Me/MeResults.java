/*
 * Wraps one profile lookup. data holds the parsed Data on success, while error and error_message
 * carry the server's failure; the two setters let code fill the error fields without a server
 * reply.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of users/{id}: {"data": Data, "error", "error_message"}.
 */
public class MeResults {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Data getData() {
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
