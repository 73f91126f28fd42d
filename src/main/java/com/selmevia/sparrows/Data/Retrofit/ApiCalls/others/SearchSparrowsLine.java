/*
 * Runs a title search, publishes the result and caches it in the SparrowLine content provider
 * table. The constructor trims the search word, reads the access token, deletes earlier rows whose
 * type is "search" and then calls onRun. The old results are therefore gone before the new request
 * starts, even if the request later fails. On success, onRun sends a SparrowsLineSearchEvent
 * carrying the data, then bulk-inserts each item as a "search" row with its media files and
 * comments stored as JSON. An HTTP error with a decodable body arrives as an event holding only
 * SimpleResults; every other failure is sent on the bus as the raw Throwable.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import retrofit2.HttpException;

public class SearchSparrowsLine extends BaseCall {

    private Context mContext;
    private String accessToken = "";
    private String searchWord = "";

    /**
     * searchWord must not be null, because trim is called on it; "  cats " is sent as "cats".
     */
    public SearchSparrowsLine(Context mContext, String searchWord) {

        Log.e("Start", "Here");

        this.mContext = mContext;

        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);


        this.searchWord = searchWord.trim();

        Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;

        // The delete runs synchronously on the calling thread and removes only rows whose type
        // column equals "search", the same tag used by the insert below.
        mContext.getContentResolver().delete(uri, "type= ?", new String[]{"search"});

        // Called after every field is set, because onRun reads accessToken and searchWord.
        onRun();

    }

    @Override
    public void onRun() {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> params = new HashMap<>();

        // Map values are strings, so the limit of 30 results is passed as "30".
        params.put("limit", "30");
        params.put("title", searchWord);

        Observable<SparrowLineData> searchResult = ApiClient.getClient().create(RetrofitApiInterface.class)
                .searchSparrowsLine(accessToken, params);

        searchResult.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SparrowLineData>() {

                    @Override
                    public void onNext(@NonNull SparrowLineData sparrowLineData) {
                        Log.e("End", "Here");
                        // The event goes out before the rows are inserted, so a receiver that
                        // reads the table as soon as it gets the event may not see this batch yet.
                        rxBus.send(new SparrowsLineSearchEvent(sparrowLineData, null));


                        // getData must return a non-null list, because size is called on it
                        // directly.
                        List<SparrowLineDatum> data = sparrowLineData.getData();
                        int size = data.size();

                        // With zero results nothing is inserted, so the table holds no search rows
                        // after the constructor's delete.
                        if (size > 0) {
                            // One ContentValues per item, at the same index as in data.
                            ContentValues[] cVValues = new ContentValues[size];

                            for (int i = 0; i < size; i++) {

                                SparrowLineDatum datum = data.get(i);
                                //Media Holder json

                                List<MediaFile> media_Files = datum.getMediaFiles();

                                // Wrapping the list in MediaHolder makes Gson produce one JSON
                                // object, which fits in a single column.
                                String mediaHolderJson = new Gson().toJson(new MediaHolder(media_Files));

                                // Comments are wrapped and serialized the same way, then each item
                                // becomes a row tagged "search" so the next search's delete can
                                // find it.
                                List<Comment> comments = datum.getComments();

                                //Comment holder json
                                String commentHolderJson = new Gson().toJson(new CommentHolder(comments));

                                //Convert to ContentValues for bulk insert
                                cVValues[i] = SparrowDbUtils.ObjectToContentValues(datum, mediaHolderJson, commentHolderJson, "search");
                            }
                            Uri uri = SparrowContract.SparrowLineEntry.CONTENT_URI;
                            // All rows go to the provider in a single bulkInsert call.
                            mContext.getContentResolver().bulkInsert(uri, cVValues);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (e instanceof HttpException) {
                            try {
                                // Decodes the HTTP error body into the same SimpleResults type the
                                // other calls use.
                                SimpleResults results = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[]{})
                                        .convert(((HttpException) e).response().errorBody());

                                // sparrowLineData is null here, so receivers must check which of
                                // the event's two fields is set.
                                rxBus.send(new SparrowsLineSearchEvent(null, results));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // When decoding fails, the original HttpException is sent, not the
                                // parse error e1.
                                rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");

                            rxBus.send(e);

                        } else if (e instanceof IllegalStateException) {
                            // IllegalStateException and unmatched errors are logged and sent as the
                            // bare Throwable, like connection failures.
                            Log.e("Exception", "IllegalStateException");

                            rxBus.send(e);
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");

                            rxBus.send(e);

                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");

                            rxBus.send(e);

                        } else {
                            // String.valueOf avoids passing a null message to Log.e.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));

                            rxBus.send(e);
                        }
                    }

                    // No completion work; results are handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * As built in this file, success sets sparrowLineData with null simpleResults, and a decoded
     * HTTP error sets simpleResults with null sparrowLineData.
     */
    public class SparrowsLineSearchEvent {

        private SparrowLineData sparrowLineData;
        private SimpleResults simpleResults;

        public SparrowsLineSearchEvent(SparrowLineData sparrowLineData, SimpleResults simpleResults) {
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
