/*
 * Holds one parsed coupon response, with Gson filling each field from the JSON key named in its
 * @SerializedName. The error and error_message strings sit beside the data list and meta object,
 * so one type carries both a failure report and a result page. Callers read everything through the
 * plain getters and setters; nothing here checks which of the two is present.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponData {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    @SerializedName("data")
    @Expose
    private List<CouponDetails> data = null;
    @SerializedName("meta")
    @Expose
    private CouponMeta meta;

    public CouponData() {
    }

    /**
     * Sets only the payload and meta, leaving error and errorMessage null.
     */
    public CouponData(List<CouponDetails> data, CouponMeta meta) {
        this.data = data;
        this.meta = meta;
    }

    public List<CouponDetails> getData() {
        return data;
    }

    public void setData(List<CouponDetails> data) {
        this.data = data;
    }

    public CouponMeta getMeta() {
        return meta;
    }

    public void setMeta(CouponMeta meta) {
        this.meta = meta;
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
