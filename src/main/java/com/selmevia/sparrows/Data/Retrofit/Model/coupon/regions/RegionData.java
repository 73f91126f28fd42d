/*
 * Gson model shared by the country, state and city lookups: a Region list with the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of countries, states/{id} and cities/{id}: {"data": [Region], "error", "error_message"}.
 */
public class RegionData {

    /**
     * One list type serves all three levels, so the caller knows the level only from the request
     * it made. Null when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Region> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Region> getData() {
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
