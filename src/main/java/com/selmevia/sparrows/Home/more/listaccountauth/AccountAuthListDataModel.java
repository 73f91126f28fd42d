/*
 * Gson maps the reply's keys onto these fields, and a key that is absent leaves its field null. A
 * caller paging through the list therefore checks error before it uses getData.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page of account verification requests: {"data": [AccountAuthListModel], "error",
 * "error_message"}; error "no_more_details_found" ends the list.
 */
public class AccountAuthListDataModel {

    @SerializedName("data")
    @Expose
    private List<AccountAuthListModel> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Returns the list Gson built, not a copy, so a caller that changes it changes this reply.
     */
    public List<AccountAuthListModel> getData() {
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
