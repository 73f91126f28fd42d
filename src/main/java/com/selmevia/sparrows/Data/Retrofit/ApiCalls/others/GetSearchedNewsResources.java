/*
 * Searches news channels by title and caches the matches in the news channel table under the
 * "search" type. The constructor reads the stored access token, deletes the earlier "search" rows
 * and starts the request at once, so creating an instance is enough to run a search. A static
 * handle to the last subscription lets each new search dispose the one before it, so only the
 * newest request can still write rows. Results and decoded HTTP errors reach listeners as
 * SearchNewsEvent objects on the app's RxBus, and some network failures are sent as the raw
 * Throwable instead.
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
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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

public class GetSearchedNewsResources extends BaseCall {

    /**
     * The title text, sent as the "title" query value. It is not trimmed or checked for emptiness
     * here.
     */
    private String searchText;
    private String accessToken;
    private Context mContext;
    /**
     * Shared by all instances, this holds the subscription of the most recent search. It is
     * disposed before the next search starts, so a slower earlier response cannot insert its rows
     * after a newer search has cleared the table.
     */
    private static Disposable sLastSearch;

    public GetSearchedNewsResources(Context context, String search_text) {
        this.mContext = context;
        this.searchText = search_text;
        // The Bearer header is built once, at construction, so a token stored later is not picked
        // up by this instance.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Clear the results of any previous search
        context.getContentResolver().delete(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI,
                "type_search_or_list=?",
                new String[]{"search"});
        // The request starts from the constructor, after the old rows are removed. Calling onRun
        // again issues a second request and disposes this one.
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> hashMap = new HashMap<>();
        // At most 30 results are requested and no paging value is sent, so each search fetches a
        // single page.
        hashMap.put("limit", "30");
        hashMap.put("title", searchText);

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        if (sLastSearch != null) {
            sLastSearch.dispose();
        }
        // The network call runs on a new thread and the handlers run on the main thread. This is
        // where the content resolver and the RxBus are called from.
        sLastSearch = rai.searchNewsChannel(accessToken, hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsChannelData>() {
                    @Override
                    public void onNext(NewsChannelData newsChannelData) {
                        // A null body or a null list ends silently: no rows are inserted and no
                        // event is sent, so listeners hear nothing.
                        if (newsChannelData != null && newsChannelData.getData() != null) {
                            int size = newsChannelData.getData().size();
                            newsChannelData.getLastId();
                            ContentValues[] contentValuesArray = new ContentValues[size];
                            for (int i = 0; i < size; ++i) {
                                NewsChannel newsChannelObject = newsChannelData.getData().get(i);
                                // Each channel is converted with the "search" marker, the same
                                // value the constructor's delete matches. These are therefore the
                                // rows the next search removes.
                                contentValuesArray[i] = SparrowDbUtils.ObjectToNewsChannel(newsChannelObject, "search");
                            }
                            // The insert runs before the event is sent, so a listener that reacts
                            // to the event and queries the table finds the rows. An empty list
                            // still sends "news_available", with zero rows inserted.
                            mContext.getContentResolver().bulkInsert(SparrowContract.SparrowNewsChannelEntry.CONTENT_URI, contentValuesArray);
                            SimpleResults simpleResults = new SimpleResults();
                            simpleResults.setSuccess("news_available");
                            simpleResults.setSuccess_message(mContext.getString(R.string.news_available));
                            _rxBus.send(new SearchNewsEvent(simpleResults));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP errors carry a decoded server message. The other branches
                        // either forward the Throwable or only log it.
                        if (e instanceof HttpException) {
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                // If the error body cannot be decoded, a stack trace is printed
                                // and the raw Throwable is sent.
                                SimpleResults errorResponse = errorConverter.convert(body);
                                _rxBus.send(new SearchNewsEvent(errorResponse));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            // Timeouts, refused connections and unknown hosts are sent as the raw
                            // exception, so listeners must check for a Throwable as well as for
                            // SearchNewsEvent.
                            _rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            // IllegalStateException, and any exception type not listed here, is
                            // only logged and sends no event.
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
     * This is an inner, non-static class, so each event keeps a reference to the
     * GetSearchedNewsResources that created it. On success its success field holds
     * "news_available"; on an HTTP error the event carries whatever the error body decoded to.
     */
    public class SearchNewsEvent {
        private SimpleResults simpleResults;

        public SearchNewsEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
