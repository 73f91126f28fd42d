/*
 * Gson model of the app family reply: a ListApps list with the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of list_apps: {"data": [ListApps], "error", "error_message"}.
 */
public class ListAppsData {

    /**
     * Named appList in Java but read from the "data" key. It is null when that key is absent and
     * can be replaced through setAppList.
     */
    @SerializedName("data")
    @Expose
    private List<ListApps> appList;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<ListApps> getAppList() {
        return appList;
    }

    public void setAppList(List<ListApps> appList) {
        this.appList = appList;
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
