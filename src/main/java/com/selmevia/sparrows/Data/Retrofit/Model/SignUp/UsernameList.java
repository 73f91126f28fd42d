/*
 * Holds the suggestions from the user-name check along with its success and error strings. data is
 * null rather than empty when the key is missing, and there are no setters.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SignUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the user-name check: {"data": [suggested names], "success", "error"}.
 */
public class UsernameList {

    @SerializedName("data")
    @Expose
    private List<String> data;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;

    public List<String> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
