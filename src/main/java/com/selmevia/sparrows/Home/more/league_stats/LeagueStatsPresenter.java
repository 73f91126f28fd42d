/*
 * Turns incoming event objects into calls on the league-stats view: a competitions result, a
 * seasons result and a league selection each map to their own view methods. Requests are started
 * through apiCall and callSeasonApi, and the matching result event types are handled in
 * onHandleEvent.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;

import com.google.gson.Gson;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetCompetitions;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetSeasons;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;

public class LeagueStatsPresenter implements ILeagueStatsActions.Presenter {
    Context context;
    ILeagueStatsActions.View actions;


    public LeagueStatsPresenter(Context context, ILeagueStatsActions.View actions) {
        this.context = context;
        this.actions = actions;

    }

    @Override
    public void onHandleEvent(Object event) {
        if (event instanceof GetCompetitions.GetCompetitionsEvent) {
            // Loading is hidden before branching, so it ends on both error and success.
            actions.hideLoading();
            CompetitionsData competitionsData = ((GetCompetitions.GetCompetitionsEvent) event).getCompetitionsData();
            String error = competitionsData.getErrorMessage();
            // Failure is decided by getError, but the text shown comes from getErrorMessage.
            if (competitionsData.getError() != null) {
                actions.setError(error);
            } else if (competitionsData != null) {
                // Competitions are cached as a JSON string under the "League" preference key
                // before the view is told.
                SharedPreference.getInstance().setStringPreference("League", new Gson().toJson(competitionsData.getCompetitions()));
                actions.onSuccess(competitionsData.getCompetitions());
            }

        } else if (event instanceof GetSeasons.GetSeasonsEvent) {
            SeasonData seasonData = ((GetSeasons.GetSeasonsEvent) event).getSeasonData();
            String errorMsg = seasonData.getErrorMessage();

            // Season failures are decided by the message alone, and this path leaves the loading
            // state untouched.
            if (errorMsg != null) {
                actions.setSeasonError(errorMsg);
            } else if (seasonData != null) {
                actions.onSeasonSuccess(seasonData);

            }

        } else if (event instanceof FragmentCompetitions.CompetitionsEvent) {
            int leagueId = ((FragmentCompetitions.CompetitionsEvent) event).getLeagueId();
            actions.goToLeague(leagueId);

        }
    }


    @Override
    public void apiCall() {
        actions.showLoading();
    }

    @Override
    public void callSeasonApi(String competitionId) {
        // Constructed for its side effect only; the instance is not kept.
        new GetSeasons(context, competitionId);
    }


}
