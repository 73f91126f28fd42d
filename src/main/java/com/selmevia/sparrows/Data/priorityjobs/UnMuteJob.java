/*
 * Queues an unmute request built from a caller-supplied parameter map and reports the outcome as
 * an UnMuteEvent on the application's RxBus. The constructor sets the queue options and captures
 * the bearer token. onRun sends the request on a new thread, observes it on the main thread, and
 * waits on a latch until it ends. I/O failures are recorded and thrown from onRun so the queue
 * re-runs the job. HTTP error bodies are parsed and sent to listeners, and any other failure is
 * only logged.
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

public class UnMuteJob extends Job {


    /**
     * Taken from preferences once in the constructor, so every retry reuses the token that was
     * current at construction.
     */
    private String accessToken=null;
    private HashMap<String,String> limitMap=null;
    public UnMuteJob(HashMap<String,String>limitMap){
        // HIGH priority, persisted, and held until a network is available. Jobs in the "unmute"
        // group run one at a time.
        super(new Params(Priority.HIGH).groupBy("unmute").persist().requireNetwork());
        this.accessToken= "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Stored by reference, not copied, and sent as the request parameters on each run.
        this.limitMap=limitMap;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface rai=ApiClient.getClient().create(RetrofitApiInterface.class);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous observer record a failure for onRun to throw
        // after await.
        final Throwable[] failure = new Throwable[1];
        // The request runs on a fresh thread and its result is handled on the main thread. onRun
        // waits for the result, and an I/O error seen in onError is thrown again from onRun so
        // that shouldReRunOnThrowable can retry the job.
        rai.unmute(accessToken,limitMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Delivered on the main thread with the parsed success body.
                        _rxBus.send(new UnMuteEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeout, connect and unknown-host errors are IOException subclasses and
                        // are recorded here. HttpException is not, so HTTP errors end the job
                        // without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // Released before the error is handled, so onRun may return while an HTTP
                        // error event is still being built on the main thread.
                        done.countDown();

                        if (e instanceof HttpException) {
                            try {
                                // The HTTP error body is converted into SimpleResults so listeners
                                // see it as an ordinary UnMuteEvent. If conversion fails, only a
                                // stack trace is printed.
                                SimpleResults madePostObject = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UnMuteEvent(madePostObject));
                            } catch (IOException | RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Non-HTTP failures end here with a log line and no event; the
                            // I/O ones among them are retried.
                            Log.e("Exception", "SocketTimeoutException");
                        }else if (e instanceof IllegalStateException) {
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
        // Waits for onError or onComplete. Both count the latch down, so either ending releases
        // it.
        done.await();
        if (failure[0] != null) {
            // HTTP and non-I/O failures leave this null, and the queue then counts the job as
            // done.
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs the reason; no event reaches listeners.
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(throwable instanceof IOException)
            Log.e("Exception","I/O");
        else
            Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
        // onRun throws the request's I/O failures again, so they are retried here too.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Caps the total number of runs; once it is reached, the queue cancels the job through
        // onCancel.
        return 7;
    }

    /**
     * A non-static inner class, so every event holds a reference to its job.
     */
    public class UnMuteEvent {

        private SimpleResults simpleResults;
        public UnMuteEvent(SimpleResults simpleResults){
            this.simpleResults=simpleResults;
        }
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }


    }

}
