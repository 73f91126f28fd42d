/*
 * Fetches up to 30 sparrow-line items the signed-in user has liked, and posts them on the app's
 * RxBus as a MeLikesEvent. It then rewrites every row of type "me_likes" in the sparrow-line
 * table. The constructor reads the stored token and starts the request. The call runs on a new
 * thread, and the results are handled on the main thread. For each item, the media files and
 * comments are turned into JSON strings through holder objects and stored alongside the item.
 * Errors are reported as a MeLikesEvent carrying the parsed error body, or as the raw throwable
 * for some network failures.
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

public class GetMyLikes extends BaseCall {

    private Context mContext;
    private String accessToken;



    public GetMyLikes(Context context) {
        this.mContext = context;
        accessToken = "Bearer "+ SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts here, so the context and token fields are set before onRun reads
        // them.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("limit","30");
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getSparrowsMyLikes(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>() {
                    @Override
                    public void onNext(SparrowLineData sparrowLineData) {
                        // The event is sent before the table is rewritten, and it carries the
                        // fresh list itself, so subscribers do not have to read the table to get
                        // it.
                        rxBus.send(new MeLikesEvent(sparrowLineData,null));
                        List<SparrowLineDatum> sparrowLineDataList = sparrowLineData.getData();
                        int l = sparrowLineDataList.size();
                        // An empty list skips the insert and only clears the earlier me_likes
                        // rows.
                        if (l > 0){
                        ContentValues[] contentValues = new ContentValues[l];
                        for (int i = 0; i < l; i++) {
                            SparrowLineDatum s = sparrowLineDataList.get(i);
                            List<MediaFile> mediaFiles = s.getMediaFiles();
                            // The list is wrapped in MediaHolder before serialization, so the
                            // stored JSON is an object that holds the list rather than a bare
                            // array. The comments are wrapped the same way just below.
                            MediaHolder mediaHolder = new MediaHolder(mediaFiles);
                            Gson gson = new Gson();
                            String mediafiles = gson.toJson(mediaHolder);

                            List<Comment> comments = s.getComments();
                            CommentHolder commentHolder = new CommentHolder(comments);
                            String commentsjs = new Gson().toJson(commentHolder);
                            // The "me_likes" type is the same value the delete below matches on,
                            // so these rows are the ones the next refresh will clear.
                            contentValues[i] = SparrowDbUtils.ObjectToContentValues(s, mediafiles,commentsjs, "me_likes");
                        }
                        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                        // Deleting by type before the insert stops old likes from staying beside
                        // the new ones, and rows of other types are left alone. Example: with 3
                        // stored me_likes rows and 2 new items, the table ends with those 2.
                        mContext.getContentResolver().delete(uri, "type= ?", new String[]{"me_likes"});
                        mContext.getContentResolver().bulkInsert(uri, contentValues);                        } else {
                            mContext.getContentResolver().delete(SparrowContract.SparrowLineEntry.CONTENT_URI, "type= ?", new String[]{"me_likes"});
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error body is converted to SimpleResults and sent as a MeLikesEvent
                        // with null data. If the conversion throws IOException or
                        // RuntimeException, the original throwable is sent instead.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                SimpleResults error = errorConverter.convert(((HttpException) e).response().errorBody());
                                rxBus.send(new MeLikesEvent(null,error));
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
     * Carries either the fetched data or an error. In this file each instance is built with
     * exactly one of the two set and the other null, so subscribers check which getter is
     * non-null.
     */
    public class MeLikesEvent{
        private SimpleResults simpleResults;
        private SparrowLineData sparrowLineData;
        public MeLikesEvent(SparrowLineData sparrowLineData,SimpleResults simpleResults) {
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
