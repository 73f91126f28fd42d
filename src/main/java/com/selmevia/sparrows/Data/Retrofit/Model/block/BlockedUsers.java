/*
 * Gson model of the blocked-users reply: a BlockedUserItem list with the error fields, all filled
 * by key.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.block;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users the current user has blocked: {"data": [BlockedUserItem], "error", "error_message"}; error
 * "no_members_blocked" means an empty list.
 */
public class BlockedUsers {

    /**
     * Null when the key is missing. Per the class note, an error of no_members_blocked stands for
     * an empty list, so check error before reading the list.
     */
    @SerializedName("data")
    @Expose
    private List<BlockedUserItem> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<BlockedUserItem> getData() {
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
