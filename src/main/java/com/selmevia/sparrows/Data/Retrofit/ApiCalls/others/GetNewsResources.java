/*
 * Fetches news channel entries from the server with a bearer token and stores them locally as
 * "all_news" rows through the content resolver. Creating the object starts the request: the
 * constructor reads the saved access token and then calls onRun. Paging uses a saved last id.
 * Every run that is not a first run sends the stored value, and each non-null response replaces it
 * with the last id the server returns. Failures go out on the application's RxBus, either as a
 * NewsResourcesEvent holding the parsed error body or as the raw Throwable.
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
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannel;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class GetNewsResources extends BaseCall {
    private Context mContext;
    /**
     * When true, the request leaves out lastId, so the server is not asked to continue after the
     * stored cursor.
     */
    private boolean isFirstTime = false;
    /**
     * Holds "Bearer " plus the saved token. It is built once in the constructor, so a token saved
     * after this object is created is not used by it.
     */
    private String accessToken = "";
    public GetNewsResources(Context context, boolean isFirstTime){
        this.mContext = context;
        this.isFirstTime = isFirstTime;

        String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        accessToken = "Bearer " + access_token;
        // The request fires as a side effect of construction. Callers need nothing further, and
        // every new instance sends its own request.
        onRun();
    }

    @Override
    public void onRun() {
        // The bus singleton is captured once and marked final so that both observer callbacks
        // below can post to it.
        final RxBus _rxBus  = SparrowApplication.getInstance().getRxBusSingleton();


        HashMap<String, String> map = new HashMap<>();
        // The stored cursor is read even on a first run, but it is only added to the query when
        // isFirstTime is false.
        String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_NEWS);

            // Each page asks for up to 200 entries; the query map holds only strings, so the
            // number is sent as text.
            map.put("limit","200");
        if(!isFirstTime){
            map.put("lastId",lastId);
        }

        // The network call runs on a new thread and the callbacks run on the Android main thread,
        // so the database insert in onNext also runs on the main thread.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getAllNewsChannels(accessToken,"news_channels",map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsChannelData>() {
                    @Override
                    public void onNext(NewsChannelData newsChannelData) {
                        // A null response or a null data list writes nothing and leaves the stored
                        // cursor unchanged.
                        if(newsChannelData != null && newsChannelData.getData() != null){
                            int dataSize = newsChannelData.getData().size();
                            String lastId = newsChannelData.getLastId();
                            // The cursor is saved before the rows are inserted. For example, a
                            // response whose lastId is "512" makes the next non-first request send
                            // lastId=512.
                            SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.LAST_ID_NEWS,lastId);
                            ContentValues contentValues[] = new ContentValues[dataSize];
                            for(int i = 0; i < dataSize ;i++){
                                NewsChannel singleNewsChannel = newsChannelData.getData().get(i);
                                // Each entry is converted with the type tag "all_news", which
                                // keeps these rows apart from the "search" rows written by the
                                // channel search call.
                                contentValues[i] = SparrowDbUtils.ObjectToNewsChannel(singleNewsChannel,"all_news");
                            }
                            // Rows are never cleared here; a fetched row replaces the stored row
                            // with the same news_channel_id and type.
                            mContext.getContentResolver().bulkInsert(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,contentValues);
                    }
                }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP error body is parsed as SimpleResults and posted inside
                        // NewsResourcesEvent. If parsing fails, the trace is printed and the raw
                        // Throwable is sent.
                        if (e instanceof HttpException) {
                                try {
                                    Converter<ResponseBody, SimpleResults> errorConverter =
                                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                    SimpleResults simpleResults = errorConverter.convert(((HttpException) e).response().errorBody());
                                    _rxBus.send(new NewsResourcesEvent(simpleResults));
                                } catch (IOException | RuntimeException e1) {
                                    e1.printStackTrace();
                                    _rxBus.send(e);
                                }

                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            _rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is only logged, and nothing is posted on
                            // the bus for it.
                            Log.e("Exception", "IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            _rxBus.send(e);
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            _rxBus.send(e);
                        } else {
                            // Any other error is only logged; String.valueOf writes "null" when
                            // the exception has no message.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Carries a parsed HTTP error body. It is posted only from the HttpException branch of
     * onError, never on success.
     */
    public class NewsResourcesEvent{
        private SimpleResults simpleResults;
        public NewsResourcesEvent(SimpleResults simpleResults){
            this.simpleResults = simpleResults;
        }
        public SimpleResults getSimpleResults(){
            return simpleResults;
        }
    }

}
