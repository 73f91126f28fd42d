/*
 * Returns the newly stored comment as a full Comment object, parsed with the same keys as other
 * comments, plus the server's message. Both stay null when their keys are missing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;

/**
 * Reply of posting a comment: {"data": Comment, "success_message"}.
 */
public class ReplyModel {

    @SerializedName("data")
    @Expose
    private Comment data;
    @SerializedName("success_message")
    @Expose
    private String successMessage;

    public Comment getData() {
        return data;
    }

    public String getSuccessMessage() {
        return successMessage;
    }
}
