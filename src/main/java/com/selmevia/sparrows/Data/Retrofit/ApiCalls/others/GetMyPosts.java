/*
 * Fetches up to 30 sparrow-line posts, either the signed-in user's own or another user's, chosen
 * by userId, and caches them in the sparrow-line table. The constructor stores the context, user
 * id and bearer token, then starts the request. The call runs on a new thread, and the results are
 * handled on the main thread. On success a MePostsEvent with the data is posted on the app's RxBus
 * first. Then the rows of the chosen type are replaced, but only when the list is not empty.
 * Errors are posted as a MePostsEvent with the parsed error body, or as the raw throwable for some
 * network failures.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.Comment;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.MediaFile;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineData;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.SparrowLineDatum;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.SparrowLine.models.CommentHolder;
import com.selmevia.sparrows.Home.SparrowLine.models.MediaHolder;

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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetMyPosts extends BaseCall {

    private Context mContext;
    private String accessToken;
    private String userId;

    /**
     * These are the type values stored in each cached row: user_post for another user's posts and
     * me_posts for the user's own.
     */
    public static final String TAG_USER_POSTS = "user_post";
    public static final String TAG_MY_POSTS = "me_posts";

    public GetMyPosts(Context context,String userId) {
        this.mContext = context;
        this.userId = userId;
            accessToken = "Bearer "+ SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts here, so userId must be set before it, because onRun reads it.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("limit","30");
        // Only a null check is made here, while the tag below also checks for empty. Example: with
        // userId "", uId is sent as "", but the rows are still tagged me_posts.
        if (userId != null){
            params.put("uId",userId);
        }
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getSparrowsMyPosts(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>() {
                    @Override
                    public void onNext(SparrowLineData sparrowLineData) {
                        // A non-empty userId selects user_post. Null or "" keeps me_posts.
                        String TAG = TAG_MY_POSTS;
                        if (userId != null && !userId.isEmpty()){
                            TAG = TAG_USER_POSTS;
                        }
                        // The event is sent before the database write, so subscribers get the list
                        // directly.
                        rxBus.send(new MePostsEvent(sparrowLineData,null));
                        List<SparrowLineDatum> sparrowLineDataList = sparrowLineData.getData();
                        int l = sparrowLineDataList.size();
                       // When the list is empty, nothing is deleted, so earlier cached rows of
                       // this type stay in place.
                       if (l > 0){
                            ContentValues[] contentValues = new ContentValues[l];
                            for (int i = 0; i < l; i++) {
                                SparrowLineDatum s = sparrowLineDataList.get(i);

                                List<MediaFile> mediaFiles = s.getMediaFiles();
                                MediaHolder mediaHolder = new MediaHolder(mediaFiles);
                                Gson gson = new Gson();
                                // Media files and comments are each wrapped in a holder and
                                // serialized with Gson, so each row stores them as JSON strings.
                                String mediafiles = gson.toJson(mediaHolder);

                                List<Comment> comments = s.getComments();
                                CommentHolder commentHolder = new CommentHolder(comments);
                                String commentsjs = new Gson().toJson(commentHolder);

                                contentValues[i] = SparrowDbUtils.ObjectToContentValues(s, mediafiles,commentsjs,TAG);
                            }
                            Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                            // The delete matches on type alone, not on userId. Loading a second
                            // user's posts therefore replaces the user_post rows stored for the
                            // first user.
                            mContext.getContentResolver().delete(uri, "type= ?", new String[]{ TAG });
                            mContext.getContentResolver().bulkInsert(uri, contentValues);
                       }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error body is converted to SimpleResults and sent as a MePostsEvent
                        // with null data. A conversion IOException or RuntimeException sends the
                        // original throwable instead.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults error = errorConverter.convert(((HttpException) e).response().errorBody());
                                rxBus.send(new MePostsEvent(null,error));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                rxBus.send(e);
                            }

                        }else if (e instanceof SocketTimeoutException ){
                            Log.e("Exception","SocketTimeoutException");
                            rxBus.send(e);

                        }else if (e instanceof IllegalStateException ){
                            Log.e("Exception","IllegalStateException");

                        }else if (e instanceof ConnectException){
                            Log.e("Exception","ConnectException");
                            rxBus.send(e);

                        }else if (e instanceof UnknownHostException){
                            Log.e("Exception","UnknownHostException");
                            rxBus.send(e);
                        }else {
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Holds either the fetched data or the error result. In this file the other one is always
     * null.
     */
    public class MePostsEvent{
        private SimpleResults simpleResults;
        private SparrowLineData sparrowLineData;
        public MePostsEvent(SparrowLineData sparrowLineData,SimpleResults simpleResults) {
            this.sparrowLineData = sparrowLineData;
            this.simpleResults = simpleResults;
        }

        public SparrowLineData getSparrowLineData() {
            return sparrowLineData;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
