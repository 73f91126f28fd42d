/*
 * Holds one add-on package record as four integer values that Gson maps from the snake_case JSON
 * keys channel, member_id, amount and payment_interval. It has plain getters and setters and a
 * toString for logging.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.addonpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddOnPackageDataItem {
    /**
     * Each field is a primitive int, so a key missing from the JSON leaves 0, and callers cannot
     * tell that apart from a real zero.
     */
    @SerializedName("channel")
    @Expose
    int channel;

    @SerializedName("member_id")
    @Expose
    int member_id;

    @SerializedName("amount")
    @Expose
    int amount;

    @SerializedName("payment_interval")
    @Expose
    int payment_interval;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPayment_interval() {
        return payment_interval;
    }

    public void setPayment_interval(int payment_interval) {
        this.payment_interval = payment_interval;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, for example AddOnPackageDataItem{channel=3,
        // member_id=7, amount=100, payment_interval=1}.
        return "AddOnPackageDataItem{" +
                "channel=" + channel +
                ", member_id=" + member_id +
                ", amount=" + amount +
                ", payment_interval=" + payment_interval +
                '}';
    }
}
