/*
 * Fetches the fixtures of one team, optionally narrowed to a season, and publishes the outcome on
 * the shared RxBus as a GetTeamFixturesEvent carrying MatchesData. The constructor stores the team
 * id and season, then calls onRun, so the request goes out when the object is created. onRun takes
 * its query from seasonParams, runs the call on a new thread and handles the result on the main
 * thread. A failure becomes a MatchesData built by LeagueCallFailure.of and is sent in the same
 * event type.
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

public class GetTeamFixtures extends BaseCall {

    Context context;
    private String teamId;
    private String season;

    public GetTeamFixtures(Context context, String teamId, String season) {
        this.context = context;
        this.teamId = teamId;
        this.season = season;
        // The fields must be set before this call, because onRun and seasonParams read teamId and
        // season.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The team id is its own argument, and the map carries at most the season key.
        ApiClient.getClient().create(RetrofitApiInterface.class).getTeamFixtures(teamId, seasonParams())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<MatchesData>() {
                    @Override
                    public void onNext(@NonNull MatchesData data) {
                        rxBus.send(new GetTeamFixturesEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both outcomes share the event type, so listeners must check the
                        // MatchesData payload to tell failure from success.
                        rxBus.send(new GetTeamFixturesEvent(LeagueCallFailure.of(e, MatchesData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** The season query; a null season is left out, so the server picks the current one. */
    private HashMap<String, String> seasonParams() {
        // A new map is built per call. For example, a season s gives {season=s}, and null gives an
        // empty map.
        HashMap<String, String> params = new HashMap<>();
        if (season != null) {
            params.put("season", season);
        }
        return params;
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetTeamFixtures call that
     * sent it.
     */
    public class GetTeamFixturesEvent {
        public GetTeamFixturesEvent(MatchesData matchesData) {
            this.matchesData = matchesData;
        }

        public MatchesData getMatchesData() {
            return matchesData;
        }

        MatchesData matchesData;

    }
}
