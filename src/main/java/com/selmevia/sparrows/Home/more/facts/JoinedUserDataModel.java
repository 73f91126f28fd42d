/*
 * Gson maps the reply's three keys onto these fields. A key that is absent leaves its field null,
 * so getItem can return null and callers must check it before reading the chart data.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of channels/facts/{id}: {"data": ChannelFactDataItem, "error", "error_message"}.
 */
public class JoinedUserDataModel {

    @SerializedName("data")
    @Expose
    private ChannelFactDataItem item;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public ChannelFactDataItem getItem() {
        return item;
    }

    /**
     * Unlike the other reply models, the data item can also be replaced in code.
     */
    public void setItem(ChannelFactDataItem item) {
        this.item = item;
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
