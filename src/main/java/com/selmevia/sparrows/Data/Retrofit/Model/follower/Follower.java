/*
 * Gson maps a user-list reply onto this class. The list has no setter, but error and error_message
 * do, so code can record an error on an instance after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.follower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of users (search, followers, following): {"data": [FollowerDatum], "error",
 * "error_message"}.
 */
public class Follower {

    /**
     * Null when the reply has no "data" key, so check it before iterating. Gson leaves absent
     * fields at their defaults.
     */
    @SerializedName("data")
    @Expose
    private List<FollowerDatum> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<FollowerDatum> getData() {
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
