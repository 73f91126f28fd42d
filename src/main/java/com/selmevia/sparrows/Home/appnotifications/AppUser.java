/*
 * Gson model of user-related notification counts: a total plus the userauth, userauthapprove and
 * userauthreject counts. All four are Integer, so any key absent from the JSON stays null.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUser {

    /**
     * Stored as received; nothing here sums the other counts or checks them against this total.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("userauth_count")
    @Expose
    private Integer userauthCount;
    @SerializedName("userauthapprove_count")
    @Expose
    private Integer userauthapproveCount;
    @SerializedName("userauthreject_count")
    @Expose
    private Integer userauthrejectCount;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getUserauthCount() {
        return userauthCount;
    }

    public void setUserauthCount(Integer userauthCount) {
        this.userauthCount = userauthCount;
    }

    public Integer getUserauthapproveCount() {
        return userauthapproveCount;
    }

    public void setUserauthapproveCount(Integer userauthapproveCount) {
        this.userauthapproveCount = userauthapproveCount;
    }

    public Integer getUserauthrejectCount() {
        return userauthrejectCount;
    }

    public void setUserauthrejectCount(Integer userauthrejectCount) {
        this.userauthrejectCount = userauthrejectCount;
    }
}
