package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.StandingsData;

/**
 * The constructor calls onRun, so creating a GetStandings runs it for one competition and season.
 */
public class GetStandings extends BaseCall {

    Context context;
    private String competitionId;
    private String season;

    public GetStandings(Context context, String competitionId, String season) {
        this.context = context;
        this.competitionId = competitionId;
        this.season = season;
        // Kept after both assignments so onRun sees competitionId and season set.
        onRun();
    }

    @Override
    public void onRun() {
    }

    /**
     * Non-static inner class; each event holds a reference to its GetStandings.
     */
    public class GetStandingsEvent {
        public GetStandingsEvent(StandingsData standingsData) {
            this.standingsData = standingsData;
        }

        public StandingsData getStandingsData() {
            return standingsData;
        }

        StandingsData standingsData;
    }

}
