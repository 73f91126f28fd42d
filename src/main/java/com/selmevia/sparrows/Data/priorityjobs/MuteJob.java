/*
 * Sends a mute request built from a caller-supplied parameter map, using a persistent job that
 * needs a network connection and writes nothing locally when queued. onRun calls the mute endpoint
 * and blocks on a latch until the Rx request ends. It hands both the success body and a parsed
 * HTTP error body to the app's RxBus inside a MuteEvent. I/O failures are rethrown so the job
 * queue retries them, up to the limit from getRetryLimit.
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
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class MuteJob extends Job {

    /**
     * Held as given and passed unchanged to the mute endpoint as its request parameters.
     */
    private HashMap<String,String> limitMap = null;
    /**
     * Set once in the constructor, so retries of the persisted job reuse the token stored at
     * creation time.
     */
    private  String accessToken = null;

    public MuteJob(HashMap<String,String> limitMap){
        // The "mute" group makes these jobs run one at a time, in sequence with each other.
        super(new Params(Priority.HIGH).groupBy("mute").persist().requireNetwork());
        accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.limitMap = limitMap;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        Observable<SimpleResults> messages = apiService.mute(
                accessToken,
                limitMap
        );

        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        // The request runs on a new thread and results arrive on the main thread. onRun waits for
        // the result, and an I/O error seen in onError is thrown again from onRun so that
        // shouldReRunOnThrowable can retry the job.
        messages.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults message) {
                        rxBus.send(new MuteEvent(message));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeout, connect and unknown-host failures are IOExceptions and are
                        // rethrown for retry. An HttpException is not, so an HTTP error status is
                        // reported once and not retried.
                        if (e instanceof IOException) failure[0] = e;
                        done.countDown();

                        if (e instanceof HttpException) {
                            Converter<ResponseBody, SimpleResults> errorConverter =
                                    ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                            SimpleResults simpleResults;

                            try {
                                simpleResults = errorConverter.convert(((HttpException) e).response().errorBody());
                                // Both success and server error replies arrive as a MuteEvent, so
                                // subscribers must inspect the SimpleResults to tell them apart.
                                rxBus.send(new MuteEvent(simpleResults));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                        } else if (e instanceof IllegalStateException) {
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
        // Blocks the job's thread until the main-thread observer reaches onError or onComplete.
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
        if(throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O "+ throwable.getLocalizedMessage());
        }
        // Retries every throwable; only the log text differs between I/O and other failures.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }

    /**
     * Inner, non-static class, so each event holds a reference to the MuteJob that posted it.
     */
    public class MuteEvent{

        private SimpleResults simpleResults;

        public MuteEvent(SimpleResults simpleResults){
            this.simpleResults = simpleResults;
        }
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
