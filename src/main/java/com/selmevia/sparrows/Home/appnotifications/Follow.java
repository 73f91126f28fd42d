/*
 * Gson model for two follow counts. Both are boxed Integers, so a count missing from the JSON
 * reads as null, not 0.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Follow counts under "follow" of the notification index: {"total", "follow"}.
 */
public class Follow {

    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Read from the nested "follow" key inside this object.
     */
    @SerializedName("follow")
    @Expose
    private Integer follow;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getFollow() {
        return follow;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }
}
