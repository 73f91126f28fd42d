/*
 * Wraps the TeamCountryData of this matches package, read from a JSON "data" key.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamCountry {

    @SerializedName("data")
    @Expose
    private TeamCountryData data;

    /**
     * getData returns null until setData runs or Gson fills the field.
     */
    public TeamCountry() {
    }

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
