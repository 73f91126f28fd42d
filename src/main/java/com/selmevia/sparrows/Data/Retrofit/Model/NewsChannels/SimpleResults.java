/*
 * Holds the generic success and error envelope. Every field is a String, so success and error are
 * read as text rather than as booleans. Gson leaves absent keys null, so a reply that carries only
 * "success" has null error fields, and the reverse. The setters let code build an instance with no
 * server reply.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plain reply envelope most calls return: {"success", "success_message", "error",
 * "error_message"}. users/ad_click also carries "ad_redirection_url". The app builds its own
 * instances for network failures.
 */
public class SimpleResults {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("success_message")
    @Expose
    private String success_message;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String error_message;
    /**
     * Has no setter, so only Gson assigns it; any reply without "ad_redirection_url" leaves it
     * null.
     */
    @SerializedName("ad_redirection_url")
    @Expose
    private String adRedirectionURL;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public void setSuccess_message(String success_message) {
        this.success_message = success_message;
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

    public String getAdRedirectionURL() {
        return adRedirectionURL;
    }
}
