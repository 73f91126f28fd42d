/*
 * Gson model of one coupon category entry, an int id and a name, read-only after parsing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coupon category or sub-category: {"id", "name"}.
 */
public class CouponCategories {

    /**
     * A missing id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
