/*
 * Gson model of the single-post reply: one SparrowLineDatum beside the error fields, each filled
 * by key and left null when its key is missing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of channel_posts/detailed/{id}: {"data": SparrowLineDatum, "error", "error_message"}.
 */
public class PostDetail {

    /**
     * Null when the reply has no data key or sends null here, so a reader needs a null check
     * before using it.
     */
    @SerializedName("data")
    @Expose
    private SparrowLineDatum data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public SparrowLineDatum getData() {
        return data;
    }

    public void setData(SparrowLineDatum data) {
        this.data = data;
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
