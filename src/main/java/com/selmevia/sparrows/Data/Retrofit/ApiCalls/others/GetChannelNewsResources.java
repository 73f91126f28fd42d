/*
 * Requests one page of news items for a channel and stores them in the content provider, with each
 * row tagged "channel_news". The constructor reads the access token, clears earlier "channel_news"
 * rows when the page is "1", and then calls onRun(), so creating the object is what sends the
 * request. A successful response is written only to the content provider and posts nothing on the
 * bus, so screens read the stored rows. Failures go to the shared RxBus, either as a
 * ChannelNewsResourcesEvent holding the parsed error body or as the raw Throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Database.SparrowDbUtils;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class GetChannelNewsResources extends BaseCall {
    private Context mContext;
    private String accessToken;
    /**
     * When true, onRun() leaves "page" out of the query, so the page value is then used only by
     * the page-"1" delete in the constructor.
     */
    private boolean isFirstTime;
    private String page, channelId;

    public GetChannelNewsResources(Context mContext, boolean isFirstTime, String channelId,
                                   String page) {
        this.mContext = mContext;
        this.isFirstTime = isFirstTime;
        this.channelId = channelId;
        this.page = page;
        // The token is read once, here, and reused by onRun(), so a token saved later is not seen
        // by this instance.
        accessToken = "Bearer " + SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        // The delete runs synchronously on the calling thread before the request starts, so the
        // old listing is gone before page 1 is inserted. Later pages append to it. The selection
        // matches only rows whose type_search_or_list is "channel_news", which is the same tag
        // onNext() writes, so rows with other tags are left alone.
        if (page != null){
            if (page.equals("1")){
                mContext.getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,
                        "type_search_or_list=?",
                        new String[]{"channel_news"});
            }
        }

        // This call comes last so that every field above is set before the request is built. The
        // Disposable it returns is not kept, so this class cannot cancel the request.
        onRun();
    }


    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        Map<String, String> paramsMap = new HashMap<>();
        // Each request asks for at most 200 items.
        paramsMap.put("limit", "200");
        paramsMap.put("channelId",channelId);
        if (!isFirstTime) {
            paramsMap.put("page", page);
        }

        // The HTTP call runs on a new thread, and the callbacks are delivered on the main thread,
        // so the bulkInsert in onNext() also runs on the main thread.
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getChannelNewsResources(accessToken, paramsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsChannelData>() {
                    @Override
                    public void onNext(NewsChannelData newsChannelData) {
                        // If the body or its data list is null, nothing is stored and no event is
                        // sent.
                        if (newsChannelData != null && newsChannelData.getData() != null) {
                            int size = newsChannelData.getData().size();
                            newsChannelData.getLastId();
                            // The array is sized to the list, so every item becomes one row and
                            // all rows go in with a single bulkInsert. For example, 3 items give 3
                            // ContentValues and one insert call.
                            ContentValues[] values = new ContentValues[size];
                            for (int i = 0; i < size; i++) {
                                values[i] = SparrowDbUtils.ObjectToNewsChannel(
                                        newsChannelData.getData().get(i),
                                        "channel_news");
                            }
                            mContext.getContentResolver()
                                    .bulkInsert(SparrowContract.SparrowNewsChannelEntry
                                            .CONTENT_URI, values);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The HTTP error body is parsed as SimpleResults and wrapped in
                        // ChannelNewsResourcesEvent. If the conversion throws IOException, the raw
                        // Throwable is posted.
                        if (e instanceof retrofit2.HttpException) {
                            try {
                                SimpleResults simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                _rxBus.send(new ChannelNewsResourcesEvent(simpleResults));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            Log.e("Exception", "SocketTimeoutException");

                            _rxBus.send(e);


                        } else if (e instanceof IllegalStateException) {

                            // This branch and the final else only log, so bus subscribers receive
                            // nothing for these failures.
                            Log.e("Exception", "IllegalStateException");

                        } else if (e instanceof ConnectException) {

                            Log.e("Exception", "ConnectException");

                            _rxBus.send(e);

                        } else if (e instanceof UnknownHostException) {

                            Log.e("Exception", "UnknownHostException");

                            _rxBus.send(e);

                        } else {

                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner, non-static class, so subscribers pick it out by its type. It carries only
     * the parsed HTTP error body.
     */
    public class ChannelNewsResourcesEvent {
        private SimpleResults simpleResults;

        public ChannelNewsResourcesEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
