/*
 * Gson model of the reply to a new post or broadcast, carrying the created SparrowLineDatum along
 * with a success message and the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.addnewpost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;

/**
 * Reply of creating a post or broadcast: {"data": SparrowLineDatum, "success_message", "error",
 * "error_message"}.
 */
public class NewPost {

    /**
     * The created item uses the same SparrowLineDatum type as posts read from a line, so the same
     * type can handle both. It is null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private SparrowLineDatum data;
    /**
     * Read-only like data; only the two error fields have setters.
     */
    @SerializedName("success_message")
    @Expose
    private String successMessage;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public SparrowLineDatum getData() {
        return data;
    }

    public String getSuccessMessage() {
        return successMessage;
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
