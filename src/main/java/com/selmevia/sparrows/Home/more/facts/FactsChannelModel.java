package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "channels" block of users/facts. The count is a boxed Integer; a missing JSON key leaves
 * null, and unboxing that null into an int throws NullPointerException.
 */
public class FactsChannelModel {

    @SerializedName("total")
    @Expose
    private Integer total;

    public Integer getTotal() {
        return total;
    }

}
