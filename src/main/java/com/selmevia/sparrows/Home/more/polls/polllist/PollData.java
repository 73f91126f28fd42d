/*
 * Gson maps the reply's three keys onto these fields, and any key absent from the reply leaves its
 * field null. A caller checks error before it reads getPollItems, which may be null.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of polls/list/for_users: {"data": [PollItem], "error", "error_message"}.
 */
public class PollData {

    @SerializedName("data")
    @Expose
    private List<PollItem> pollItems;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * errorMessage has no private modifier, so code in this package can also read or set it
     * directly.
     */
    @SerializedName("error_message")
    @Expose
    String errorMessage;

    public List<PollItem> getPollItems() {
        return pollItems;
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
