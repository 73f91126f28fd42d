/*
 * Gson maps the membership packages reply into a package list plus error fields. The error fields
 * are the only ones with setters.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.premium;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of membership_packages: {"data": [PremiumPackagesDatum], "error", "error_message"}.
 */
public class PremiumPackagesData {

    /**
     * Null when "data" is absent. getData hands back this same list, not a copy, so a caller's
     * edits stay in this object.
     */
    @SerializedName("data")
    @Expose
    private List<PremiumPackagesDatum> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<PremiumPackagesDatum> getData() {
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
