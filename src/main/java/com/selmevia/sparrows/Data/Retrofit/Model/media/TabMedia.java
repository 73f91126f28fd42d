/*
 * Gson maps one page of a user's media onto this class: the items in data, the paging cursor in
 * meta, and two error strings, which are the only fields with setters.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Page of a user's media: {"data": [DatumMedia], "meta": {"lastId"}, "error", "error_message"}.
 */
public class TabMedia {

    @SerializedName("data")
    @Expose
    private List<DatumMedia> data;
    /**
     * Null if the reply has no "meta" object, so code that asks for the next page must check it
     * before reading the cursor.
     */
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Returns the list Gson built, not a copy, so changes made by a caller show up in later
     * getData calls.
     */
    public List<DatumMedia> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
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
