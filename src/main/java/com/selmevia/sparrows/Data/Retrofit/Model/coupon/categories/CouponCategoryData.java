/*
 * Gson model of the category reply: a CouponCategories list with the error fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of coupons/get_category/{id}: {"data": [CouponCategories], "error", "error_message"}.
 */
public class CouponCategoryData {

    /**
     * Per the class notes, the same element type serves both categories and sub-categories. Null
     * when the data key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<CouponCategories> data;
    /**
     * The list has no setter; only the error fields can be replaced.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<CouponCategories> getData() {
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
