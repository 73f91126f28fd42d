/*
 * Gson model of channel-related notification counts: a total and eight sub-counts, each filled
 * from the JSON key named in its SerializedName annotation. Every field is Integer, so a key
 * missing from the response leaves null, and code that unboxes these into int must check for null
 * first. The class only holds and returns values.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Channel {

    /**
     * Kept exactly as the server sends it; this class does not add up the sub-counts below.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * channel_auth_count and channel_member_status_count are stored independently of the
     * channelauth_* and channelmember_* counts; nothing here relates them.
     */
    @SerializedName("channel_auth_count")
    @Expose
    private Integer channelAuthCount;
    @SerializedName("channel_member_status_count")
    @Expose
    private Integer channelMemberStatusCount;
    @SerializedName("channelmember_join_count")
    @Expose
    private Integer channelmemberJoinCount;
    @SerializedName("channelmember_remove_count")
    @Expose
    private Integer channelmemberRemoveCount;
    /**
     * The SerializedName string must match the server's key exactly, spelling included. The Java
     * field may be renamed freely, but changing the string would leave this field null.
     */
    @SerializedName("channelauth_reqeust_count")
    @Expose
    private Integer channelauthReqeustCount;
    @SerializedName("channelauth_approve_count")
    @Expose
    private Integer channelauthApproveCount;
    @SerializedName("channelauth_reject_count")
    @Expose
    private Integer channelauthRejectCount;
    @SerializedName("channelauth_revert_count")
    @Expose
    private Integer channelauthRevertCount;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getChannelAuthCount() {
        return channelAuthCount;
    }

    public void setChannelAuthCount(Integer channelAuthCount) {
        this.channelAuthCount = channelAuthCount;
    }

    public Integer getChannelMemberStatusCount() {
        return channelMemberStatusCount;
    }

    public void setChannelMemberStatusCount(Integer channelMemberStatusCount) {
        this.channelMemberStatusCount = channelMemberStatusCount;
    }

    public Integer getChannelmemberJoinCount() {
        return channelmemberJoinCount;
    }

    public void setChannelmemberJoinCount(Integer channelmemberJoinCount) {
        this.channelmemberJoinCount = channelmemberJoinCount;
    }

    public Integer getChannelmemberRemoveCount() {
        return channelmemberRemoveCount;
    }

    public void setChannelmemberRemoveCount(Integer channelmemberRemoveCount) {
        this.channelmemberRemoveCount = channelmemberRemoveCount;
    }

    public Integer getChannelauthReqeustCount() {
        return channelauthReqeustCount;
    }

    public void setChannelauthReqeustCount(Integer channelauthReqeustCount) {
        this.channelauthReqeustCount = channelauthReqeustCount;
    }

    public Integer getChannelauthApproveCount() {
        return channelauthApproveCount;
    }

    public void setChannelauthApproveCount(Integer channelauthApproveCount) {
        this.channelauthApproveCount = channelauthApproveCount;
    }

    public Integer getChannelauthRejectCount() {
        return channelauthRejectCount;
    }

    public void setChannelauthRejectCount(Integer channelauthRejectCount) {
        this.channelauthRejectCount = channelauthRejectCount;
    }

    public Integer getChannelauthRevertCount() {
        return channelauthRevertCount;
    }

    public void setChannelauthRevertCount(Integer channelauthRevertCount) {
        this.channelauthRevertCount = channelauthRevertCount;
    }
}
