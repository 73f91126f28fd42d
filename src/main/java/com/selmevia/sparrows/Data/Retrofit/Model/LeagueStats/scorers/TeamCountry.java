/*
 * Wraps the scorers package's TeamCountryData under a JSON "data" key; same-named classes exist in
 * matches and standings, so imports must pick the right package.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamCountry {

    @SerializedName("data")
    @Expose
    private TeamCountryData data;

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
