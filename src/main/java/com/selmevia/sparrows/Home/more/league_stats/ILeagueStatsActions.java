/*
 * Declares the two sides of the league-stats screen: a Presenter that takes untyped event objects
 * and starts requests, and a View that it drives with loading, result, error and navigation
 * callbacks.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Season;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;

import java.util.List;

public interface ILeagueStatsActions {
    interface Presenter {
        void onHandleEvent(Object event);

        void apiCall();

        void callSeasonApi(String competitionId);


    }

    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess(List<Competition> competitions);

        void setError(String error);

        void goToLeague(int leagueId);

        void onSeasonSuccess(SeasonData seasonData);

        void setSeasonError(String errorMsg);

        /**
         * Called when the season sheet's title is tapped, since the sheet leaves its own dismissal
         * to this view.
         */
        void onDismissSeasonDialog();

        void onSeasonClicked(Season season);


    }
}
