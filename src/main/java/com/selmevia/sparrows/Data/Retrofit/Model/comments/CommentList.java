/*
 * Gson model of a post's comment list: a list of the line model's Comment type together with the
 * error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;

import java.util.List;

/**
 * Comments of a post: {"data": [Comment], "error", "error_message"}.
 */
public class CommentList {

    /**
     * Left null when the reply has no data key, so a caller iterating it must guard against null
     * as well as an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Comment> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Comment> getData() {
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
