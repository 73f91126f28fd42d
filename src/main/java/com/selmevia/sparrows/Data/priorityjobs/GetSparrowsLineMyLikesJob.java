/*
 * Fetches one page of up to 30 liked posts and stores it in three my-likes tables: one row per
 * post, plus rows for each post's media files and comments linked by the post id. onRun builds a
 * timestamp-paged query and blocks until the Retrofit call ends. It then writes the page through
 * the content resolver and saves the server's timestamp as the next cursor. An IOException is
 * carried out of the observer and rethrown so the job queue can retry the run.
 */
package com.selmevia.sparrows.Data.priorityjobs;

import android.content.ContentValues;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineMyLikesContract;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class GetSparrowsLineMyLikesJob extends Job {

    private String accessToken = null;
    private boolean isFirstTime;


    public GetSparrowsLineMyLikesJob(boolean isFirstTime) {
        // The job waits for a network connection, survives restarts through persist(), and runs
        // one my-likes fetch at a time through its group.
        super(new Params(Priority.HIGH).groupBy("get_sparrowsline_mylikes").persist().requireNetwork());
        // The token is captured when the job is created, not when it runs.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.isFirstTime = isFirstTime;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String timestamp = SharedPreference.getInstance().getStringPreference("timestamp_my_likes");
        HashMap<String,String> timestampMap = new HashMap<>();
        timestampMap.put("limit","30");
        // Only later runs send the cursor taken from the previous page's meta.timestamp; a first
        // run sends just the limit.
        if(!isFirstTime){
            timestampMap.put("timestamp",timestamp);
        }
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        // A one-element holder is used because the anonymous observer can't assign a local
        // variable; onRun reads it after blocking ends.
        final Throwable[] failure = new Throwable[1];
        retrofitApiInterface.getSparrowsMyLikes(accessToken,timestampMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .blockingSubscribe(new DisposableObserver<SparrowLineData>() {
                    @Override
                    public void onNext(SparrowLineData sparrowLineData) {
                        if(sparrowLineData != null){
                            List<SparrowLineDatum> posts = sparrowLineData.getData();
                            int size = posts.size();
                            String responseTimestamp = sparrowLineData.getMeta().getTimestamp();
                            // The cursor is stored even when the page is empty, so it still
                            // advances.
                            SharedPreference.getInstance().setStringPreference("timestamp_my_likes",responseTimestamp);
                            if(size > 0){
                                ContentValues[] values = new ContentValues[size];
                                for (int i = 0;i < size;i++){
                                    SparrowLineDatum data = posts.get(i);
                                    // Media and comment rows carry this id. For 30 posts with 2
                                    // media files and 1 comment each, the loop makes 30 media
                                    // inserts of 2 rows and 30 comment inserts of 1 row, then one
                                    // post insert of 30 rows.
                                    int postId = data.getChannelUserspostId();
                                    values[i] = SparrowDbUtils.ObjectToMyLikesContentValues(data);
                                    List<MediaFile> mediaFiles = data.getMediaFiles();
                                    int mediaFilesSize = mediaFiles.size();
                                    if(mediaFilesSize > 0){
                                        ContentValues[] mediaContentValues = new ContentValues[mediaFilesSize];
                                        for(int j = 0;j < mediaFilesSize;j++){
                                            MediaFile mediaFile = mediaFiles.get(j);
                                            mediaContentValues[j] = SparrowDbUtils.ObjectToMyLikesSparrowLineMediaValues(mediaFile,postId);
                                        }
                                        getApplicationContext().getContentResolver().bulkInsert(
                                                SparrowLineMyLikesContract.SparrowsLineMyLikesMediaFilesEntry.CONTENT_URI,
                                                mediaContentValues);
                                    }
                                    List<Comment> comments = data.getComments();
                                    int commentsSize = comments.size();
                                    if(commentsSize > 0){
                                        ContentValues[] commentValues = new ContentValues[commentsSize];
                                        for(int k = 0;k < commentsSize;k++){
                                            Comment comment = comments.get(k);
                                            commentValues[k] = SparrowDbUtils.ObjectToMyLikesSparrowLineCommentValues(comment,postId);
                                        }
                                        getApplicationContext().getContentResolver().bulkInsert(
                                                SparrowLineMyLikesContract.SparrowsLineMyLikesCommentsEntry.CONTENT_URI,
                                                commentValues);
                                    }
                                }
                                // Post rows go in after all their children. isFirstTime changes
                                // only the query, and no old rows are deleted first.
                                getApplicationContext().getContentResolver().bulkInsert(
                                        SparrowLineMyLikesContract.SparrowsLineMyLikesEntry.CONTENT_URI,
                                        values);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e("onError",""+throwable.getLocalizedMessage());
                        // Only I/O failures are kept. Other errors are logged and the run ends
                        // normally, so they are not retried.
                        if (throwable instanceof IOException) failure[0] = throwable;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        if(failure[0] != null){
            // Rethrowing hands the failure to the queue, which then calls shouldReRunOnThrowable.
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        Log.e("onCancel","Reason "+cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
       if(throwable instanceof IOException){
          Log.e("Exception","I/O");
       }else{
           Log.e("Exception","Non I/O "+throwable.getLocalizedMessage());
       }
        // Every throwable is retried; the I/O check only chooses the log text.
        return RetryConstraint.RETRY;
    }

    @Override
    protected int getRetryLimit() {
        // This caps the reruns that RETRY would otherwise repeat. Once it is reached, the queue
        // cancels the job and onCancel logs the reason code.
        return 7;
    }
}
