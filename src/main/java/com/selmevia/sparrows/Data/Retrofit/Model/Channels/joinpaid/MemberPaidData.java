/*
 * Wraps the single MemberPaid object found under a JSON response's "data" key; it stays null when
 * that key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.joinpaid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberPaidData {

    @SerializedName("data")
    @Expose
    private MemberPaid data;

    public MemberPaid getData() {
        return data;
    }

    public void setData(MemberPaid data) {
        this.data = data;
    }

}
