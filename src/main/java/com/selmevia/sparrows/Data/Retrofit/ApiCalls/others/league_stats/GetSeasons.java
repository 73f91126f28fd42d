package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;

/**
 * The constructor calls onRun, so creating a GetSeasons runs it for the given competitionId.
 */
public class GetSeasons extends BaseCall {

    Context context;
    private String competitionId;

    public GetSeasons(Context context, String competitionId) {
        this.context = context;
        this.competitionId = competitionId;
        // Called after competitionId is assigned so onRun can read it.
        onRun();
    }

    @Override
    public void onRun() {
    }

    /**
     * Non-static inner class; needs an enclosing GetSeasons to be built.
     */
    public class GetSeasonsEvent {
        public GetSeasonsEvent(SeasonData seasonData) {
            this.seasonData = seasonData;
        }

        public SeasonData getSeasonData() {
            return seasonData;
        }

        SeasonData seasonData;
    }

}
