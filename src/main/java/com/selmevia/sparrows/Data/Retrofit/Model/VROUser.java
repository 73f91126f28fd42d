/*
 * Gson model of the user lookup reply, holding a list of Me.Data records beside the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;

import java.util.List;

/**
 * Reply of the common users lookup (GET users?id=): {"data": [Data], "error", "error_message"};
 * the first element is the user.
 */
public class VROUser {

    /**
     * The Java name differs from its key "data". The list is null when the key is absent and may
     * be empty, so reading its first element needs both checks.
     */
    @SerializedName("data")
    @Expose
    private List<Data> dataArrayList;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Data> getDataArrayList() {
        return dataArrayList;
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
