/*
 * Runs a persisted, network-requiring job that asks the server to block one user and posts the
 * outcome on the app's RxBus as a BlockUserEvent. The constructor captures the bearer token and
 * user id. onRun makes the Retrofit call and blocks its own thread on a latch until the observer
 * finishes on the main thread. It then rethrows any I/O failure, so the queue calls
 * shouldReRunOnThrowable, which always asks for a retry within the limit of seven runs. Every
 * onError branch also posts an event, so subscribers can get one event per failed attempt.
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
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class BlockUserJob extends Job {

    /**
     * Built once in the constructor from the stored access token with a "Bearer " prefix, so every
     * run of this job sends the same header even if the stored token changes later.
     */
    private String accessToken = null;
    private String userId = null;


    /**
     * The same type carries both the server's reply and locally built failures (error and
     * error_message set), so receivers must inspect its fields to tell success from failure.
     */
    public class BlockUserEvent {

        private SimpleResults simpleResults;

        public BlockUserEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }


    public BlockUserJob(String userId) {
        // HIGH priority; jobs in the "block" group run one at a time, persist keeps the job across
        // app restarts, and requireNetwork holds it until a connection is available.
        super(new Params(Priority.HIGH)
                .groupBy("block")
                .persist()
                .requireNetwork());
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.userId = userId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);

        HashMap<String, String> map = new HashMap<>();
        map.put("uId", userId);

        // onError or onComplete counts the latch down, releasing the await below; failure carries
        // an I/O error from the observer's thread back to the job thread.
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        // onRun waits for the result, and an I/O error seen in onError is thrown again from onRun
        // so that shouldReRunOnThrowable can retry the job.
        rai.blockUser(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new BlockUserEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Written before countDown so that onRun, returning from await after the
                        // count reaches zero, sees it. SocketTimeoutException, ConnectException
                        // and UnknownHostException are IOExceptions, so they land here and trigger
                        // a retry while their branches below still post an event for this attempt.
                        if (e instanceof IOException) failure[0] = e;
                        done.countDown();

                        SimpleResults simpleResults = new SimpleResults();

                        // For an HTTP error status the error body is parsed into a SimpleResults
                        // with Retrofit's converter; if that conversion fails, a generic
                        // unknown-error result is posted instead.
                        if (e instanceof HttpException) {
                            Converter<ResponseBody, SimpleResults> simpleResultsConverter =
                                    ApiClient.getClient()
                                            .responseBodyConverter(SimpleResults.class, new Annotation[0]);

                            try {
                                SimpleResults errors = simpleResultsConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new BlockUserEvent(errors));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(getApplicationContext().getString(R.string.unknown_error_please));
                                _rxBus.send(new BlockUserEvent(simpleResults));
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(getApplicationContext().getString(R.string.error_connection_slow));

                            _rxBus.send(new BlockUserEvent(simpleResults));

                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(getApplicationContext().getString(R.string.invalid_json_format));
                            _rxBus.send(new BlockUserEvent(simpleResults));
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(getApplicationContext().getString(R.string.no_connection_please_try_again));

                            _rxBus.send(new BlockUserEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(getApplicationContext().getString(R.string.no_connection_please_try_again));

                            _rxBus.send(new BlockUserEvent(simpleResults));
                        } else {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            simpleResults.setError("error_unknown");
                            simpleResults.setError_message(getApplicationContext().getString(R.string.unknown_error_please));
                            _rxBus.send(new BlockUserEvent(simpleResults));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A successful call ends here without setting failure, so onRun returns
                        // normally and the job completes.
                        done.countDown();
                    }
                });
        // The observer runs on the main thread, so this wait only ends if onRun itself is off the
        // main thread.
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Both branches only log; any throwable returns RETRY, so non-I/O exceptions thrown from
        // onRun are retried too, up to getRetryLimit.
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Caps the total number of runs; once it is reached the queue stops retrying and cancels
        // the job, which lands in onCancel.
        return 7;
    }
}
