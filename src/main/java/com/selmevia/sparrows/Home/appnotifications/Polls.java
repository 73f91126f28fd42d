/*
 * Gson model of poll notification counts: a nullable Integer total and a primitive polls_started
 * count.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Polls {

    @SerializedName("total")
    @Expose
    private Integer total;
    /**
     * Because it is a primitive int, a missing polls_started key reads as 0, unlike total, which
     * reads as null.
     */
    @SerializedName("polls_started")
    @Expose
    private int pollsStarted;

    public Polls() {
    }

    public Polls(int total,int pollsStarted) {
        this.total = total;
        this.pollsStarted = pollsStarted;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public int getPollsStarted() {
        return pollsStarted;
    }

    public void setPollsStarted(int pollsStarted) {
        this.pollsStarted = pollsStarted;
    }

}
