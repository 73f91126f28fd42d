/*
 * Queues a request to unsubscribe from one channel and reports the outcome as an UnSubscribeEvent
 * on the application's RxBus. The constructor sets the queue options and captures the bearer token
 * and the channel id. onRun puts the id in a parameter map, sends the request on a new thread,
 * observes it on the main thread, and blocks on a latch until it ends. I/O failures are thrown
 * from onRun so the queue retries them. HTTP error bodies are parsed and forwarded, and other
 * failures are only logged.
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

public class UnsubscribeJob extends Job {



    /**
     * Read once in the constructor, so every retry sends the token that was stored when the job
     * was created.
     */
    private String accessToken=null;
    private String channelId;

    public UnsubscribeJob(String channelId){
        // This job shares the "subscribe" group with SubscribeJob. onRun waits for the response,
        // so a job queued after this one starts only once this request has completed.
        super(new Params(Priority.HIGH).groupBy("subscribe").persist().requireNetwork());
        // HIGH priority, persisted, and held until a network is available.
        this.accessToken= "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelId=channelId;


    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String,String>map=new HashMap<>();
        // The channel id travels under the key "channelId"; for an id of "7" the map is
        // {channelId=7}.
        map.put("channelId",channelId);
        RetrofitApiInterface rai=ApiClient.getClient().create(RetrofitApiInterface.class);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous observer record a failure for onRun to throw
        // after await.
        final Throwable[] failure = new Throwable[1];
        // onRun waits for the result, and an I/O error seen in onError is thrown again from onRun
        // so that shouldReRunOnThrowable can retry the job.
        rai.unsubscribe(accessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Runs on the main thread with the parsed success body.
                        _rxBus.send(new UnSubscribeEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeout, connect and unknown-host errors are all IOException subclasses
                        // and get recorded. HttpException is not, so HTTP errors end the job
                        // without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // Released before the branches below, so onRun may return while an HTTP
                        // error event is still being built.
                        done.countDown();

                        if (e instanceof HttpException) {
                            try {
                                // The error body is converted into SimpleResults so listeners see
                                // the server's reply through the usual event. If conversion fails,
                                // only a stack trace is printed.
                                SimpleResults madePostObject = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UnSubscribeEvent(madePostObject));
                            } catch (IOException | RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Other failures are only logged, and no event reaches listeners;
                            // the I/O ones among them are retried.
                            Log.e("Exception", "SocketTimeoutException");
                        }else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                        } else {
                            // Logs the exception's string form, so the class name appears with the
                            // message.
                            Log.e("Exception", String.valueOf(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                        done.countDown();
                    }
                });
        // Waits until onError or onComplete releases the latch on the main thread.
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs the reason; no event is sent to listeners.
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(throwable instanceof IOException)
            Log.e("Exception","I/O");
        else
            Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
        // Retries whatever onRun throws, including the I/O failures it throws again.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Caps the total number of runs; once it is reached, the queue cancels the job and
        // onCancel runs.
        return 7;
    }

    /**
     * A non-static inner class, so each event holds a reference to the job that sent it.
     */
    public class UnSubscribeEvent {

        private SimpleResults simpleResults;

        public UnSubscribeEvent(SimpleResults simpleResults){
            this.simpleResults=simpleResults;
        }
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

    }
}
