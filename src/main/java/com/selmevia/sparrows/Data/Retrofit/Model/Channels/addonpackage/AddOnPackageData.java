/*
 * Gson binds the reply's keys to these fields by their serialized names, and absent keys stay
 * null. The error setters allow the two error fields to be overwritten after parsing, while the
 * joined package in dataItem can only be read.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of joining a physical (add-on) package: {"data": AddOnPackageDataItem, "error",
 * "error_message"}.
 */
public class AddOnPackageData {

    @SerializedName("data")
    @Expose
    private AddOnPackageDataItem dataItem;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * The snake_case field name matches its JSON key, so its accessors are named getError_message
     * and setError_message.
     */
    @SerializedName("error_message")
    @Expose
    private String error_message;

    public AddOnPackageDataItem getDataItem() {
        return dataItem;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
