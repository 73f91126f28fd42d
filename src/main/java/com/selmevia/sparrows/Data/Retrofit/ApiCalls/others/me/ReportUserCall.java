/*
 * Sends a report about a user, together with a reason, to the server and publishes the outcome on
 * the shared RxBus as a ReportUserEvent. The constructor captures the context, the target id, the
 * reason and the access token, then calls onRun right away. onRun packs the id and reason into a
 * map and sends it with the bearer token on a new thread. The reply is handled on the main thread.
 * The server's SimpleResults, a decoded error body, or a locally built error result is each
 * published through the same event type. The Context is used only to resolve error message
 * strings.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ReportUserCall extends BaseCall{

    private String userId;
    private String reason;
    /**
     * Assigned only in the constructor; it holds the full header value, prefix included.
     */
    private String accessToken;
    /**
     * Needed when the reply arrives, since every error branch resolves its message through it.
     */
    private Context context;

    public ReportUserCall(Context context, String userId, String reason)
    {
        this.userId=userId;
        this.accessToken="Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.reason=reason;
        this.context=context;
        // Called after every field is assigned, because onRun reads userId, reason and
        // accessToken.
        onRun();
    }

    @Override
    public void onRun()
    {
        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();

        // A fresh map is built on each run with exactly two entries. HashMap accepts null values,
        // so a null userId or reason is put in as is.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("reason", reason);

        // subscribeOn starts the call on a newly created thread, and observeOn delivers onNext and
        // onError on the main thread, where the bus sends and getString calls happen.
        ApiClient.getClient().create(RetrofitApiInterface.class).reportUser(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults)
                    {
                        _rxBus.send(new ReportUserEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Used only when no server error body is decoded; otherwise the decoded
                        // object is sent instead.
                        SimpleResults errorResults=new SimpleResults();
                        if (e instanceof HttpException) {
                            // We had non-2XX http error
                            try {
                                // A non-2xx reply with a body is decoded into SimpleResults and
                                // published like a success, carrying the server's own error
                                // fields.
                                Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody responseBody =((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    SimpleResults results=converter.convert(responseBody);
                                    _rxBus.send(new ReportUserEvent(results));
                                }
                                else {
                                    // No body to decode: "error_unknown" with the exception's
                                    // message, or the generic string when that message is null.
                                    errorResults.setError("error_unknown");
                                    String message=e.getLocalizedMessage();
                                    if (message!=null) {
                                        errorResults.setError_message(message);
                                    }
                                    else {
                                        errorResults.setError_message(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new ReportUserEvent(errorResults));
                                }

                            } catch (IOException | RuntimeException ex) {
                                // An IOException or RuntimeException while reading or decoding the
                                // error body is printed and still reported, so the listener is not
                                // left without an event.
                                ex.printStackTrace();
                                errorResults.setError("error_unknown");
                                errorResults.setError_message(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new ReportUserEvent(errorResults));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            //Connection Slow
                            errorResults.setError("error_socket_timed_out");
                            // Timeouts have their own code, distinct from the no-connection cases
                            // below.
                            errorResults.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new ReportUserEvent(errorResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            //Invalid JSON
                            errorResults.setError("error_wrong_json");
                            errorResults.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new ReportUserEvent(errorResults));
                        }
                        else if (e instanceof ConnectException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            errorResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportUserEvent(errorResults));
                        }
                        else if (e instanceof UnknownHostException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            // Same code and message as the ConnectException branch, so listeners
                            // cannot tell these two causes apart.
                            errorResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportUserEvent(errorResults));
                        }
                        else {
                            //Unknown Error
                            errorResults.setError("error_unknown");
                            // The exception's localized message is used when present, and the
                            // resource string only when it is null.
                            String message=e.getLocalizedMessage();
                            if (message!=null) {
                                errorResults.setError_message(message);
                            }
                            else {
                                errorResults.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ReportUserEvent(errorResults));
                        }
                    }

                    // Empty: onNext and onError already publish every result.
                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Non-static inner class holding the call's outcome, which is either the server's result or a
     * locally built error. Each instance keeps a reference to the ReportUserCall that created it.
     */
    public class ReportUserEvent{
        SimpleResults simpleResults;

        public ReportUserEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
