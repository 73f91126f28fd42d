/*
 * Gson model of the user-by-name reply, wrapping one LoggedUser under the user key with the error
 * fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of common_users/user_by_name: {"user": LoggedUser, "error", "error_message"}.
 */
public class UserIdData {

    /**
     * The same LoggedUser type as the login reply's logged_user, so one mapping serves both. Null
     * when no user key is sent.
     */
    @SerializedName("user")
    @Expose
    private LoggedUser user;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public LoggedUser getUser() {
        return user;
    }

    public void setUser(LoggedUser user) {
        this.user = user;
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
