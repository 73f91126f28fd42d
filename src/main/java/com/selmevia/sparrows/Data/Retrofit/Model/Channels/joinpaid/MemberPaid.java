package com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Pending membership created by joining a paid channel: {"member_id", "amount"}; both are sent on
 * to the payment page.
 */
public class MemberPaid {

    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getMemberId() {
        return memberId;
    }

    public String getAmount() {
        return amount;
    }
}
