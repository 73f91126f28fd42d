/*
 * Gson model of the username check reply, holding the outcome messages and an untyped data value
 * beside the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of common_users/check_username: {"success_message", "data", "error", "error_message"};
 * "data" is not read and may hold any JSON value.
 */
public class CheckUsernameModel {

    @SerializedName("success_message")
    @Expose
    private String successMessage;
    /**
     * Declared Object, so Gson accepts any JSON shape here. By default, objects become maps,
     * arrays become lists and numbers become Double, while strings and booleans keep their types.
     */
    @SerializedName("data")
    @Expose
    private Object data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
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
