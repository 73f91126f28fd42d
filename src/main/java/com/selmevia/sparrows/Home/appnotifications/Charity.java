/*
 * Gson model of charity-related notification counts: a total, an overall charityauth count, and
 * request, approve, reject and revert counts. Each field is Integer and mapped by its
 * SerializedName key, so absent keys stay null. No logic ties the counts together.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Charity {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("charityauth_count")
    @Expose
    private Integer charityauthCount;
    /**
     * Matching is by this exact key string, so it has to stay spelled as the server sends it for
     * the field to be filled.
     */
    @SerializedName("charityauth_reqeust_count")
    @Expose
    private Integer charityauthReqeustCount;
    @SerializedName("charityauth_approve_count")
    @Expose
    private Integer charityauthApproveCount;
    @SerializedName("charityauth_reject_count")
    @Expose
    private Integer charityauthRejectCount;
    @SerializedName("charityauth_revert_count")
    @Expose
    private Integer charityauthRevertCount;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCharityauthCount() {
        return charityauthCount;
    }

    public void setCharityauthCount(Integer charityauthCount) {
        this.charityauthCount = charityauthCount;
    }

    public Integer getCharityauthReqeustCount() {
        return charityauthReqeustCount;
    }

    public void setCharityauthReqeustCount(Integer charityauthReqeustCount) {
        this.charityauthReqeustCount = charityauthReqeustCount;
    }

    public Integer getCharityauthApproveCount() {
        return charityauthApproveCount;
    }

    public void setCharityauthApproveCount(Integer charityauthApproveCount) {
        this.charityauthApproveCount = charityauthApproveCount;
    }

    public Integer getCharityauthRejectCount() {
        return charityauthRejectCount;
    }

    public void setCharityauthRejectCount(Integer charityauthRejectCount) {
        this.charityauthRejectCount = charityauthRejectCount;
    }

    public Integer getCharityauthRevertCount() {
        return charityauthRevertCount;
    }

    public void setCharityauthRevertCount(Integer charityauthRevertCount) {
        this.charityauthRevertCount = charityauthRevertCount;
    }
}
