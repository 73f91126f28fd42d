/*
 * Requests a filtered news list. The constructor stores category, country and language, reads the
 * access token, and immediately calls onRun. onRun adds a fixed limit of 30 and a last-id value
 * from shared preferences, then sends all five as a parameter map to searchNewsChannel. The
 * request runs on a new thread and its outcome is delivered on the Android main thread. The
 * response and each handled failure are posted on the RxBus as a GetFilteredNewsEvent wrapping a
 * NewsChannelData; a failure is marked by an error code and a localized message set on that
 * object.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.newsfilters;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.NewsChannelData;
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

public class GetFilteredNews extends BaseCall {

    /**
     * Assigned once in the constructor, so later changes to the stored token do not affect this
     * object.
     */
    private String accessToken;
    /**
     * Captured at construction; onRun reads them each time it builds the request map.
     */
    private final String category,language,country;

    /**
     * The parameters come in the order category, country, language, which differs from the field
     * order above. Callers must pass country second and language third.
     */
    public GetFilteredNews(final String category,
                           final String country,
                           final String language) {
        this.category = category;
        this.language = language;
        this.country = country;

        // The three fields and the token are assigned before onRun is called because onRun reads
        // them. Calling it earlier would put nulls into the request map and the header.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        // Construction alone sends the request; no further call is needed.
        onRun();
    }


    @Override
    public void onRun() {
        RetrofitApiInterface apiService =
                ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Read on every run rather than passed in. The request uses whatever value is stored under
        // LAST_ID_FILTER_NEWS at that moment, so changing that preference between runs changes the
        // lastId sent.
        String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_FILTER_NEWS);

        // Every query value is a string. "limit" is the literal "30", and the other four keys come
        // from the fields and the preference read above. HashMap accepts null values, so a null
        // argument or a missing preference is still placed in the map.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("limit","30");
        hashMap.put("category",category);
        hashMap.put("language",language);
        hashMap.put("country",country);
        hashMap.put("lastId",lastId);
        // The map and the bearer token go into a single call. The network work runs on a new
        // thread, and the callbacks are delivered on the Android main thread.
        apiService.searchNewsChannel(accessToken,hashMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsChannelData>() {
                    @Override
                    public void onNext(NewsChannelData newsChannelData) {
                        // The server's body is wrapped without checking its error fields;
                        // subscribers do that.
                        _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty model that each failure branch below either fills with an error
                        // code and message or replaces with the parsed error body before posting.
                        NewsChannelData newsChannelData = new NewsChannelData();
                        // For an HTTP error status, the error body is parsed into NewsChannelData
                        // so the server's own error fields reach the subscriber. The remaining
                        // branches map timeouts, IllegalStateException, connection and host
                        // failures, and any other throwable to fixed codes.
                        if (e instanceof HttpException) {
                            try {
                                //Get the error body, from network response
                                Converter<ResponseBody, NewsChannelData> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(NewsChannelData.class, new Annotation[0]);

                                ResponseBody httpError = ((HttpException) e).response().errorBody();
                                // With no error body there is nothing to parse, so a generic
                                // "error_unknown" model is built by hand.
                                if (null != httpError) {
                                    newsChannelData = errorConverter.convert(httpError);
                                    //Got the errorBody
                                    _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                                } else {
                                    //Manual error-body creation
                                    newsChannelData.setError("error_unknown");
                                    // The exception's own message wins, and the string resource is
                                    // the fallback only when it is null.
                                    String localizedMessageHttp = e.getLocalizedMessage();
                                    if (null != localizedMessageHttp) {
                                        newsChannelData.setErrorMessage(localizedMessageHttp);
                                    } else {
                                        newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                                }
                            } catch (IOException | RuntimeException ex) {
                                // A body the converter cannot read, such as an HTML page, or any
                                // runtime failure while reading it, is reported as
                                // "error_server_html" with a fixed message.
                                newsChannelData.setError("error_server_html");
                                String localizedMessage = SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer);
                                newsChannelData.setErrorMessage(localizedMessage);
                                _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Manual error-body creation
                            newsChannelData.setError("error_socket_timed_out");
                            // Timeouts get their own code, so subscribers can show a
                            // slow-connection message instead of a generic one.
                            newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new GetFilteredNewsEvent(newsChannelData));

                        } else if (e instanceof IllegalStateException) {
                            //Manual error-body creation
                            newsChannelData.setError("error_wrong_json");
                            // An IllegalStateException is treated as a response whose JSON does
                            // not match the model.
                            newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                        } else if (e instanceof ConnectException) {
                            //Manual error-body creation
                            newsChannelData.setError("error_no_connection");
                            // Refused connections and unknown hosts share one code and message, so
                            // subscribers cannot distinguish them.
                            newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                        } else if (e instanceof UnknownHostException) {
                            //Manual error-body creation
                            newsChannelData.setError("error_no_connection");
                            newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                        } else {
                            //Manual error-body creation
                            newsChannelData.setError("error_unknown");
                            // Catch-all branch, using the same message preference as the body-less
                            // HTTP case.
                            String localizedMessage = e.getLocalizedMessage();
                            if (null != localizedMessage) {
                                newsChannelData.setErrorMessage(localizedMessage);
                            } else {
                                newsChannelData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetFilteredNewsEvent(newsChannelData));
                        }
                    }

                    // Left empty, because the single result has already been posted from onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Carries a NewsChannelData for both success and failure. As a non-static inner class, it also
     * references the GetFilteredNews instance that posted it.
     */
    public class GetFilteredNewsEvent {
        private NewsChannelData newsChannelData;

        public GetFilteredNewsEvent(NewsChannelData newsChannelData) {
            this.newsChannelData = newsChannelData;
        }

        /**
         * Returns either the server's news data or a model carrying an error code and message;
         * callers check the error fields to tell which one.
         */
        public NewsChannelData getFilteredNews() {
            return newsChannelData;
        }
    }
}
