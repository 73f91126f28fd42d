/*
 * Every field is a String filled by Gson from its serialized name, including the numeric-looking
 * id, channel_id and amount. With no setters a package is read-only after parsing, and absent keys
 * stay null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One package of a channel: {"id", "channel_id", "name", "description", "amount",
 * "payment_interval"}.
 */
public class Packages {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("channel_id")
    @Expose
    private String channelId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as text; a JSON number is accepted too, because Gson reads numbers into a String as
     * their text form, so any arithmetic needs an explicit parse.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Raw interval text from the reply; nothing here checks its values.
     */
    @SerializedName("payment_interval")
    @Expose
    private String paymentInterval;

    public String getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentInterval() {
        return paymentInterval;
    }
}
