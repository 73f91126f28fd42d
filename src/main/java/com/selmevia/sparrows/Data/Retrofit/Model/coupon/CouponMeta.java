package com.selmevia.sparrows.Data.Retrofit.Model.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging block of the coupon list: {"lastId"}.
 */
public class CouponMeta {

    @SerializedName("lastId")
    @Expose
    private String lastId;

    public String getLastId() {
        return lastId;
    }
}
