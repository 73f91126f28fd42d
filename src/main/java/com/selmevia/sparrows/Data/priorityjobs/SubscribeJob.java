/*
 * Queues a subscribe request and reports its outcome to listeners. The constructor sets the queue
 * options and captures the bearer token and the parameter map. onRun sends the request on a new
 * thread, handles the result on the main thread, and blocks on a latch until the request ends.
 * Success bodies and HTTP error bodies both reach listeners as a SubscribeEvent on the
 * application's RxBus. Timeout, connection and unknown-host failures are thrown again from onRun
 * so the queue retries them; any other failure ends the job after a log line.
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
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.HttpException;

public class SubscribeJob extends Job {


    /**
     * Read once in the constructor, so every run and retry of this job sends the token that was
     * stored when the job was created.
     */
    private String accessToken=null;
    private HashMap<String,String>limitMap;
    public SubscribeJob(HashMap<String,String>limitMap){
        // HIGH priority, persisted, and held until a network is available. UnsubscribeJob uses the
        // same "subscribe" group, so the queue runs those jobs and these one at a time.
        super(new Params(Priority.HIGH).groupBy("subscribe").persist().requireNetwork());
        this.accessToken= "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Kept by reference and sent as the request parameters on every run.
        this.limitMap=limitMap;
    }

    /**
     * Nothing happens when the job is queued; the request is sent only from onRun.
     */
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();
        // Both terminal callbacks count this down. If either path skipped it, the await below
        // would never return.
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous observer record a failure for onRun to throw. It
        // is written before countDown, so the value is visible after await returns.
        final Throwable[] failure = new Throwable[1];
        // onRun waits until the request finishes. Connection failures are rethrown so the queue
        // retries them; the other failures arrive in onError and never cause a retry.
        ApiClient.getClient().create(RetrofitApiInterface.class).subscribe(accessToken,limitMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults simpleResults) {
                // Runs on the main thread, so RxBus listeners receive the parsed success body
                // there.
                _rxBus.send(new SubscribeEvent(simpleResults));
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    try {
                        // The HTTP error body is parsed into the same SimpleResults type, so
                        // listeners see server errors through the same event as successes. If the
                        // body fails to parse, the stack trace is printed and no event is sent.
                        SimpleResults madePostObject = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                        _rxBus.send(new SubscribeEvent(madePostObject));
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                    }
                } else if (e instanceof SocketTimeoutException) {
                    // This failure and the connection failures below are retried by the queue; the
                    // other non-HTTP failures are only logged, and listeners get no event.
                    Log.e("Exception", "SocketTimeoutException");
                    failure[0] = e;
                }else if (e instanceof IllegalStateException) {
                    Log.e("Exception", "IllegalStateException");
                } else if (e instanceof ConnectException) {
                    Log.e("Exception", "ConnectException");
                    failure[0] = e;
                } else if (e instanceof UnknownHostException) {
                    Log.e("Exception", "UnknownHostException");
                    failure[0] = e;
                } else {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                }
                done.countDown();

            }

            @Override
            public void onComplete() {
                done.countDown();

            }
        });
        // Blocks the thread running onRun until a main-thread callback releases the latch.
        done.await();
        if (failure[0] != null) {
            // HTTP errors and the failures that are only logged leave this null, so onRun returns
            // normally and the queue treats the job as finished.
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // Only logs; the returned constraint does not depend on the throwable's type.
        if(throwable instanceof IOException)
        Log.e("Exception","I/O");
        else
            Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
        return RetryConstraint.RETRY;

    }

    @Override
    protected int getRetryLimit() {
        // Caps how many times the queue runs the job. Past that limit the queue stops retrying and
        // cancels it, which reaches onCancel.
        return 7;
    }




    /**
     * A non-static inner class, so each event also holds a reference to the job that sent it.
     */
    public class SubscribeEvent {

        private SimpleResults simpleResults;
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public SubscribeEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }


    }
}
