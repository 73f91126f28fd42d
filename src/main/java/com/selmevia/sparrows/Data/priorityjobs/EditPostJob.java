/*
 * Sends an edit of a post's title and content. onAdded writes the new text into the local post row
 * right away, and onRun sends the whole parameter map to the server and blocks until it answers.
 * An I/O failure is rethrown so the queue retries the job. Other failures end it, and the local
 * edit stays as written in onAdded.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

public class EditPostJob extends Job {

    /**
     * Fixed at construction from the stored token, so every run of this job sends the same token.
     */
    private final String accessToken;
    /**
     * Must hold "post_id". Its "postTitle" and "postContent" entries feed the local update, and
     * the whole map is passed to editPost.
     */
    private HashMap<String, String> limitMap = null;
    private String postId = "";

    public EditPostJob(HashMap<String, String> params) {
        // Edits in the "edit_post" group run one at a time. persist keeps the job across restarts,
        // and requireNetwork waits for a connection.
        super(new Params(Priority.HIGH).groupBy("edit_post").persist().requireNetwork());
        accessToken = "Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.limitMap = params;
        this.postId = limitMap.get("post_id");
    }

    @Override
    public void onAdded() {
        // The local row is updated before any request is made. A key absent from the map puts null
        // into its column.
        ContentValues contentValues = new ContentValues();
        String postTitle = limitMap.get("postTitle");
        String postContent = limitMap.get("postContent");
        contentValues.put("post_title", postTitle);
        contentValues.put("post_content", postContent);
        // Matches on post_id, a different column from the channel_userspost_id used by the dislike
        // job.
        String selection = "post_id = ? ";
        Uri SparrowLineUri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        String[] selectionArgs = {String.valueOf(postId)};
        getApplicationContext().getContentResolver()
                .update(SparrowLineUri, contentValues, selection, selectionArgs);
    }

    @Override
    public void onRun() throws Throwable {
        // onRun waits for the request to finish and rethrows a network failure so the job is
        // retried. Nothing is posted to the bus.
        final Throwable[] failure = new Throwable[1];
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .editPost(accessToken, postId, limitMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .blockingSubscribe(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        Log.e("Results", ""+simpleResults.getSuccess_message());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof IOException) failure[0] = e;
                        Log.e("onError", ""+ e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete", "Completed");
                    }
                });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // This only logs; the local edit from onAdded is not rolled back when the job is
        // cancelled.
        Log.e("onCancel", "Reason "+ cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");
        } else {
            Log.e("Exception", "Non I/O "+ throwable.getLocalizedMessage());
        }
        // Every throwable is retried, up to the limit of 7 runs set by getRetryLimit.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }
}
