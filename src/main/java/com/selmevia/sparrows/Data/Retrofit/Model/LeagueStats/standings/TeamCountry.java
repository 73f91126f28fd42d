/*
 * Wraps the standings package's TeamCountryData read from a JSON "data" key.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamCountry {

    @SerializedName("data")
    @Expose
    private TeamCountryData data;

    public TeamCountry() {
    }

    /**
     * Stores the argument directly; passing null gives the same state as the empty constructor.
     */
    public TeamCountry(TeamCountryData data) {
        this.data = data;
    }

    public TeamCountryData getData() {
        return data;
    }

    public void setData(TeamCountryData data) {
        this.data = data;
    }

}
