/*
 * Fetches the matches of one competition, optionally narrowed to a season, and publishes the
 * outcome on the shared RxBus as a GetMatchesEvent. The constructor stores the competition id and
 * season, then calls onRun, so the request goes out as soon as the object exists. onRun takes its
 * query from seasonParams, runs the call on a new thread and handles the result on the main
 * thread. A failure is turned by LeagueCallFailure.of into a MatchesData and sent in the same
 * event type as a success.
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
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches.MatchesData;

public class GetMatches extends BaseCall {

    Context context;
    private String competitionsId;
    private String season;

    public GetMatches(Context context, String competitionsId, String season) {
        this.context = context;
        this.competitionsId = competitionsId;
        this.season = season;
        // The fields must be assigned before this call, because onRun and seasonParams read
        // competitionsId and season.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The competition id is its own argument, and the map holds at most the season key.
        ApiClient.getClient().create(RetrofitApiInterface.class).getMatches(competitionsId, seasonParams())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<MatchesData>() {
                    @Override
                    public void onNext(@NonNull MatchesData data) {
                        rxBus.send(new GetMatchesEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Failure uses the same event type as success, so listeners must tell the
                        // cases apart by the MatchesData they receive.
                        rxBus.send(new GetMatchesEvent(LeagueCallFailure.of(e, MatchesData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** The season query; a null season is left out, so the server picks the current one. */
    private HashMap<String, String> seasonParams() {
        // A new map is built on every call. For example, a season s gives {season=s}, and a null
        // season gives an empty map.
        HashMap<String, String> params = new HashMap<>();
        if (season != null) {
            params.put("season", season);
        }
        return params;
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetMatches call that sent
     * it.
     */
    public class GetMatchesEvent {
        public GetMatchesEvent(MatchesData matchesData) {
            this.matchesData = matchesData;
        }

        public MatchesData getMatchesData() {
            return matchesData;
        }

        MatchesData matchesData;

    }
}
