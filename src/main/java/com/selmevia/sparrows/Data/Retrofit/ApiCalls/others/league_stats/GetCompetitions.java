/*
 * Requests the list of competitions and publishes the result on the app-wide RxBus as a
 * GetCompetitionsEvent. The constructor calls onRun, so creating the object starts the request at
 * once. The call runs on a new thread and the observer's callbacks run on the Android main thread,
 * so rxBus.send is invoked there. Success and failure send the same event type; on failure its
 * payload is the CompetitionsData that LeagueCallFailure.of builds from the throwable.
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
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.CompetitionsData;

public class GetCompetitions extends BaseCall {

    Context context;

    public GetCompetitions(Context context) {
        this.context = context;
        // onRun is the constructor's last step, so the request starts only after the context is
        // stored.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The query map is empty, so this request carries no query options.
        ApiClient.getClient().create(RetrofitApiInterface.class).getCompetitions(new HashMap<>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CompetitionsData>() {
                    @Override
                    public void onNext(@NonNull CompetitionsData data) {
                        rxBus.send(new GetCompetitionsEvent(data));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both paths send a GetCompetitionsEvent, so a listener gets one event
                        // type and must tell failure from success by its payload.
                        rxBus.send(new GetCompetitionsEvent(LeagueCallFailure.of(e, CompetitionsData.class)));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * A non-static inner class, so each event keeps a reference to the GetCompetitions call that
     * sent it.
     */
    public class GetCompetitionsEvent {
        public GetCompetitionsEvent(CompetitionsData competitionsData) {
            this.competitionsData = competitionsData;
        }

        public CompetitionsData getCompetitionsData() {
            return competitionsData;
        }

        CompetitionsData competitionsData;
    }
}
