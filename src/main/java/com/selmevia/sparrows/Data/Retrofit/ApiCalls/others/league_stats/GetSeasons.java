/*
 * Fetches the seasons of one competition and publishes the result on the shared RxBus as a
 * GetSeasonsEvent. The constructor stores the competition id and calls onRun, so the request goes
 * out on construction. The call runs on a new thread and its callbacks run on the main thread. On
 * failure, LeagueCallFailure.of builds a SeasonData from the throwable, and that is sent in the
 * same event type.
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
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;

public class GetSeasons extends BaseCall {

    Context context;
    private String competitionId;

    public GetSeasons(Context context, String competitionId) {
        this.context = context;
        this.competitionId = competitionId;
        // competitionId is read by onRun, so it must be assigned before this call.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The query map is empty; the competition id is the only input to the request.
        ApiClient.getClient().create(RetrofitApiInterface.class).getSeasons(competitionId, new HashMap<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SeasonData>() {
                    @Override
                    public void onNext(@NonNull SeasonData data) {
                        rxBus.send(new GetSeasonsEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Success and failure share the event type, so listeners must tell them
                        // apart from the SeasonData payload.
                        rxBus.send(new GetSeasonsEvent(LeagueCallFailure.of(e, SeasonData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetSeasons call that sent
     * it.
     */
    public class GetSeasonsEvent {
        public GetSeasonsEvent(SeasonData seasonData) {
            this.seasonData = seasonData;
        }

        public SeasonData getSeasonData() {
            return seasonData;
        }

        SeasonData seasonData;
    }

}
