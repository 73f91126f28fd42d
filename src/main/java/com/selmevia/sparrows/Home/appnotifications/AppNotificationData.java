/*
 * Gson model whose three fields are filled from the JSON keys named in their SerializedName
 * annotations. data has only a getter, while error and errorMessage can also be set in code.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of notifications/get_indexed and notifications/read: {"data": AppNotificationItem,
 * "error", "error_message"}. Also kept as JSON in the preferences.
 */
public class AppNotificationData {

    /**
     * Null when the reply has no "data" key, because Gson leaves missing fields unset.
     */
    @SerializedName("data")
    @Expose
    private AppNotificationItem data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public AppNotificationItem getData() {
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
