/*
 * Sits between FragmentCompetitions and the competitions request. apiCall shows the loading state
 * and constructs GetCompetitions. onHandleEvent is fed every bus object by the fragment and reacts
 * only to GetCompetitionsEvent.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetCompetitions;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;

public class CompetitionsPresenter implements ICompetitionsActions.Presenter
{
    ICompetitionsActions.View actions;
    Context context;

    public CompetitionsPresenter(Context context, ICompetitionsActions.View actions)
    {
        this.context = context;
        this.actions = actions;
    }

    /**
     * Loading is hidden before the result is inspected. A non-null error shows its message with
     * retry visible (hideRetry false). Otherwise the list goes to onSuccess, which regroups it by
     * area and refreshes the screen.
     */
    @Override
    public void onHandleEvent(Object event)
    {
        if (event instanceof GetCompetitions.GetCompetitionsEvent)
        {

            actions.hideLoading();
            CompetitionsData competitionsData = ((GetCompetitions.GetCompetitionsEvent) event).getCompetitionsData();

            String errorMessage = competitionsData.getErrorMessage();
            if (competitionsData.getError() != null)
                actions.setError(errorMessage, false);
            else if (competitionsData != null)
                actions.onSuccess(competitionsData.getCompetitions());
        }
    }

    @Override
    public void apiCall()
    {
        actions.showLoading();
        new GetCompetitions(context);
    }

}
