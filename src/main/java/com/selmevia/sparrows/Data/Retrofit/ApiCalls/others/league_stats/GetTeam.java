package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team.TeamData;

/**
 * The constructor calls onRun, so creating a GetTeam runs it for teamId.
 */
public class GetTeam extends BaseCall {

    Context context;
    private String teamId;

    public GetTeam(Context context, String teamId) {
        this.context = context;
        this.teamId = teamId;
        // Called after teamId is set so onRun can use it.
        onRun();
    }

    @Override
    public void onRun() {
    }

    /**
     * Non-static inner class tied to an enclosing GetTeam.
     */
    public class GetTeamEvent {
        public GetTeamEvent(TeamData teamData) {
            this.teamData = teamData;
        }

        public TeamData getTeamData() {
            return teamData;
        }

        TeamData teamData;
    }

}
