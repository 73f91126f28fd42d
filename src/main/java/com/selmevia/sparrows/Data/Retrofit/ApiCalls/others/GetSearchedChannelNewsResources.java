/*
 * Searches one channel's news entries by title and stores the matches as "search" rows in the news
 * channel table. The constructor saves the inputs, builds the bearer token, and deletes every
 * stored row whose type_search_or_list is "search" before it starts the request. Each new search
 * therefore replaces the previous results instead of adding to them. A successful response is
 * posted on the RxBus as a SearchNewsEvent and then written to the database. Errors are posted
 * either as a SearchNewsEvent holding the parsed HTTP error body or as the raw Throwable.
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

public class GetSearchedChannelNewsResources extends BaseCall {
    private Context mContext;
    private String accessToken = "";
    /**
     * Sent to the server under the query key "title".
     */
    private String searchText;
    /**
     * Passed through unchanged as the channelId query value.
     */
    private  String channelId = null;
    public GetSearchedChannelNewsResources(Context context, String searchText,String channelId){
        this.mContext = context;
        this.searchText = searchText;
        this.channelId = channelId;
        String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Built once here, so the token in use is the one saved when the object is created.
        accessToken = "Bearer " + access_token;
        // The clear runs synchronously before the request is made, so the old search results are
        // gone even if the new request fails.
        mContext.getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,"type_search_or_list=?",new String[]{"search"});
        // Construction starts the search, so each new query needs a new instance.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus _rxBus  = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> queryMap = new HashMap<>();
        // Up to 30 results are requested. No cursor is sent, so only the first page is fetched.
        queryMap.put("limit","30");
        queryMap.put("title",searchText);
        queryMap.put("channelId",channelId);

        // The network call runs on a new thread, and the callbacks and database insert run on the
        // main thread.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getChannelNewsResources(accessToken,queryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsChannelData>() {
                    @Override
                    public void onNext(NewsChannelData newsChannelData) {
                        // The event carries the response with a null error and is posted before
                        // the rows below are inserted.
                        _rxBus.send(new SearchNewsEvent(newsChannelData,null));
                        // With a null data list, the event above is still posted but nothing is
                        // written.
                        if(newsChannelData != null && newsChannelData.getData() != null){
                            int dataSize = newsChannelData.getData().size();

                            ContentValues contentValues[] = new ContentValues[dataSize];
                            for(int i = 0; i < dataSize ;i++){
                                NewsChannel singleNewsChannel = newsChannelData.getData().get(i);
                                // The tag "search" matches the filter of the delete in the
                                // constructor, which is what lets the next search clear these
                                // rows.
                                contentValues[i] = SparrowDbUtils.ObjectToNewsChannel(singleNewsChannel,"search");
                            }
                            mContext.getContentResolver().bulkInsert(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,contentValues);
                    }
                }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP error body is parsed and posted as a SearchNewsEvent with null
                        // data. If parsing fails, the raw Throwable is sent.
                        if (e instanceof HttpException) {
                                try {
                                    Converter<ResponseBody, SimpleResults> errorConverter =
                                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                    SimpleResults simpleResults = errorConverter.convert(((HttpException) e).response().errorBody());
                                    _rxBus.send(new SearchNewsEvent(null,simpleResults));
                                } catch (IOException | RuntimeException e1) {
                                    e1.printStackTrace();
                                    // If the error body cannot be parsed, subscribers get the
                                    // HttpException itself instead of an event.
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
                            // there is no message.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Holds either the response on success or the parsed error on an HTTP failure, and the other
     * field is null. Subscribers tell the two apart by which getter returns non-null.
     */
    public class SearchNewsEvent{
        private SimpleResults simpleResults;
        private NewsChannelData newsChannelData;
        public SearchNewsEvent(NewsChannelData newsChannelData,SimpleResults simpleResults){
            this.newsChannelData = newsChannelData;
            this.simpleResults = simpleResults;
        }
        public SimpleResults getSimpleResults(){
            return simpleResults;
        }

        public NewsChannelData getNewsChannelData() {
            return newsChannelData;
        }
    }

}
