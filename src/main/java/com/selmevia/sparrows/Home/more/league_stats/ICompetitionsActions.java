/*
 * Contract for a competitions screen: the presenter loads data through apiCall and bus events and
 * reports back through the View's loading, success, error and league-click callbacks.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.Competition;

import java.util.List;

public interface ICompetitionsActions {

    interface View {
        void setError(String errorMessage, boolean noData);

        void onSuccess(List<Competition> competition);

        void showLoading();

        void hideLoading();

        void setOnLeagueClick(Integer leagueId);
    }

    interface Presenter {
        void apiCall();

        void onHandleEvent(Object event);
    }

}
