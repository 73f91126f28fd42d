package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;

/**
 * Building an instance runs onRun at once, so whoever creates it starts the work; there is no
 * separate start step.
 */
public class GetCompetitions extends BaseCall {

    Context context;

    public GetCompetitions(Context context) {
        this.context = context;
        onRun();
    }

    @Override
    public void onRun() {
    }


    /**
     * Non-static inner class, so each event keeps a reference to the GetCompetitions that built
     * it.
     */
    public class GetCompetitionsEvent {
        public GetCompetitionsEvent(CompetitionsData competitionsData) {
            this.competitionsData = competitionsData;
        }

        public CompetitionsData getCompetitionsData() {
            return competitionsData;
        }

        CompetitionsData competitionsData;
    }
}
