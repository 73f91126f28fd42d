/*
 * Sends a follow request for one user and reports the server's answer on the RxBus as a
 * FollowJobEvent. Nothing is changed locally when the job is added. onRun blocks on a latch until
 * the request ends. Both a normal response and a server error body are wrapped in FollowJobEvent,
 * and an I/O failure is rethrown so the queue retries the job up to seven runs.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class FollowJob extends Job {

    /**
     * Built once in the constructor from the stored token, so every run sends the token that was
     * current when the job was created.
     */
    private String accessToken = null;
    private String userId;

    public FollowJob(String userId) {
        // Follow jobs run one at a time in the "follow" group. persist lets them survive restarts,
        // and requireNetwork makes them wait for a connection.
        super(new Params(Priority.HIGH).groupBy("follow").persist().requireNetwork());
        accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.userId = userId;
    }

    @Override
    public void onAdded() {

    }

    /**
     * onRun waits for the request to finish. An I/O error seen in onError is thrown again from
     * onRun so that shouldReRunOnThrowable can retry the job.
     */
    @Override
    public void onRun() throws Throwable {
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Released by onComplete or onError. Callbacks run on the main thread, so await would
        // never return if onRun ran there.
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .followPost(accessToken, userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new FollowJobEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only I/O errors are kept for the rethrow below. An HTTP error is not an
                        // IOException, so a server refusal ends the job without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // Counted down before the error is handled, so onRun may go on while the
                        // error body is still being converted.
                        done.countDown();

                        if (e instanceof HttpException) {
                            SimpleResults simpleResults;
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                simpleResults = converter.convert(((HttpException) e).response().errorBody());
                                // The error body goes out in the same event type as a success, so
                                // a FollowJobEvent subscriber sees both outcomes. An unreadable
                                // body is only printed.
                                _rxBus.send(new FollowJobEvent(simpleResults));
                            } catch (IOException | RuntimeException error) {
                                error.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                        } else if (e instanceof java.net.UnknownHostException) {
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
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason "+ cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O "+ throwable.getLocalizedMessage());
        }
        // Every throwable is retried, I/O or not, up to the cap set by getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // After this many runs without success, the queue cancels the job and calls onCancel.
        return 7;
    }

    /**
     * Inner event class that holds the posted SimpleResults, whether it came from a successful
     * response or an error body.
     */
    public class FollowJobEvent {

        private SimpleResults simpleResults;

        public FollowJobEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
