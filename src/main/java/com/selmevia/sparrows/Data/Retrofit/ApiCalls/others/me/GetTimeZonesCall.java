/*
 * Fetches the time-zone list from the server on a background thread and publishes the outcome on
 * the application's shared RxBus as a TimeZoneEvent. Creating the object is enough to start the
 * work: the constructor reads the stored access token and then calls onRun, which builds the
 * request and subscribes to it. The reply is handled on the Android main thread. onNext forwards
 * the parsed TimeZoneData, and onError turns each kind of failure into a TimeZoneData carrying an
 * error code and a message for the user. Success and failure therefore reach listeners as the same
 * event type, and only the error fields of the data tell them apart.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones.TimeZoneData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

public class GetTimeZonesCall extends BaseCall {

    /**
     * Full Authorization header value, built once when the object is created; a token stored later
     * is not seen by this instance.
     */
    private final String accessToken;

    public GetTimeZonesCall()
    {
        accessToken =  "Bearer "+SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Starts the request from inside the constructor, so it must stay after the token
        // assignment above; called earlier, the request would go out before accessToken is set.
        onRun();
    }

    @Override
    public void onRun()
    {
        final RetrofitApiInterface retrofitApiInterface=ApiClient.getClientBasic().create(RetrofitApiInterface.class);

        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn runs the network call on a newly created thread, and observeOn moves onNext
        // and onError to the main thread, so the bus sends and the getString lookups below all
        // happen there.
        retrofitApiInterface.getTimeZones(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TimeZoneData>() {
                    @Override
                    public void onNext(@NonNull TimeZoneData timeZoneData)
                    {
                        // Success path: the parsed body is wrapped unchanged.
                        _rxBus.send(new TimeZoneEvent(timeZoneData));
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        // Filled in only by the branches that build their own error; when a server
                        // error body can be decoded, that decoded object is sent instead and this
                        // one is dropped.
                        TimeZoneData errorResults=new TimeZoneData();
                        // None of the exception classes tested in this chain extends another, so
                        // the order of the checks does not change which branch runs; any other
                        // throwable ends up in the final unknown-error branch.
                        if (e instanceof HttpException) {
                            // We had non-2XX http error
                            try {
                                // For a non-2xx reply the error body is decoded into the same
                                // TimeZoneData type, so a 4xx or 5xx answer with a JSON body
                                // reaches listeners just like a success, carrying whatever error
                                // fields the server filled in.
                                Converter<ResponseBody, TimeZoneData> converter = ApiClient.getClient().responseBodyConverter(TimeZoneData.class, new Annotation[0]);
                                ResponseBody responseBody =((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    TimeZoneData timeZoneData=converter.convert(responseBody);
                                    _rxBus.send(new TimeZoneEvent(timeZoneData));
                                }
                                else {
                                    // No error body to decode: reported as "error_unknown" with
                                    // the exception's own message, or the generic string resource
                                    // when that message is null.
                                    errorResults.setError("error_unknown");
                                    String message=e.getLocalizedMessage();
                                    if (message!=null) {
                                        errorResults.setErrorMessage(message);
                                    }
                                    else {
                                        errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new TimeZoneEvent(errorResults));
                                }

                            } catch (IOException | RuntimeException ex) {
                                // Any IOException or RuntimeException raised while reading or
                                // decoding the error body lands here, for example a body that is
                                // not JSON. It is reported as "error_server_html" rather than
                                // rethrown, so listeners still get an event.
                                errorResults.setError("error_server_html");
                                errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new TimeZoneEvent(errorResults));
                                ex.printStackTrace();
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            //Connection Slow
                            errorResults.setError("error_socket_timed_out");
                            errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new TimeZoneEvent(errorResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            //Invalid JSON
                            errorResults.setError("error_wrong_json");
                            errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new TimeZoneEvent(errorResults));
                        }
                        else if (e instanceof ConnectException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new TimeZoneEvent(errorResults));
                        }
                        else if (e instanceof UnknownHostException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            // Shares its code and message with the ConnectException branch, so
                            // listeners cannot tell a refused connection from a failed host
                            // lookup.
                            errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new TimeZoneEvent(errorResults));
                        }
                        else {
                            //Unknown Error
                            errorResults.setError("error_unknown");
                            // The exception's localized message is preferred; the resource string
                            // is used only when it is null.
                            String message=e.getLocalizedMessage();
                            if (message!=null) {
                                errorResults.setErrorMessage(message);
                            }
                            else {
                                errorResults.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new TimeZoneEvent(errorResults));
                        }
                    }

                    // Intentionally empty: every outcome is already reported from onNext or
                    // onError.
                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Non-static inner class, so each event keeps a reference to the GetTimeZonesCall that created
     * it, and creating one elsewhere needs an enclosing instance. The wrapped data may be a
     * success body, a decoded server error, or an error built locally in onError.
     */
    public class TimeZoneEvent{
        TimeZoneData timeZoneData;

        public TimeZoneEvent(TimeZoneData timeZoneData)
        {
            this.timeZoneData = timeZoneData;
        }

        public TimeZoneData getTimeZoneData()
        {
            return timeZoneData;
        }
    }
}
