/*
 * Gson fills the package list and the two error strings by serialized name, leaving null any key
 * the reply lacks; the error setters let those strings be changed after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Membership or physical packages of a channel: {"package": [Packages], "error", "error_message"}.
 */
public class PackageList {

    /**
     * The JSON key "package" is a Java keyword and cannot name a field, so the field is
     * packageList while the getter is getPackage.
     */
    @SerializedName("package")
    @Expose
    private List<Packages> packageList;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Packages> getPackage() {
        return packageList;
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
