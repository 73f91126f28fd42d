/*
 * Deletes one of the user's posts. The matching row is removed from the local content provider
 * when the job is added, and then a persisted, network-requiring job sends the delete request to
 * the server. onRun blocks until the call finishes and forwards each signal to an observer that
 * posts either a parsed SimpleResults or the raw Throwable on the RxBus. Only I/O errors escape to
 * the job queue for a retry; other errors are posted and then swallowed.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class DeletePostJob extends Job {

    /**
     * Evaluated when the job is constructed, so the token is fixed for every run of this job.
     */
    private final String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    private String postId;

    public DeletePostJob(String postId) {
        super(new Params(Priority.MID)
                .groupBy("delete_my_post")
                .persist()
                .requireNetwork());
        // Used both as the local row selector in onAdded and as the server-side id in onRun.
        this.postId = postId;
    }

    @Override
    public void onAdded() {

        // onAdded runs when the job enters the queue, before any network attempt, so the row
        // disappears locally even if every server call later fails.
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        getApplicationContext().getContentResolver().delete(uri,
                "channel_userspost_id = ? ",
                new String[]{String.valueOf(postId)});
    }

    @Override
    public void onRun() throws Throwable {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);

        // onRun waits for the call to finish, so network failures reported to the observer also
        // reach shouldReRunOnThrowable.
        rai.deleteMyPost(accessToken, postId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Only logs; a successful reply is never posted on the bus.
                        Log.e("onNext", simpleResults.getSuccess_message());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The bus receives either a SimpleResults parsed from the HTTP error body
                        // or, in every other case, the Throwable itself, so receivers must check
                        // the object's type.
                        if (e instanceof HttpException) {
                            Converter<ResponseBody, SimpleResults> simpleResultsConverter =
                                    ApiClient.getClient()
                                            .responseBodyConverter(SimpleResults.class, new Annotation[0]);

                            try {
                                SimpleResults errors = simpleResultsConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(errors);
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // A body that cannot be converted falls back to posting the
                                // HttpException itself.
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            Log.e("Exception", "SocketTimeoutException");

                            _rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            // JSON-structure errors and other unexpected errors are logged
                            // and sent on the bus as well.
                            Log.e("Exception", "IllegalStateException");

                            _rxBus.send(e);

                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");

                            _rxBus.send(e);
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");

                            _rxBus.send(e);
                        } else {
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));

                            _rxBus.send(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // After this observer sees each signal, ignoreElements drops the reply,
                        // onErrorComplete turns every non-IOException error into normal
                        // completion, and blockingAwait throws whatever error remains on the job
                        // thread.
                        Log.e("onComplete", "Completed");
                    }
                })
                .ignoreElements()
                .onErrorComplete(e -> !(e instanceof IOException))
                .blockingAwait();

    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel", "Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Any throwable that reaches here is retried, whatever its type, until getRetryLimit is
        // reached.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Caps the total number of runs; once it is reached the queue cancels the job and onCancel
        // logs the reason.
        return 7;
    }
}
