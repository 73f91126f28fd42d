/*
 * Wraps the VisitorTeamData object that Gson reads from a JSON "data" key; its layout matches
 * LocalTeam.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitorTeam {

    @SerializedName("data")
    @Expose
    private VisitorTeamData data;

    public VisitorTeam() {
    }

    /**
     * Stores the given object as is, including null.
     */
    public VisitorTeam(VisitorTeamData data) {
        this.data = data;
    }

    public VisitorTeamData getData() {
        return data;
    }

    public void setData(VisitorTeamData data) {
        this.data = data;
    }

}
