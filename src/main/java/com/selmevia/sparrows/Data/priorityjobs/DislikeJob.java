/*
 * Queues a dislike toggle for one post. When the job is added, it rewrites the post's local row at
 * once; when the queue runs it, it sends the dislike request and waits for the answer. onAdded
 * reads like_count, is_liked and is_disliked through getDislikeCursor and writes the new state
 * with updateLikeStatus. onRun posts a DislikeEvent on the RxBus for each response and rethrows an
 * I/O failure so the queue retries the job. Server error bodies go out on the same bus as plain
 * SimpleResults.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.database.Cursor;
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
import com.selmevia.sparrows.Data.Retrofit.Model.likepost.LikeDislikeModel;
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

public class DislikeJob extends Job {

    /**
     * Matched against the channel_userspost_id column in both the query and the update.
     */
    private String postId;
    /**
     * Built once in the constructor, so every run sends the token that was stored when the job was
     * created, not a newer one.
     */
    private String accessToken = null;

    public DislikeJob(String postId) {
        // Jobs in the "likes" group run one at a time. persist keeps the job across restarts, and
        // requireNetwork holds it until a connection is available.
        super(new Params(Priority.HIGH).groupBy("likes").persist().requireNetwork());
        accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.postId = postId;
    }

    @Override
    public void onAdded() {
        // The cursor may be null or empty; then the defaults below are written: no likes, not
        // liked, and disliked set to true.
        Cursor cursor = getDislikeCursor(postId);
        int likeCount = 0;
        String isLiked = "0";
        String isDisliked = "0";
        if (cursor != null && cursor.moveToFirst()) {
            likeCount = cursor.getInt(0);
            isLiked = cursor.getString(1);
            isDisliked = cursor.getString(2);

            // A liked post loses one like when it is disliked, never going below zero. Example:
            // row (5, "1", "0") is written as like_count 4, is_liked false, is_disliked true.
            if (isDisliked.equals("0") && isLiked.equals("1")) {
                if (likeCount != 0) {
                    --likeCount;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // is_liked is always cleared, and is_disliked is flipped: "1" becomes false and anything
        // else becomes true. Example: row (5, "0", "1") keeps like_count 5 and ends with both
        // flags false.
        updateLikeStatus(
                false,
                likeCount,
                !isDisliked.equals("1")
        );
    }

    /**
     * onRun waits for the request to finish. An I/O error seen in onError is thrown again from
     * onRun so that shouldReRunOnThrowable can retry the job.
     */
    @Override
    public void onRun() throws Throwable {

        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The latch is released by onComplete or onError, whichever ends the request. Callbacks
        // are delivered on the main thread, so onRun must run on another thread or await would
        // never return.
        final CountDownLatch done = new CountDownLatch(1);
        // Single-slot holder that lets the callback hand an I/O failure back to onRun.
        final Throwable[] failure = new Throwable[1];
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .disLikeSparrowLineFeed(accessToken, postId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LikeDislikeModel>() {
                    @Override
                    public void onNext(LikeDislikeModel likeDislikeModel) {
                        _rxBus.send(new DislikeEvent(likeDislikeModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only I/O errors, such as timeouts or failed connections, are kept for
                        // rethrowing. An HTTP error is not an IOException, so it ends the job
                        // without a retry.
                        if (e instanceof IOException) failure[0] = e;
                        // Counted down before the error is handled, so onRun may already be
                        // returning while the error body is converted.
                        done.countDown();

                        // The server's error body is converted to SimpleResults with the client's
                        // own converter and posted as it is, not wrapped in a DislikeEvent. A body
                        // that cannot be read is only printed.
                        if (e instanceof HttpException) {
                            SimpleResults simpleResults;
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                simpleResults = converter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(simpleResults);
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
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Every throwable is retried, I/O or not; the number of runs is capped by getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // Once the job has run this many times without success, the queue cancels it and calls
        // onCancel.
        return 7;
    }

    private Cursor getDislikeCursor(String postId) {
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        // onAdded reads these columns by index 0, 1 and 2, so their order here must stay in step
        // with it.
        String[] projection = {
                "like_count",
                "is_liked",
                "is_disliked",
        };
        String selection = "channel_userspost_id = ? ";
        String[] selectionArgs = {postId};
        return getApplicationContext()
                .getContentResolver().query(
                        uri,
                        projection,
                        selection,
                        selectionArgs,
                        null
                );
    }

    /**
     * Parameter order is (isLiked, likeCount, isDisliked). All three columns are overwritten on
     * every row whose channel_userspost_id equals postId.
     */
    private void updateLikeStatus(boolean isLiked, int likeCount, boolean isDisliked) {
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(
                "like_count",
                likeCount
        );
        contentValues.put(
                "is_liked",
                isLiked
        );
        contentValues.put(
                "is_disliked",
                isDisliked
        );
        String selection = "channel_userspost_id = ? ";
        String[] selectionArgs = {postId};
        getApplicationContext()
                .getContentResolver().update(
                        uri,
                        contentValues,
                        selection,
                        selectionArgs);
    }

    /**
     * Inner event posted on the RxBus for each successful response. Its constructor logs both
     * messages of the model, so the model must not be null.
     */
    public class DislikeEvent {
        private LikeDislikeModel dislikeModel;

        public DislikeEvent(LikeDislikeModel dislikeModel) {
            this.dislikeModel = dislikeModel;
            Log.e("Status", dislikeModel.getErrorMessage() + " " + dislikeModel.getSuccessMessage());
        }

        public LikeDislikeModel getDislikeModel() {
            return dislikeModel;
        }
    }
}
