/*
 * Searches city tags by keyword with offset paging and posts each returned City on the shared
 * RxBus as its own event. Creating the object reads the access token and starts the request
 * through onRun(). Failures go to the same bus, either wrapped in CityTagsErrorEvent when the HTTP
 * error body can be parsed, or as the raw Throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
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
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class GetCityTags extends BaseCall {

    private String offset = "0";
    private String keyword;
    private final String mAccessToken;


    /**
     * Both values are passed into the query map unchanged. The constructor always replaces the
     * field's initial offset of "0" with the argument.
     */
    public GetCityTags(String offset, String keyword) {
        this.offset = offset;
        this.keyword = keyword;
        mAccessToken = "Bearer " + SharedPreference.getInstance().
                getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // This runs last so that offset, keyword and the token are all set before onRun() builds
        // the query.
        onRun();
    }

    @Override
    public void onRun() {
        Map<String, String> map = new HashMap<>();
        // Up to 600 cities are requested per call. The caller moves through further results by
        // passing a larger offset.
        map.put("limit", "600");
        map.put("keyword",keyword);
        map.put("offset", offset);

        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getCityTags(mAccessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<City>>() {
                    @Override
                    public void onNext(List<City> cities) {
                        // The bus singleton is looked up inside each callback rather than held in
                        // a field.
                        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
                        // Cities are posted one by one in list order, with no marker before the
                        // first or after the last. A null or empty list posts nothing, so
                        // subscribers see no event for a search with no results.
                        if (cities!=null && cities.size()!=0){
                            for (City city:cities){
                                _rxBus.send(city);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

                        if (e instanceof HttpException) {
                            try {
                                SimpleResults simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                // HTTP errors are wrapped in CityTagsErrorEvent. Timeout, connect
                                // and unknown host errors post the raw Throwable.
                                // IllegalStateException and unmatched errors are only logged, and
                                // an IOException while parsing posts the raw HttpException.
                                _rxBus.send(new CityTagsErrorEvent(simpleResults));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                _rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {

                            Log.e("Exception", "SocketTimeoutException");

                            _rxBus.send(e);

                        } else if (e instanceof IllegalStateException) {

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
     * An inner, non-static class that wraps only a parsed HTTP error body. Network failures reach
     * subscribers as raw Throwables instead.
     */
    public class CityTagsErrorEvent{
        private SimpleResults simpleResults;

        public CityTagsErrorEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
