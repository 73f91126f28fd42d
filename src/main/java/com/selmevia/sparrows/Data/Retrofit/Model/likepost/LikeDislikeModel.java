/*
 * Gson fills the two read-only reply strings. A key missing from the reply leaves its field null,
 * so callers check each one before use.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.likepost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of liking or disliking a post: {"success_message", "error_message"}.
 */
public class LikeDislikeModel {

    @SerializedName("success_message")
    @Expose
    private String successMessage;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
