/*
 * Fetches the standings of one competition, optionally for one season, and publishes the outcome
 * on the shared RxBus as a GetStandingsEvent. The constructor stores the competition id and
 * season, then calls onRun, so the request starts when the object is made. onRun takes its query
 * from seasonParams, runs the call on a new thread and handles the callbacks on the main thread. A
 * failure is turned by LeagueCallFailure.of into a StandingsData and sent in the same event type
 * as a success.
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
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.StandingsData;

public class GetStandings extends BaseCall {

    Context context;
    private String competitionId;
    private String season;

    public GetStandings(Context context, String competitionId, String season) {
        this.context = context;
        this.competitionId = competitionId;
        this.season = season;
        // The fields must be set first, because onRun and seasonParams read competitionId and
        // season.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The competition id is its own argument, and the map carries at most the season key.
        ApiClient.getClient().create(RetrofitApiInterface.class).getStandings(competitionId, seasonParams())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<StandingsData>() {
                    @Override
                    public void onNext(@NonNull StandingsData data) {
                        rxBus.send(new GetStandingsEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both outcomes use GetStandingsEvent, so listeners must tell failure from
                        // success by the StandingsData payload.
                        rxBus.send(new GetStandingsEvent(LeagueCallFailure.of(e, StandingsData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** The season query; a null season is left out, so the server picks the current one. */
    private HashMap<String, String> seasonParams() {
        // A fresh map is built on each call. For example, a season s yields {season=s}, and a null
        // season yields an empty map.
        HashMap<String, String> params = new HashMap<>();
        if (season != null) {
            params.put("season", season);
        }
        return params;
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetStandings call that sent
     * it.
     */
    public class GetStandingsEvent {
        public GetStandingsEvent(StandingsData standingsData) {
            this.standingsData = standingsData;
        }

        public StandingsData getStandingsData() {
            return standingsData;
        }

        StandingsData standingsData;
    }

}
