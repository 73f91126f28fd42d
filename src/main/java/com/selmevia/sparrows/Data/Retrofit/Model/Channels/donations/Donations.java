/*
 * Models a donations response: a "data" list of DonationsData, a "meta" object, and optional
 * "error" and "error_message" strings, each read by Gson and reached through plain getters and
 * setters.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Donations {

    @SerializedName("data")
    @Expose
    private List<DonationsData> data = null;

    @SerializedName("meta")
    @Expose
    private DonationsMeta meta;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    /**
     * Builds an empty object, so every field starts null.
     */
    public Donations() {
    }

    /**
     * Sets only the list; meta and both error fields stay null.
     */
    public Donations(List<DonationsData> data) {
        this.data = data;
    }

    public List<DonationsData> getData() {
        return data;
    }

    public void setData(List<DonationsData> data) {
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

    public DonationsMeta getMeta() {
        return meta;
    }

    public void setMeta(DonationsMeta meta) {
        this.meta = meta;
    }
}
