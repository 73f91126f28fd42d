/*
 * Queues a request to unblock one user and reports the result as an UnBlockEvent on the
 * application's RxBus. The constructor sets the queue options and captures the bearer token and
 * the user id. onRun wraps the id in a parameter map, sends the request on a new thread, and
 * blocks on a latch until a main-thread callback sees it finish. Any I/O failure is thrown again
 * from onRun so the queue retries it. An HTTP error body is parsed and forwarded to listeners, and
 * any other failure is only logged.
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

public class UnBlockJob extends Job {

    /**
     * Read once in the constructor, so every retry sends the token that was stored when the job
     * was created, even if the preference changes later.
     */
    private String accessToken=null;
    private String userId=null;
    public UnBlockJob(String userId){
        // HIGH priority, persisted, and held until a network is available. Jobs in the "block"
        // group run one at a time.
        super(new Params(Priority.HIGH).groupBy("block").persist().requireNetwork());
        this.accessToken= "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.userId=userId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();
        final RetrofitApiInterface rai=ApiClient.getClient().create(RetrofitApiInterface.class);
        HashMap<String,String>map=new HashMap<>();
        // The id travels under the key "uId"; for a userId of "42" the map is {uId=42}.
        map.put("uId",userId);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous observer hand a failure back to onRun. It is
        // written before countDown, so it is visible after await returns.
        final Throwable[] failure = new Throwable[1];
        // Results are delivered on the main thread, so UnBlockEvent listeners run there. onRun
        // waits for the result, and an I/O error seen in onError is thrown again from onRun so
        // that shouldReRunOnThrowable can retry the job.
        rai.unblockUser(accessToken,map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Runs on the main thread, so listeners handle the event there.
                        _rxBus.send(new UnBlockEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // SocketTimeoutException, ConnectException and UnknownHostException are
                        // all IOException subclasses, so each is recorded here and retried.
                        // HttpException is not an IOException, so an HTTP error ends the job
                        // without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // The latch is released before the branches below run, so onRun may return
                        // while an HTTP error body is still being parsed and sent on the main
                        // thread.
                        done.countDown();

                        if (e instanceof HttpException) {
                            try {
                                // The error body is parsed into SimpleResults so listeners get the
                                // server's error reply through the same event type as a success.
                                // If parsing fails, only a stack trace is printed.
                                SimpleResults madePostObject = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UnBlockEvent(madePostObject));
                            } catch (IOException | RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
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
        // Blocks until onError or onComplete releases the latch on the main thread.
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }



    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs the reason; listeners receive no event when the job is cancelled.
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(throwable instanceof IOException)
            Log.e("Exception","I/O");
        else
            Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
        // RETRY is returned for any throwable. onRun throws the request's I/O failures again, so
        // they reach this method too.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Limits the total number of runs; after that the queue gives up and the job reaches
        // onCancel.
        return 7;
    }

    /**
     * A non-static inner class, so each event keeps a reference to the job that created it.
     */
    public class UnBlockEvent {
        private SimpleResults simpleResults;
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public UnBlockEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }
    }


}
