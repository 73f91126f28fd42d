package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "news_channels" block of users/facts. It is Serializable because TabNewsFragment receives
 * it as the "news_channel" fragment argument. Counts are boxed Integers; a missing JSON key
 * leaves null, and unboxing that null throws NullPointerException.
 */
public class FactsNewsChannelsModel implements Serializable {

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * How many of the total news channels the current user subscribes to.
     */
    @SerializedName("subscribed_by_me")
    @Expose
    private Integer subscribedByMe;

    public Integer getTotal() {
        return total;
    }

    public Integer getSubscribedByMe() {
        return subscribedByMe;
    }

}
