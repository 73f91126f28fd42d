/*
 * Posts a reply to a channel post as a persistent, network-bound job, and shows the reply locally
 * before the server answers. When the job is queued, onAdded raises the post's cached
 * comment_count. It also puts a comment built from the saved user profile, with a negative id, at
 * the front of the post's comment JSON. onRun sends the request map and blocks on a latch until
 * the main-thread callbacks finish. On success the negative-id entry is swapped for the server's
 * comment, that comment is also inserted into the comments table, and a CommentEvent goes on the
 * bus. I/O errors are rethrown so the queue retries, while server error bodies are decoded and
 * sent on the bus.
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
import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.Reply.ReplyModel;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.priorityjobs.utils.Priority;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.HttpException;

public class ReplyJob extends Job {
    /**
     * Negative local id of the comment shown early; it is set once in the constructor and used
     * again in onNext to find that entry.
     */
    private long commentID = 0;
    /**
     * Request body, sent as-is; it must hold "channelUserPostId" and "commentContent", which the
     * constructor and onAdded read.
     */
    private HashMap<String, String> limitMap = null;
    private String postId = "";
    /**
     * The bearer header is built once, when the job object is constructed, from the token stored
     * at that moment.
     */
    private final String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    public ReplyJob(HashMap<String, String> limitMap) {
        // Jobs in the "reply" group run one at a time; persist keeps the job queued across
        // restarts, and requireNetwork holds it until a connection is available.
        super(new Params(Priority.HIGH).groupBy("reply").persist().requireNetwork());

        this.limitMap = limitMap;
        // Post id used as the WHERE argument for every cache read and write in this job.
        postId = limitMap.get("channelUserPostId");
        // The local comment id is the current millis, kept within int range and made negative,
        // so it can't clash with positive server ids. For example, 1500 ms gives -1500.
        commentID = System.currentTimeMillis() % Integer.MAX_VALUE;
        commentID = -commentID; // negative id marks the locally inserted comment
    }

    @Override
    public void onAdded() {

        String commentMsg = limitMap.get("commentContent");
        // reading comments count
        int previousCount = 0;
        // If the post row is absent, previousCount stays 0, the new count becomes 1, and the
        // update below matches no row.
        Cursor commentCountCursor = getCommentCursor(postId);
        if (commentCountCursor != null && commentCountCursor.moveToFirst()) {
            previousCount = commentCountCursor.getInt(0);
        }
        int currentCommentCount = ++previousCount;
        updateCommentCount(postId, currentCommentCount);
        if(commentCountCursor != null) {
            commentCountCursor.close();
        }
        // adding comments to json string
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        String[] columns = new String[]{"comments"};
        // Reads the cached comment list of the same post row as JSON, which is then parsed into a
        // CommentHolder.
        Cursor commentCursor = getApplicationContext().getContentResolver().query(uri, columns, "channel_userspost_id = ? ", new String[]{postId}, null);
        String commentJsonString = "";
        if (commentCursor != null && commentCursor.moveToFirst()) {
            commentJsonString = commentCursor.getString(0);
        }
        // An empty comments value parses to null, so the local comment is added only when the row
        // already holds JSON.
        CommentHolder commentHolderObject = new Gson().fromJson(commentJsonString, CommentHolder.class);
        if (commentHolderObject != null) {
            List<Comment> commentList = commentHolderObject.getComments();
            // adding item to comment list
            Comment commentObject = new Comment();
            String gmtTimeNow = DateUtils.getGMTTimeNow();
            SharedPreference sharedPreferenceInstance = SharedPreference.getInstance();
            String displayName = sharedPreferenceInstance.getStringPreference(SharedPreferenceKeys.FULL_NAME);
            String profilePicUrl = sharedPreferenceInstance.getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
            String userName = sharedPreferenceInstance.getStringPreference(SharedPreferenceKeys.USER_NAME);
            String userId = sharedPreferenceInstance.getStringPreference(SharedPreferenceKeys.USER_ID);
            String authenticationStatus = sharedPreferenceInstance.getStringPreference(SharedPreferenceKeys.AUTHENTICATION_STATUS);
            commentObject.setFullName(displayName);
            commentObject.setUserProfilePicThumb(profilePicUrl);
            commentObject.setUserProfilePic(profilePicUrl);
            commentObject.setCommentContent(commentMsg);
            // The cast keeps the value unchanged because the constructor reduced the millis modulo
            // Integer.MAX_VALUE before negating.
            commentObject.setId((int) commentID);
            commentObject.setCreatedAt(gmtTimeNow);
            commentObject.setUserName(userName);
            commentObject.setUserAuthenticationStatus(authenticationStatus);
            // parseInt expects the stored user id to be a decimal integer string; anything else
            // throws NumberFormatException here, before the list is written.
            commentObject.setUserId(Integer.parseInt(userId));
            // Index 0 puts the new comment first in the list, where replaceOldComment later finds
            // it by its negative id.
            commentList.add(0, commentObject);
            // converting back
            commentHolderObject = new CommentHolder(commentList);
            String updatedCommentJsonString = new Gson().toJson(commentHolderObject);
            // updating DB
            ContentValues commentUpdateValues = new ContentValues();
            commentUpdateValues.put("comments", updatedCommentJsonString);
            getApplicationContext().getContentResolver().update(uri, commentUpdateValues, "channel_userspost_id = ? ", new String[]{postId});
        }
        if(commentCursor != null){
            commentCursor.close();
        }
    }

    /**
     * onRun subscribes and waits for the request to finish. A network failure seen in onError is
     * then thrown from onRun, so it reaches shouldReRunOnThrowable.
     */
    @Override
    public void onRun() throws Throwable {
        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();

        // The whole limitMap goes to the server as the request fields, together with the bearer
        // token.
        Observable<ReplyModel> call = ApiClient.getClient().create(RetrofitApiInterface.class)
                .postReply(accessToken, "channel_post_comments", limitMap);

        // The latch releases onRun after onError or onComplete; the one-slot array carries an
        // error from the callback thread back to this thread.
        final CountDownLatch finished = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];

        // Callbacks are delivered on the main thread, so onRun has to run on a queue worker
        // thread, or await would never return.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new DisposableObserver<ReplyModel>() {

                    // Swaps the local comment in the post's cached JSON list for the server's
                    // comment and then stores that comment. The event is sent after both writes.
                    @Override
                    public void onNext(ReplyModel replyModel) {

                        //Replace old
                        replaceOldComment(commentID, replyModel.getData());

                        //Insert new
                        insertNewComment(replyModel);

                        rxBusSingleton.send(new CommentEvent(replyModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only IOExceptions are kept for rethrow. SocketTimeoutException,
                        // ConnectException and UnknownHostException are IOExceptions, so they lead
                        // to a retry; an HttpException is not, so a server error ends the job.
                        if (e instanceof IOException) failure[0] = e;
                        Log.e("Comment onError", String.valueOf(e.getLocalizedMessage()));

                        if (e instanceof HttpException) {

                            try {
                                // Decodes the error response body into SimpleResults with the
                                // client's converter; if decoding fails, the original exception is
                                // sent on the bus instead.
                                SimpleResults simpleResults = ApiClient.getClient().<SimpleResults>responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((HttpException) e).response().errorBody());
                                rxBusSingleton.send(simpleResults);

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                rxBusSingleton.send(e);
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            rxBusSingleton.send(e);

                        } else if (e instanceof IllegalStateException) {
                            // Logged only; nothing is sent on the bus and nothing is rethrown.
                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            rxBusSingleton.send(e);

                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            rxBusSingleton.send(e);

                        }else
                        {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()) );
                        }
                        // Counted down after the bus sends, so onRun resumes only once this
                        // handler has finished.
                        finished.countDown();
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so the cache writes are done before the latch
                        // opens.
                        finished.countDown();
                    }
                });

        finished.await();
        // Rethrowing hands the IOException to the queue, which then calls shouldReRunOnThrowable.
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // Only logs; the raised comment count and the local comment written in onAdded stay as
        // they are.
        Log.e("onCancel", "Reason " + cancelReason);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {

        if (throwable instanceof IOException) {
            Log.e("Exception", "I/O");

        } else {
            Log.e("Exception", "Non I/O " + throwable.getLocalizedMessage());
        }
        // Every throwable gets a retry, so getRetryLimit is what ends repeated runs.
        return RetryConstraint.RETRY;
    }

    /**
     * A non-static inner class, so each event also holds a reference to the job that sent it.
     */
    public class CommentEvent {
        private ReplyModel replyModel;

        public CommentEvent(ReplyModel replyModel) {
            this.replyModel = replyModel;
        }

        public ReplyModel getReplyModel() {
            return replyModel;
        }
    }

    @Override
    protected int getRetryLimit() {
        return 7;
    }


    /**
     * Returns a cursor over the post's comment_count column; the caller must close it.
     */
    private Cursor getCommentCursor(String postId) {
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        String[] columns = new String[]{"comment_count"};
        return getApplicationContext().getContentResolver().query(uri, columns, "channel_userspost_id = ? ", new String[]{postId}, null);
    }

    private void updateCommentCount(String postId, int currentCount) {
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("comment_count", currentCount);
        getApplicationContext().getContentResolver().update(uri, values, "channel_userspost_id = ? ", new String[]{postId});
    }

    /**
     * Runs from onNext on the main thread. Every entry whose id equals the negative local id is
     * replaced, and the list is written back even when nothing matched, for example when onAdded
     * found no JSON.
     */
    private void replaceOldComment(long previousCommentId, Comment newComment){
        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
        Cursor commentCursor = getApplicationContext().getContentResolver().query(uri, new String[]{"comments"}, "channel_userspost_id = ? ", new String[]{postId}, null);
        if (commentCursor != null && commentCursor.moveToFirst()) {
            CommentHolder commentHolderObject = new Gson().fromJson(commentCursor.getString(0), CommentHolder.class);
            if (commentHolderObject != null && commentHolderObject.getComments() != null) {
                List<Comment> commentList = commentHolderObject.getComments();
                for (int index = 0; index < commentList.size(); index++) {
                    // Both ids are compared as Integer objects, so an entry with a null id simply
                    // does not match.
                    if (Integer.valueOf((int) previousCommentId).equals(commentList.get(index).getId())) {
                        commentList.set(index, newComment);
                    }
                }
                ContentValues commentUpdateValues = new ContentValues();
                commentUpdateValues.put("comments", new Gson().toJson(commentHolderObject));
                getApplicationContext().getContentResolver().update(uri, commentUpdateValues, "channel_userspost_id = ? ", new String[]{postId});
            }
        }
        if(commentCursor != null){
            commentCursor.close();
        }
    }

    /**
     * Stores the server's comment in the separate comments table, keyed by the post; postId must
     * parse as an int.
     */
    private void insertNewComment(ReplyModel replyModel){
        Uri uri = SparrowContract.SparrowLineCommentsEntry.CONTENT_URI;
        ContentValues sparrowLineCommentsValues = SparrowDbUtils.ObjectToSparrowLineCommentValues(replyModel.getData(), Integer.parseInt(postId));
        getApplicationContext().getContentResolver().insert(uri, sparrowLineCommentsValues);
    }
}
