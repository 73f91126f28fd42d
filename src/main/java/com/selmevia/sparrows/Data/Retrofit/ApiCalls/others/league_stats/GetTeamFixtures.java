package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches.MatchesData;

/**
 * The constructor calls onRun, so creating a GetTeamFixtures runs it for one team and season.
 */
public class GetTeamFixtures extends BaseCall {

    Context context;
    private String teamId;
    private String season;

    public GetTeamFixtures(Context context, String teamId, String season) {
        this.context = context;
        this.teamId = teamId;
        this.season = season;
        // Called last so teamId and season are already set.
        onRun();
    }

    @Override
    public void onRun() {
    }

    /**
     * Carries MatchesData, the same type as GetMatchesEvent, so subscribers tell the two apart by
     * event class.
     */
    public class GetTeamFixturesEvent {
        public GetTeamFixturesEvent(MatchesData matchesData) {
            this.matchesData = matchesData;
        }

        public MatchesData getMatchesData() {
            return matchesData;
        }

        MatchesData matchesData;

    }
}
