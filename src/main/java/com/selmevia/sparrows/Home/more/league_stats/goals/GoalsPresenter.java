/*
 * Turns league top-scorer results into view updates. apiCall shows the loading state and creates a
 * GetScorers request, and onHandleEvent takes the events routed back to it. A GetScorersEvent
 * hides loading, then either shows the no-data message or hands the scorer list to the view. A
 * socket LeagueData update of type competition_scorers creates a fresh request only when its
 * competition and season match the ones saved in shared preferences.
 */
package com.selmevia.sparrows.Home.more.league_stats.goals;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetScorers;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers.ScoresData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.R;

public class GoalsPresenter implements IGoalsActions.Presenter {

    Context context;
    IGoalsActions.View actions;
    /**
     * Re-read from shared preferences on each competition_scorers socket update; apiCall does not
     * set it.
     */
    private String season;
    private String competitionsId;


    public GoalsPresenter(Context context, IGoalsActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void onHandleEvent(Object object) {

        if (object instanceof GetScorers.GetScorersEvent) {
            actions.hideLoading();

            ScoresData scoresData = ((GetScorers.GetScorersEvent) object).getScoresData();
            String errorMessage = scoresData.getErrorMessage();
            String error = scoresData.getError();
            String errorCode = scoresData.getErrorCode();
            // Any single non-null error field counts as failure, e.g. an errorCode with null error
            // and message still shows the no-data text.
            if (error != null || errorMessage != null || errorCode != null) {
                actions.setError(context.getString(R.string.no_data_found));
            } else {
                if (scoresData != null) {
                    // An empty list is treated like a missing one, so onSuccess never receives
                    // zero scorers.
                    if (scoresData.getScorers() == null || scoresData.getScorers().size() == 0) {
                        actions.setError(context.getString(R.string.no_data_found));
                    } else {
                        actions.onSuccess(scoresData.getScorers());
                    }
                }
            }
        } else if (object instanceof SocketDataUpdate.LeagueData) {
            SocketDataUpdate.LeagueData leagueData = (SocketDataUpdate.LeagueData) object;
            if (leagueData.getType().equals("competition_scorers")) {
                season = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.SEASON);
                competitionsId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.COMPETITION_ID);
                String leaguSeason = leagueData.getSeason();
                String competitionId = leagueData.getCompetitionId();
                // Pushes for another competition or season are dropped, leaving the shown list as
                // it was.
                if (competitionsId.equals(competitionId) && season.equals(leaguSeason)) {
                    GetScorers getScorers = new GetScorers(context, competitionsId, season);

                }
            }
        }

    }

    @Override
    public void apiCall(String season, String competitionsId) {
        actions.showLoading();

        GetScorers getScorers = new GetScorers(context, season, competitionsId);
    }
}
