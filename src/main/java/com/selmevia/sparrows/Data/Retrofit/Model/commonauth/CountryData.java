/*
 * Gson model of the country-code reply in object form. Its list elements are the
 * SignUp.CountryData type, written out in full because this class has the same simple name.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Data;

import java.util.List;

/**
 * Object form of mobile/country_codes: {"data": [SignUp.CountryData], "error", "error_message"}.
 */
public class CountryData {

    /**
     * Fully qualified so the element type is SignUp.CountryData and not this wrapper, which shares
     * its simple name. Null when the data key is absent; setData replaces the whole list.
     */
    @SerializedName("data")
    @Expose
    private List<com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData> data;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData> getData() {
        return data;
    }

    public void setData(List<com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CountryData> data) {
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
}
