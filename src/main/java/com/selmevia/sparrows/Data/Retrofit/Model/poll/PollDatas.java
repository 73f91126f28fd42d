/*
 * Gson maps the poll detail reply into the polls list plus error fields, which have setters while
 * the list does not. The error-message accessors keep the snake_case key in their Java names.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of polls/{id}: {"data": [PollDatum], "error", "error_message"}.
 */
public class PollDatas {

    /**
     * Null when the "data" key is missing, and it may also be empty, so check both before reading
     * an element.
     */
    @SerializedName("data")
    @Expose
    private List<PollDatum> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String error_message;

    public List<PollDatum> getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
