/*
 * Wraps the PositionData object Gson reads from a JSON "data" key, with getter, setter and two
 * constructors.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position {

    @SerializedName("data")
    @Expose
    private PositionData data;

    public Position() {
    }

    /**
     * Stores the argument directly, null included.
     */
    public Position(PositionData data) {
        this.data = data;
    }

    public PositionData getData() {
        return data;
    }

    public void setData(PositionData data) {
        this.data = data;
    }

}
