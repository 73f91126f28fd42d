/*
 * Turns league standings results into view updates, mirroring the scorers presenter. apiCall shows
 * the loading state and creates a GetStandings request, and onHandleEvent takes the events routed
 * back to it. A GetStandingsEvent hides loading, then either shows the no-data message or passes
 * the standings list to the view. A socket LeagueData update of type competition_standings creates
 * a fresh request only when its competition and season equal those stored in shared preferences.
 */
package com.selmevia.sparrows.Home.more.league_stats.tables;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetStandings;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.StandingsData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.R;

public class TablesPresenter implements ITablesActions.Presenter {

    Context context;
    ITablesActions.View actions;
    private String season;
    /**
     * Overwritten from shared preferences on each competition_standings socket update; apiCall
     * leaves it untouched.
     */
    private String competitionsId;

    public TablesPresenter(Context context, ITablesActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void onHandleEvent(Object object) {


        if (object instanceof GetStandings.GetStandingsEvent) {
            actions.hideLoading();

            StandingsData standingsData = ((GetStandings.GetStandingsEvent) object).getStandingsData();
            String errorMessage = standingsData.getErrorMessage();
            String error = standingsData.getError();
            String errorCode = standingsData.getErrorCode();
            // One non-null field among error, errorMessage and errorCode is enough to show the
            // no-data text, even if the standings list is present.
            if (error != null || errorMessage != null || errorCode != null) {
                actions.setError(context.getString(R.string.no_data_found));
            } else {
                if (standingsData != null) {
                    // A null or empty standings list both lead to the same no-data message, so
                    // onSuccess only ever gets at least one entry.
                    if (standingsData.getStandings() == null || standingsData.getStandings().size() == 0) {
                        actions.setError(context.getString(R.string.no_data_found));
                    } else {
                        actions.onSuccess(standingsData.getStandings());
                    }

                }
            }
        } else if (object instanceof SocketDataUpdate.LeagueData) {
            SocketDataUpdate.LeagueData leagueData = (SocketDataUpdate.LeagueData) object;
            if (leagueData.getType().equals("competition_standings")) {
                season = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.SEASON);
                competitionsId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.COMPETITION_ID);
                String leaguSeason = leagueData.getSeason();
                String competitionId = leagueData.getCompetitionId();
                // Both the saved competition id and the saved season must equal the pushed ones; a
                // push for another season is ignored.
                if (competitionsId.equals(competitionId) && season.equals(leaguSeason)) {
                    GetStandings getStandings = new GetStandings(context, competitionsId, season);

                }
            }

        }

    }

    @Override
    public void apiCall(String season, String competitionsId) {
        actions.showLoading();
        GetStandings getStandings = new GetStandings(context, season, competitionsId);
    }
}
