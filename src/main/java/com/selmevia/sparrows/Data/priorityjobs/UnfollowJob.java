/*
 * Queues an unfollow request for one user and reports the result as an UnFollowEvent that carries
 * that user's id. The constructor sets the queue options and captures the bearer token and the id.
 * onRun sends the request on a new thread, observes it on the main thread, and blocks on a latch
 * until it finishes. I/O failures are thrown from onRun so the queue retries them. HTTP error
 * bodies are parsed and forwarded with the same user id, and other failures are only logged.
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

import retrofit2.HttpException;

public class UnfollowJob extends Job {

    /**
     * Read from preferences once in the constructor, so every retry sends the same token even if
     * the stored one changes later.
     */
    private String accessToken=null;

    private String userId;
    public UnfollowJob(String userId){
        // HIGH priority, persisted, and held until a network is available. Jobs in the "follow"
        // group run one at a time.
        super(new Params(Priority.HIGH).groupBy("follow").persist().requireNetwork());
        this.accessToken= "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.userId=userId;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface rai=ApiClient.getClient().create(RetrofitApiInterface.class);
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous observer pass a failure back to onRun. It is
        // written before countDown, so it is visible after await.
        final Throwable[] failure = new Throwable[1];
        // onRun waits for the result, and an I/O error seen in onError is thrown again from onRun
        // so that shouldReRunOnThrowable can retry the job.
        // The user id is passed directly to unfollowPost rather than in a map.
        rai.unfollowPost(accessToken,userId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The user id goes into the event so listeners can tell which user the
                        // result belongs to.
                        _rxBus.send(new UnFollowEvent(userId,simpleResults));
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Timeout, connect and unknown-host errors are IOException subclasses, so
                        // they are recorded and retried. HttpException is not, so an HTTP error
                        // ends the job without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // Released before the branches below, so onRun may return while an HTTP
                        // error event is still being built on the main thread.
                        done.countDown();

                        if (e instanceof HttpException) {
                            try {
                                // The error body is parsed into SimpleResults and sent with the
                                // same user id, so listeners handle server errors like successes.
                                // If parsing fails, only a stack trace is printed.
                                SimpleResults madePostObject = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UnFollowEvent(userId,madePostObject));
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
        // Blocks the thread running onRun until onError or onComplete releases the latch.
        done.await();
        if (failure[0] != null) {
            throw failure[0];
        }


    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs; listeners get no event on cancellation.
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if(throwable instanceof IOException)
            Log.e("Exception","I/O");
        else
            Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
        // This always returns RETRY. onRun throws the request's I/O failures again, so they are
        // retried here too.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Limits how many times the queue runs the job; after that the job is cancelled and
        // reaches onCancel.
        return 7;
    }

    /**
     * A non-static inner class, so each event holds a reference to its job as well as the id and
     * the result.
     */
    public class UnFollowEvent {
        private String userId;
        private SimpleResults simpleResults;

        public UnFollowEvent(String userId, SimpleResults simpleResults) {
            this.userId = userId;
            this.simpleResults = simpleResults;
        }
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
        public String getUserId() {
            return userId;
        }
    }
}
