/*
 * Fetches the news filter options with the stored access token and posts the result on the RxBus
 * as a GetNewsFiltersEvent. The constructor keeps the given Context, reads the token, and then
 * starts the request through onRun. The call runs on a new thread, and its callbacks run on the
 * Android main thread. Failures are folded into a NewsFilterData carrying an error code and a
 * message resolved through the stored Context, so subscribers handle success and failure from one
 * event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.newsfilters;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.NewsFilterData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetNewsFilters extends BaseCall {

    /**
     * Kept in a field because onError runs after the constructor has returned. The anonymous
     * observer reaches it through this instance to resolve localized error strings.
     */
    private Context context;
    private String accessToken;

    /**
     * The context and token are set before onRun because the request and its error callbacks read
     * them. Construction alone is what starts the request.
     */
    public GetNewsFilters(Context context) {
        this.context = context;

        // Read once here, so a token stored later is not used by this object.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        RetrofitApiInterface apiService =
                ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The call runs on a newly created thread, and onNext and onError are delivered on the
        // Android main thread.
        apiService.getNewsFilters(accessToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewsFilterData>() {
                    @Override
                    public void onNext(NewsFilterData newsFilterData) {
                        // The response is wrapped as received; no error-field check happens here.
                        _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Empty model. Each failure branch below fills it with an error code and a
                        // message from the stored Context, or replaces it with the parsed error
                        // body, before posting.
                        NewsFilterData newsFilterData = new NewsFilterData();
                        // An HTTP error status is handled by converting the error body into
                        // NewsFilterData. This is the only failure path that does not call the
                        // stored Context, unless the body is missing or unreadable.
                        if (e instanceof HttpException) {
                            try {
                                //Get the error body, from network response
                                Converter<ResponseBody, NewsFilterData> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(NewsFilterData.class, new Annotation[0]);

                                ResponseBody httpError = ((HttpException) e).response().errorBody();
                                // A missing error body falls back to a hand-built "error_unknown"
                                // model.
                                if (null != httpError) {
                                    newsFilterData = errorConverter.convert(httpError);
                                    //Got the errorBody
                                    _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                                } else {
                                    //Manual error-body creation
                                    newsFilterData.setError("error_unknown");
                                    // The exception's message is preferred; the string resource is
                                    // used only when that message is null.
                                    String localizedMessageHttp = e.getLocalizedMessage();
                                    if (null != localizedMessageHttp) {
                                        newsFilterData.setErrorMessage(localizedMessageHttp);
                                    } else {
                                        newsFilterData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                                }
                            } catch (IOException | RuntimeException ex) {
                                // A body that cannot be converted, such as HTML instead of JSON,
                                // or any runtime failure while reading it, becomes
                                // "error_server_html" with a fixed message.
                                newsFilterData.setError("error_server_html");
                                String localizedMessage = context.getString(R.string.problem_with_server_contact_developer);
                                newsFilterData.setErrorMessage(localizedMessage);
                                _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Manual error-body creation
                            newsFilterData.setError("error_socket_timed_out");
                            // Timeouts map to their own code and a slow-connection message.
                            newsFilterData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetNewsFiltersEvent(newsFilterData));

                        } else if (e instanceof IllegalStateException) {
                            //Manual error-body creation
                            newsFilterData.setError("error_wrong_json");
                            // An IllegalStateException is reported as a JSON format mismatch.
                            newsFilterData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                        } else if (e instanceof ConnectException) {
                            //Manual error-body creation
                            newsFilterData.setError("error_no_connection");
                            // Shares its code and message with the UnknownHostException case, so
                            // the two cannot be told apart downstream.
                            newsFilterData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                        } else if (e instanceof UnknownHostException) {
                            //Manual error-body creation
                            newsFilterData.setError("error_no_connection");
                            newsFilterData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                        } else {
                            //Manual error-body creation
                            newsFilterData.setError("error_unknown");
                            // Any other throwable becomes "error_unknown", using its own message
                            // when it has one.
                            String localizedMessage = e.getLocalizedMessage();
                            if (null != localizedMessage) {
                                newsFilterData.setErrorMessage(localizedMessage);
                            } else {
                                newsFilterData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetNewsFiltersEvent(newsFilterData));
                        }
                    }

                    // Nothing happens on completion, because the result was already posted from
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Posted for both outcomes. As a non-static inner class, it also references the GetNewsFilters
     * instance that created it.
     */
    public class GetNewsFiltersEvent {
        private NewsFilterData newsFilterData;

        public GetNewsFiltersEvent(NewsFilterData newsFilterData) {
            this.newsFilterData = newsFilterData;
        }

        /**
         * Shares its name with the getFilters accessor of GetCategoryFiltersEvent but returns
         * NewsFilterData. It holds either the server's filters or a model carrying an error code
         * and message.
         */
        public NewsFilterData getFilters() {
            return newsFilterData;
        }
    }
}
