/*
 * Contract between the standings screen and TablesPresenter: the View side gets standings, loading
 * toggles, error text and team clicks with an Integer id, while the Presenter takes events and
 * request parameters.
 */
package com.selmevia.sparrows.Home.more.league_stats.tables;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.Standing;

import java.util.List;

public interface ITablesActions {

    interface View{

        void onSuccess(List<Standing> tables);
        void showLoading();
        void hideLoading();
        void onTeamClick(Integer teamId, String teamName, String teamLogo, String teamCode);
        void setError(String text);

    }

    interface Presenter{

        void onHandleEvent(Object object);
        void apiCall(String season, String competitionsId);

    }

}
