/*
 * Fetches the details of one team by id and publishes the outcome on the shared RxBus as a
 * GetTeamEvent. The constructor stores the team id and calls onRun, so construction alone sends
 * the request. The call runs on a new thread and its callbacks run on the main thread. A failure
 * is converted by LeagueCallFailure.of into a TeamData and sent in the same event type as a
 * success.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team.TeamData;

public class GetTeam extends BaseCall {

    Context context;
    private String teamId;

    public GetTeam(Context context, String teamId) {
        this.context = context;
        this.teamId = teamId;
        // teamId is read by onRun, so it must be assigned before this call.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // This request takes only the team id and passes no query map.
        ApiClient.getClient().create(RetrofitApiInterface.class).getTeamDetails(teamId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TeamData>() {
                    @Override
                    public void onNext(@NonNull TeamData data) {
                        rxBus.send(new GetTeamEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Listeners receive a GetTeamEvent either way and must inspect the
                        // TeamData to tell failure from success.
                        rxBus.send(new GetTeamEvent(LeagueCallFailure.of(e, TeamData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetTeam call that sent it.
     */
    public class GetTeamEvent {
        public GetTeamEvent(TeamData teamData) {
            this.teamData = teamData;
        }

        public TeamData getTeamData() {
            return teamData;
        }

        TeamData teamData;
    }

}
