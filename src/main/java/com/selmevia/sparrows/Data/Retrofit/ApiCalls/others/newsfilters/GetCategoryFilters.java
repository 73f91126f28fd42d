/*
 * Fetches the category filter list from the server with the stored access token and publishes the
 * outcome on the app-wide RxBus as a GetCategoryFiltersEvent. Constructing the object starts the
 * request at once through onRun. The call runs on a new background thread, and its result is
 * delivered on the Android main thread. Success and each handled failure are posted as the same
 * event type carrying a FilterCategoryData. Subscribers therefore tell a failure apart by the
 * error code and message set on that object, not by a separate error channel.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.newsfilters;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters.FilterCategoryData;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetCategoryFilters extends BaseCall {

    /**
     * Field initializers run before the constructor body, so the token is read and prefixed with
     * the "Bearer " scheme before onRun uses it. It is fixed for this object's lifetime, so a
     * token stored later is not picked up if onRun is called again.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    /**
     * Creating an instance is what fires the request; there is no separate start call, so each new
     * instance sends another request.
     */
    public GetCategoryFilters() {
        onRun();
    }

    @Override
    public void onRun() {
        // The service proxy is built from the Retrofit instance that ApiClient.getClient()
        // returns, on every run.
        RetrofitApiInterface apiService =
                ApiClient.getClient().create(RetrofitApiInterface.class);

        // Held in a final local so the anonymous observer below can post to it from its callbacks.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn(newThread) makes the HTTP call on a newly created thread, and
        // observeOn(mainThread) moves onNext and onError to the Android main thread, so the event
        // is posted from the main thread.
        apiService.getCategoryFilters(accessToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FilterCategoryData>() {
                    @Override
                    public void onNext(FilterCategoryData filterCategoryData) {
                        // The parsed response is wrapped as is, with no check of its error fields
                        // here.
                        _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starts as an empty model. Each branch below either fills in an error
                        // code and message or replaces the model with the parsed error body, then
                        // posts it, so a failure still reaches subscribers as an event.
                        FilterCategoryData filterCategoryData = new FilterCategoryData();
                        // The instanceof chain maps each failure type to an error code string and
                        // a localized message. It covers HTTP status errors, timeouts,
                        // IllegalStateException (reported as bad JSON), refused connections and
                        // unresolved hosts (both "error_no_connection"), and anything else
                        // ("error_unknown").
                        if (e instanceof HttpException) {
                            try {
                                //Get the error body, from network response
                                Converter<ResponseBody, FilterCategoryData> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(FilterCategoryData.class, new Annotation[0]);

                                ResponseBody httpError = ((HttpException) e).response().errorBody();
                                // When an error body exists, the parsed body replaces the empty
                                // model, so the server's own error fields reach the subscriber.
                                // Without a body, a generic "error_unknown" result is built
                                // instead.
                                if (null != httpError) {
                                    filterCategoryData = errorConverter.convert(httpError);
                                    //Got the errorBody
                                    _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                                } else {
                                    //Manual error-body creation
                                    filterCategoryData.setError("error_unknown");
                                    // The throwable's message is preferred, and the string
                                    // resource is used only when that message is null.
                                    String localizedMessageHttp = e.getLocalizedMessage();
                                    if (null != localizedMessageHttp) {
                                        filterCategoryData.setErrorMessage(localizedMessageHttp);
                                    } else {
                                        filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                                }
                            } catch (IOException | RuntimeException ex) {
                                // Reached when the error body cannot be converted to
                                // FilterCategoryData, for example an HTML page instead of JSON, or
                                // when any runtime failure occurs while reading it.
                                filterCategoryData.setError("error_server_html");
                                String localizedMessage = SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer);
                                filterCategoryData.setErrorMessage(localizedMessage);
                                _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                                ex.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Manual error-body creation
                            filterCategoryData.setError("error_socket_timed_out");
                            filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));

                        } else if (e instanceof IllegalStateException) {
                            //Manual error-body creation
                            filterCategoryData.setError("error_wrong_json");
                            filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                        } else if (e instanceof ConnectException) {
                            //Manual error-body creation
                            filterCategoryData.setError("error_no_connection");
                            // Same code and message as the UnknownHostException case below, so
                            // subscribers cannot tell a refused connection from an unresolved
                            // host.
                            filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                        } else if (e instanceof UnknownHostException) {
                            //Manual error-body creation
                            filterCategoryData.setError("error_no_connection");
                            filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                        } else {
                            //Manual error-body creation
                            filterCategoryData.setError("error_unknown");
                            // Catch-all for any other throwable, with the same message preference
                            // as the body-less HTTP case.
                            String localizedMessage = e.getLocalizedMessage();
                            if (null != localizedMessage) {
                                filterCategoryData.setErrorMessage(localizedMessage);
                            } else {
                                filterCategoryData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetCategoryFiltersEvent(filterCategoryData));
                        }
                    }

                    // Nothing to do here, because the response was already posted from onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * This type is posted for both success and failure. As a non-static inner class, each instance
     * also keeps a reference to the GetCategoryFilters that created it.
     */
    public class GetCategoryFiltersEvent {
        private FilterCategoryData filterCategoryData;

        public GetCategoryFiltersEvent(FilterCategoryData filterCategoryData) {
            this.filterCategoryData = filterCategoryData;
        }

        /**
         * Returns the payload as posted: either the server's data or a model carrying an error
         * code and message. Callers inspect the error fields to tell which one they have.
         */
        public FilterCategoryData getFilters() {
            return filterCategoryData;
        }
    }
}
