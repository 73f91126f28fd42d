/*
 * Holds one page of news sources together with its paging cursor and error envelope. Only error
 * and errorMessage have setters, so the list and lastId come solely from Gson. lastId is kept as a
 * String and can be passed back exactly as received.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page of news sources: {"data": [NewsChannel], "lastId", "error", "error_message"}; lastId is
 * sent back to get the next page.
 */
public class NewsChannelData {

    @SerializedName("data")
    @Expose
    private List<NewsChannel> data;
    @SerializedName("lastId")
    @Expose
    private String lastId;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<NewsChannel> getData() {
        return data;
    }

    public String getLastId() {
        return lastId;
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
