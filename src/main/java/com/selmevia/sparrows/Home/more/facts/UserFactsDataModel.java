/*
 * Gson maps the reply's three keys onto these fields. Any key absent from the reply leaves its
 * field null, and userFactsModel has no setter, so only Gson fills it.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of users/facts: {"data": UserFactsModel, "error", "error_message"}.
 */
public class UserFactsDataModel {

    @SerializedName("data")
    @Expose
    private UserFactsModel userFactsModel;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public UserFactsModel getUserFactsModel() {
        return userFactsModel;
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
