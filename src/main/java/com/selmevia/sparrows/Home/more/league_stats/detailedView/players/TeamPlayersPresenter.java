/*
 * Starts a team request in apiCall and, in onHandleEvent, turns a GetTeamEvent into either a squad
 * list or one fixed "no data found" message on the view.
 */
package com.selmevia.sparrows.Home.more.league_stats.detailedView.players;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetTeam;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team.TeamData;
import com.selmevia.sparrows.R;

public class TeamPlayersPresenter implements ITeamPlayersActions.Presenter {
    Context context;
    ITeamPlayersActions.View actions;

    public TeamPlayersPresenter(Context context, ITeamPlayersActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void onHandleEvent(Object event) {
        if (event instanceof GetTeam.GetTeamEvent) {
            actions.hideLoading();
            TeamData teamData = ((GetTeam.GetTeamEvent) event).getTeamData();
            String error = teamData.getError();
            String errorMessage = teamData.getErrorMessage();
            String errorCode = teamData.getErrorCode();
            // Any of the three error fields being set counts as failure, and the server's own text
            // is replaced by the fixed string.
            if (error != null || errorMessage != null || errorCode != null)
                actions.setError(context.getString(R.string.no_data_found));
            else if (teamData != null) {
                // A null or empty squad is reported with the same message as a failure, so the
                // view cannot tell them apart.
                if (teamData != null && teamData.getSquad() != null && teamData.getSquad().size() != 0)
                    actions.onSuccess(teamData.getSquad());
                else
                    actions.setError(context.getString(R.string.no_data_found));
            }

        }
    }

    @Override
    public void apiCall(String teamId) {
        actions.showLoading();
        new GetTeam(context,teamId);
    }
}
