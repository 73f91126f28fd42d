/*
 * Sends a spam report for one post as a persistent, network-bound job in the "report" group. onRun
 * starts the request on a new thread, receives the callbacks on the main thread, and waits on a
 * latch until onError or onComplete. A response, or an HTTP error body decoded into SimpleResults,
 * is wrapped in a ReportEvent and sent on the bus. I/O failures are stored and rethrown from
 * onRun, so the queue retries the job, up to the limit of 7.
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
import java.util.concurrent.CountDownLatch;

import retrofit2.HttpException;

public class ReportJob extends Job {
    private String accessToken = null;
    private String postId;

    public ReportJob(String postId) {
        super(new Params(Priority.HIGH).groupBy("report").persist().requireNetwork());
        // The token is read when the job is built, so later runs use that same header even if the
        // stored token changes.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        this.postId = postId;
    }

    /**
     * Nothing is cached before the request, so adding the job has no local effect.
     */
    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();

        Observable<SimpleResults> searchResultsObservable =
                ApiClient.getClient().create(RetrofitApiInterface.class)
                        .reportSpamSparrowLineFeed(accessToken, postId);

        // Carries an I/O error from the main-thread callback back to the thread waiting in onRun.
        final Throwable[] networkError = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);

        // Runs the request on a new thread and delivers results on the main thread. onRun waits
        // for the result.
        searchResultsObservable.subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(SimpleResults value) {
                        // A successful response is wrapped in the same ReportEvent type that is
                        // used for HTTP error bodies.
                        rxBusSingleton.send(new ReportEvent(value));

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof IOException) networkError[0] = e;
                        // The latch is released before the branches below, so onRun may already be
                        // rethrowing while this handler is still decoding and posting the error
                        // body.
                        done.countDown();

                        if (e instanceof HttpException) {

                            try {
                                SimpleResults simpleResults =
                                        ApiClient.getClient().
                                                <SimpleResults>responseBodyConverter(SimpleResults.class, new Annotation[0])
                                                .convert(((HttpException) e).response().errorBody());
                                // A body that fails to decode is only printed, so in that case no
                                // event reaches the bus.
                                rxBusSingleton.send(new ReportEvent(simpleResults));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Network failures are logged here and rethrown from onRun so the job
                            // is retried. Nothing goes on the bus.
                            Log.e("Exception", "SocketTimeoutException");

                        } else if (e instanceof IllegalStateException) {
                            // Logged only; this exception is neither posted nor rethrown.
                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");

                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");

                        } else {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        done.countDown();
                    }
                });

        done.await();
        // Only IOExceptions are rethrown; an HttpException finishes the job without a retry.
        if (networkError[0] != null) throw networkError[0];

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs the reason; nothing is undone, because onAdded changes nothing.
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");

        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Any throwable is retried, so getRetryLimit is what bounds the attempts.
        return RetryConstraint.RETRY;
    }

    /**
     * A non-static inner class; listeners use getSimpleResults whether the report succeeded or
     * failed.
     */
    public class ReportEvent {
        private SimpleResults simpleResults;

        public ReportEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }
}
