/*
 * Gson model of coupon notification counts: a total and the coupon_created count, both Integer.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("coupon_created")
    @Expose
    private Integer couponCreated;

    /**
     * This is the only constructor, so the class has no no-argument form. Gson can still build it
     * from JSON, and any missing key then stays null.
     */
    public Coupon(Integer total,Integer couponCreated) {
        this.total = total;
        this.couponCreated = couponCreated;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCouponCreated() {
        return couponCreated;
    }

    public void setCouponCreated(Integer couponCreated) {
        this.couponCreated = couponCreated;
    }

}
