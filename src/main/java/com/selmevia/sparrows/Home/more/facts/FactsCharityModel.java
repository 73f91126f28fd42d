/*
 * Carries four integer counts read from JSON by Gson under the keys "total", "active",
 * "channel_admin_count" and "channel_member_count"; it can be built empty for Gson to fill, or
 * with all four values at once, and implements Serializable.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FactsCharityModel implements Serializable {

    /**
     * Boxed Integer fields stay null when a key is missing, so unboxing a getter's result into an
     * int throws NullPointerException in that case.
     */
    @SerializedName("total")
    @Expose
    private Integer total;

    @SerializedName("active")
    @Expose
    private Integer active;

    @SerializedName("channel_admin_count")
    @Expose
    private Integer channelAdminCount;

    @SerializedName("channel_member_count")
    @Expose
    private Integer channelMemberCount;

    public FactsCharityModel() {
    }

    /**
     * Assigns the four arguments in order, storing nulls as given.
     */
    public FactsCharityModel(Integer total, Integer active, Integer channelAdminCount, Integer channelMemberCount) {
        super();
        this.total = total;
        this.active = active;
        this.channelAdminCount = channelAdminCount;
        this.channelMemberCount = channelMemberCount;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getChannelAdminCount() {
        return channelAdminCount;
    }

    public void setChannelAdminCount(Integer channelAdminCount) {
        this.channelAdminCount = channelAdminCount;
    }

    public Integer getChannelMemberCount() {
        return channelMemberCount;
    }

    public void setChannelMemberCount(Integer channelMemberCount) {
        this.channelMemberCount = channelMemberCount;
    }

}
