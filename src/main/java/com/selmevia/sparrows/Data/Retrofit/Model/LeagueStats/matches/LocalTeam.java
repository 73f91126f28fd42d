/*
 * Wraps the LocalTeamData object nested under a JSON "data" key, with constructors for an empty or
 * pre-filled wrapper.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalTeam {

    @SerializedName("data")
    @Expose
    private LocalTeamData data;

    /**
     * Leaves data null.
     */
    public LocalTeam() {
    }

    public LocalTeam(LocalTeamData data) {
        this.data = data;
    }

    public LocalTeamData getData() {
        return data;
    }

    public void setData(LocalTeamData data) {
        this.data = data;
    }

}
