/*
 * Contract for a team's player list: the presenter requests a team by id, and the view receives
 * loading state, a squad list or an error text.
 */
package com.selmevia.sparrows.Home.more.league_stats.detailedView.players;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team.Squad;

import java.util.List;

public interface ITeamPlayersActions {
    interface Presenter {
        void onHandleEvent(Object event);

        void apiCall(String teamId);

    }

    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess(List<Squad> data);

        void setError(String error);


    }
}
