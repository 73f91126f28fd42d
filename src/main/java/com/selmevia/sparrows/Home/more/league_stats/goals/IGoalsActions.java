/*
 * Contract between the scorers screen and GoalsPresenter: the View side gets the scorer list,
 * loading toggles, error text and team-click details, while the Presenter takes events and request
 * parameters.
 */
package com.selmevia.sparrows.Home.more.league_stats.goals;

import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers.Scorer;

import java.util.List;

public interface IGoalsActions {
    interface View {
        void onSuccess(List<Scorer> scorers);

        void showLoading();

        void hideLoading();

        void onTeamClick(String teamId, String teamName, String teamLogo, String teamCode);

        void setError(String text);
    }

    interface Presenter {
        void onHandleEvent(Object object);

        void apiCall(String season, String competitionsId);

    }
}
