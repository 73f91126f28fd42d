/*
 * Holds one channel's user statistics read from JSON by Gson, which maps each "channel_*" key onto
 * a field through @SerializedName; it is the object behind the "channels" key of
 * ChannelFactDataItem.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelFactChannelItem implements Serializable
{

    /**
     * Counts are kept as strings, so a caller that needs arithmetic must parse them, and a key
     * absent from the JSON leaves its field null.
     */
    @SerializedName("channel_total_users_count")
    @Expose
    private String totalUsersCount;
    @SerializedName("channel_blocked_user_count")
    @Expose
    private String blockedMemberCount;
    @SerializedName("channel_member_count")
    @Expose
    private String memberCount;
    @SerializedName("channel_admin_count")
    @Expose
    private String adminCount;

    public String getTotalUsersCount() {
        return totalUsersCount;
    }

    public void setTotalUsersCount(String totalUsersCount) {
        this.totalUsersCount = totalUsersCount;
    }

    public String getBlockedMemberCount() {
        return blockedMemberCount;
    }

    public void setBlockedMemberCount(String blockedMemberCount) {
        this.blockedMemberCount = blockedMemberCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getAdminCount() {
        return adminCount;
    }

    public void setAdminCount(String adminCount) {
        this.adminCount = adminCount;
    }

}
