/*
 * Gson maps the notifications reply into a list plus two error strings. Only the error fields can
 * change after parsing, because the list has no setter.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GET notifications: {"notifications": [Notification], "error", "error_message"}.
 */
public class NotificationBase {

    /**
     * Null, not empty, when the reply lacks the "notifications" key. getNotifications returns this
     * same list, not a copy.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Notification> getNotifications() {
        return notifications;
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
