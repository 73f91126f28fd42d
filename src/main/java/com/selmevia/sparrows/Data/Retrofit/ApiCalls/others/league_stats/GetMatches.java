package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches.MatchesData;

/**
 * The constructor calls onRun, so creating a GetMatches is what runs it.
 */
public class GetMatches extends BaseCall {

    Context context;
    private String competitionsId;
    private String season;

    public GetMatches(Context context, String competitionsId, String season) {
        this.context = context;
        this.competitionsId = competitionsId;
        this.season = season;
        // onRun is called last, after competitionsId and season are assigned, so it sees both
        // values.
        onRun();
    }

    @Override
    public void onRun() {
    }

    /**
     * Non-static inner class; building one needs an enclosing GetMatches instance.
     */
    public class GetMatchesEvent {
        public GetMatchesEvent(MatchesData matchesData) {
            this.matchesData = matchesData;
        }

        public MatchesData getMatchesData() {
            return matchesData;
        }

        MatchesData matchesData;

    }
}
