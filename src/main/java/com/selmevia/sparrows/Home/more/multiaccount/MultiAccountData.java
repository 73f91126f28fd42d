/*
 * Gson maps the reply's three keys onto these fields. A key absent from the reply leaves its field
 * null, so getData can be null when the reply carries no account list.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of list_accounts: {"data": [MultiAccountItem], "error", "error_message"}.
 */
public class MultiAccountData {

    @SerializedName("data")
    @Expose
    private List<MultiAccountItem> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Returns the list Gson built, not a copy.
     */
    public List<MultiAccountItem> getData() {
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
