/*
 * Fetches one post's details from the server in a persistent job that needs a network connection,
 * then publishes the resulting PostDetail on the app's RxBus unwrapped. onRun blocks on a latch
 * until the Rx request ends. Only I/O failures are rethrown, so the queue retries them up to the
 * limit from getRetryLimit. Other errors are logged and end the job.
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
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.PostDetail;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class PostDetailsJob extends Job {

    /**
     * Initialised when the job is constructed, so every retry of the persisted job reuses that
     * token.
     */
    private final String accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private final String postId ;
    public PostDetailsJob(String postId){
        // Shares the "reply" group, so it runs one at a time with any other job in that group.
        super(new Params(Priority.HIGH).groupBy("reply").persist().requireNetwork());
        this.postId = postId;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
       // Create a request
        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        Observable<PostDetail> postDetailsObservable = apiService.getPostDetails(
                accessToken,
                postId
        );

        // The request runs on a new thread and results arrive on the main thread. onRun waits until
        // the request has finished.
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        postDetailsObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PostDetail>() {
                    @Override
                    public void onNext(PostDetail message) {
                        // Sent as is, so subscribers pick it out on the shared bus by its
                        // PostDetail type.
                        rxBus.send(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged, and network errors are passed back to the job queue so
                        // the job is retried.
                        Log.e("onError", String.valueOf(e.getLocalizedMessage()));
                        // An HttpException is not an IOException, so an HTTP error status is
                        // logged here and the job ends without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        done.countDown();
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
        // Retries every throwable rethrown from onRun, capped by getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }
}
