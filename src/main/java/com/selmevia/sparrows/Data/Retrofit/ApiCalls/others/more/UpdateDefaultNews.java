/*
 * Saves whether the user wants default news channels turned on and broadcasts the server's reply
 * on the application's RxBus. The constructor reads the stored access token into a bearer header
 * and calls onRun directly, so the request is sent as soon as an instance exists. onRun first
 * turns the localized on and off labels into "1" and "0", then sends that value on a new thread
 * and handles the reply on the main thread. Every outcome, success or failure, reaches listeners
 * as an UpdateDefaultNewsEvent wrapping a SimpleResults, with failures described by an error code
 * and message on that object.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.more;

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

/**
 * Call :: To Update user's Preference for  Default News Channels
 */
public class UpdateDefaultNews extends BaseCall {

    /**
     * Holds the setting as given, usually the localized on or off label; onRun overwrites it with
     * "1" or "0" when it matches one of them.
     */
    private String summary;
    /**
     * Used both to read the on and off labels in onRun and to resolve error messages in onError.
     */
    Context context;
    /**
     * Set once in the constructor to "Bearer " followed by the stored access token.
     */
    private String accessToken;

    public UpdateDefaultNews(Context context, String summary) {
        this.context = context;
        this.summary = summary;

        String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.accessToken = "Bearer " + access_token;

        // Runs after summary and accessToken are assigned, since the request depends on both.
        onRun();
    }

    @Override
    public void onRun() {

        // Compares against the current locale's on and off strings, so a summary of "On" in an
        // English locale becomes "1"; any other value, including "1" itself, is sent unchanged. A
        // null summary would throw here, so callers must pass a value.
        if (summary.equals(context.getString(R.string.on))) {
            // The field itself is replaced, so a later onRun on the same instance sees "1" and
            // leaves it as is.
            summary = "1";
        } else if (summary.equals(context.getString(R.string.off))) {
            summary = "0";
        }

        HashMap<String, String> map = new HashMap<>();
        // The server receives the setting under is_default_news_active as "1", "0" or whatever
        // unmatched text was passed in.
        map.put("is_default_news_active", summary);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request runs on a new thread, and observeOn brings the callbacks back to the main
        // thread before events are posted.
        retrofitApiInterface.updateDefaultNews(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty result that each failure branch fills with an error code and
                        // message so listeners always get a SimpleResults.
                        SimpleResults simpleResults = new SimpleResults();

                        // Tried first because an HTTP error response may still carry a
                        // SimpleResults body with the server's own error fields.
                        if (e instanceof HttpException) {
                            try {
                                // Takes the converter from the shared client so the error body is
                                // parsed the same way as a normal reply.
                                Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                retrofit2.Response<?> response = ((HttpException) e).response();
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    // On success the server's parsed body replaces the empty model
                                    // and is posted as is.
                                    simpleResults = converter.convert(responseBody);
                                    rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                                } else {
                                    simpleResults.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        simpleResults.setError_message(message);
                                    } else {
                                        simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                                }

                            } catch (IOException | RuntimeException t) {
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(context.getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                                // The stack trace is printed only after the event has been posted.
                                t.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                            rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                        } else if (e instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                            rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                        } else if (e instanceof ConnectException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                        } else {
                            simpleResults.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                simpleResults.setError_message(message);
                            } else {
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new UpdateDefaultNewsEvent(simpleResults));
                        }
                    }

                    // Nothing to do here since the reply was already posted from onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Declared as a non-static inner class, so each event holds a reference to the
     * UpdateDefaultNews call that created it; listeners get the reply through getResults.
     */
    public class UpdateDefaultNewsEvent {

        SimpleResults simpleResults;

        public UpdateDefaultNewsEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getResults() {
            return simpleResults;
        }
    }
}
