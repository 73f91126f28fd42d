/*
 * Searches feed posts by title and hands the result to listeners on the bus instead of caching it.
 * Unlike the other jobs here, onRun only subscribes and returns at once, so the queue counts the
 * job as done before the response arrives. The response is sent as a SparrowsLineSearchEvent on
 * the main thread. HTTP error bodies go out as plain SimpleResults and network errors as the raw
 * exception. Because nothing is thrown from the callbacks, a failed request is not retried.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;

public class SearchSparrowsLineJob extends Job {
    private String accessToken = null;
    private String searchText = null;

    public SearchSparrowsLineJob(String searchText) {

        // Same "search" group as SearchNewsChannelJob, but because onRun does not wait, the group
        // only orders the start of each request, not its result.
        super(new Params(Priority.HIGH).groupBy("search").requireNetwork());

        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.searchText = searchText;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> searchLimitMap = new HashMap<>();
        // "limit" caps results at 30, and "title" carries the search text.
        searchLimitMap.put("limit", "30");
        searchLimitMap.put("title", searchText);

        Observable<SparrowLineData> searchResultsObservable =
                ApiClient.getClient().create(RetrofitApiInterface.class).searchSparrowsLine(accessToken, searchLimitMap);

        // Without a latch, subscribeWith returns at once and the disposable is not kept, so two
        // searches can have requests open together and their events reach the bus in response
        // order.
        searchResultsObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>() {
                    @Override
                    public void onNext(SparrowLineData value) {

                        // The whole response, including an empty result list, is passed to
                        // listeners unchanged.
                        rxBusSingleton.send(new SparrowsLineSearchEvent(value));
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (e instanceof HttpException) {

                            try {
                                SimpleResults simpleResults =
                                        ApiClient.getClient().
                                                <SimpleResults>responseBodyConverter(SimpleResults.class, new Annotation[0])
                                                .convert(((HttpException) e).response().errorBody());
                                // Sent unwrapped, unlike SearchNewsChannelJob, so listeners must
                                // tell a bare SimpleResults apart from a SparrowsLineSearchEvent.
                                rxBusSingleton.send(simpleResults);

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // If the error body cannot be decoded, the original HttpException
                                // is sent instead.
                                rxBusSingleton.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            rxBusSingleton.send(e);

                        } else if (e instanceof IllegalStateException) {
                            // Logged only; listeners receive nothing for this case.
                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            rxBusSingleton.send(e);


                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            rxBusSingleton.send(e);

                        }else
                        {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }

                    }

                    // Empty, because no latch or other state waits for completion.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");

        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Reached only if onRun throws before subscribing, since errors from the callbacks never
        // come back here.
        return RetryConstraint.RETRY;
    }


    /**
     * A non-static inner class that carries a successful search response to bus listeners.
     */
    public class SparrowsLineSearchEvent {
        private SparrowLineData sparrowLineData;

        public SparrowsLineSearchEvent(SparrowLineData sparrowLineData) {
            this.sparrowLineData = sparrowLineData;
        }

        public SparrowLineData getSparrowLineData() {
            return sparrowLineData;
        }
    }

    @Override
    protected int getRetryLimit() {
        // Bounds the retries of a failure thrown directly from onRun.
        return 7;
    }
}
