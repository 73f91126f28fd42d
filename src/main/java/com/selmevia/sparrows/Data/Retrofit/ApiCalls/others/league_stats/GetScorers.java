/*
 * Fetches the scorers of one competition for a season and publishes the outcome on the shared
 * RxBus as a GetScorersEvent. The constructor stores the competition id and season, then calls
 * onRun, so creating the object sends the request. onRun builds a fixed query map, runs the call
 * on a new thread and handles the result on the main thread. A failure becomes a ScoresData built
 * by LeagueCallFailure.of and is sent in the same event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers.ScoresData;

import java.util.HashMap;

public class GetScorers extends BaseCall {

    Context context;
    private String competitionId;
    private String season;

    public GetScorers(Context context, String competitionId, String season) {
        this.context = context;
        this.competitionId = competitionId;
        this.season = season;
        // onRun reads competitionId and season, so both must be set before this call.
        onRun();
    }

    @Override
    public void onRun() {

        // The map always holds three keys: season as passed in, with no null check, a limit of 500
        // and the plan value, all as strings.
        HashMap<String,String> map = new HashMap<>();
        map.put("season",season);
        map.put("limit","500");
        map.put("plan","TIER_THREE");

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        ApiClient.getClient().create(RetrofitApiInterface.class).getScorers(competitionId, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ScoresData>() {
                    @Override
                    public void onNext(@NonNull ScoresData data) {
                        rxBus.send(new GetScorersEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failure and success share the event type, so listeners must check the
                        // ScoresData payload to tell them apart.
                        rxBus.send(new GetScorersEvent(LeagueCallFailure.of(e, ScoresData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetScorers call that sent
     * it.
     */
    public class GetScorersEvent {
        public GetScorersEvent(ScoresData scoresData) {
            this.scoresData = scoresData;
        }

        public ScoresData getScoresData() {
            return scoresData;
        }

        ScoresData scoresData;
    }

}
