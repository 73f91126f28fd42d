/*
 * Records a like toggle on one post in the local feed table at once, then sends the like to the
 * server from a persistent job that needs a network connection. onAdded flips is_liked and adjusts
 * like_count through the content provider before onRun calls the like endpoint, so the local row
 * changes even while offline. onRun blocks on a latch until the Rx request ends and posts the
 * reply to the app's RxBus as a LikeEvent. It rethrows only I/O failures, which
 * shouldReRunOnThrowable and getRetryLimit then govern.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.database.Cursor;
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

import io.reactivex.Observable;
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

public class LikeJob extends Job {

    private String postId;
    /**
     * Built once in the constructor from the stored access token, so every run and retry of this
     * persisted job sends the token as it was when the job was created.
     */
    private String accessToken = null;

    public LikeJob(String postId){
        // Jobs in the "likes" group run one at a time, so repeated like taps reach the server in
        // sequence rather than racing each other.
        super(new Params(Priority.HIGH).groupBy("likes").persist().requireNetwork());
        accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.postId = postId;
    }
    @Override
    public void onAdded() {
        queryAndUpdateLike(postId);
    }

    @Override
    public void onRun() throws Throwable {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        Observable<LikeDislikeModel> messages = apiService.likeSparrowLineFeed(
                accessToken,
                postId
        );

        // The request runs on a new thread and results arrive on the main thread. onRun waits for
        // the result, and an I/O error seen in onError is thrown again from onRun so that
        // shouldReRunOnThrowable can retry the job.
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        messages.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LikeDislikeModel>() {
                    @Override
                    public void onNext(LikeDislikeModel value) {

                        // The reply is wrapped in a LikeEvent so subscribers can tell it apart
                        // from other objects on the shared bus.
                        rxBus.send(new LikeEvent(value));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // SocketTimeoutException, ConnectException and UnknownHostException are
                        // all IOExceptions, so they are kept here and rethrown for retry even
                        // though the branches below only log them. An HttpException is not an
                        // IOException, so an HTTP error status ends the job after one run.
                        if (e instanceof IOException) failure[0] = e;
                        done.countDown();

                        // The error body is parsed into SimpleResults and sent to the bus bare,
                        // not inside a LikeEvent. A body that cannot be parsed is only printed.
                        if (e instanceof HttpException) {
                            Converter<ResponseBody, SimpleResults> errorConverter =
                                    ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                            SimpleResults simpleResults;

                            try {
                                simpleResults = errorConverter.convert(((HttpException) e).response().errorBody());
                                rxBus.send(simpleResults);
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
        // Blocks the job's own thread until onError or onComplete, delivered on the main thread,
        // counts the latch down.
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
        // Every throwable is retried, I/O or not; the two branches only change the log line, and
        // the number of runs is capped by getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }

    /**
     * Column order matters: queryAndUpdateLike reads like_count by index 0 and is_liked by index
     * 1. The caller owns the returned cursor and must close it.
     */
    private Cursor getLikeCursor(String postId) {
        Cursor cursor = null;
        String[] projection = {
                "like_count",
                "is_liked",
                "is_disliked",
        };
        String whereClause = "channel_userspost_id = ? ";
        String[] selArgs = {postId};
        cursor = getApplicationContext().getContentResolver()
                .query(SparrowContract.SparrowLineEntry.CONTENT_URI,
                        projection, whereClause, selArgs, null);
        return cursor;
    }

    /**
     * Writes all three like columns for the row matching the postId field; the only caller passes
     * isDisliked false, so a like or unlike also clears a dislike.
     */
    private void updateLikeStatus(boolean isLiked, int likeCount, boolean isDisliked) {
        ContentValues values = new ContentValues();
        values.put("like_count", likeCount);
        values.put("is_liked", isLiked);
        values.put("is_disliked", isDisliked);
        getApplicationContext().getContentResolver()
                .update(SparrowContract.SparrowLineEntry.CONTENT_URI, values, "channel_userspost_id = ? ", new String[]{postId});
    }

    /**
     * Example: like_count 5 with is_liked "0" writes 6 and liked, while is_liked "1" writes 4 and
     * not liked. A count of 0 stays 0 instead of going negative. With no row, it still issues the
     * update with count 0 and not liked.
     */
    private void queryAndUpdateLike(String postId){
        Cursor cursor = getLikeCursor(postId);
        int totalLikes = 0;
        boolean update = false;
        if (cursor != null && cursor.moveToFirst()) {
                int likeCount = cursor.getInt(0);
                // Toggle the like: an already liked post gets unliked
                if (!(cursor.getString(1).equals("1"))) {
                    totalLikes = likeCount + 1;
                    update = true;
                } else {
                    totalLikes = likeCount != 0 ? likeCount - 1 : 0;
                    update = false;
                }

        } else {
            update = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        updateLikeStatus(update, totalLikes,false);
    }

    /**
     * Inner, non-static class, so each event also keeps a reference to the LikeJob that created
     * it.
     */
    public class LikeEvent{
        private LikeDislikeModel likeDislikeModel;

        public LikeEvent(LikeDislikeModel likeDislikeModel){
            this.likeDislikeModel = likeDislikeModel;
        }

        public LikeDislikeModel getLikeDislikeModel() {
            return likeDislikeModel;
        }
    }
}
