/*
 * Asks the server to unblock one user and publishes the result on the application's RxBus as an
 * UnBlockedUserEvent wrapping a SimpleResults. The constructor stores the Context and the target
 * user id, builds the bearer header from the saved access token, then calls onRun right away, so
 * creating an instance is what sends the request. onRun posts the id under the key "uId", runs the
 * request on a new thread and handles its results on the main thread. Failures are not thrown to
 * the caller. Instead they become a SimpleResults carrying an error code and a localized message,
 * published the same way as a success.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.block;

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

import retrofit2.HttpException;

public class UnBlockUserCall extends BaseCall {

    Context context;
    /**
     * userId is sent as given. accessToken holds "Bearer " plus the stored token.
     */
    private String accessToken, userId;

    public UnBlockUserCall(Context context, String userId) {
        this.context = context;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.userId = userId;
        // Both fields are assigned before this call because onRun reads them.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        new HashMap<>();


        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        // The request body has one entry: uId mapped to the user being unblocked. A null userId
        // goes into the map unchanged.
        HashMap<String, String> params = new HashMap<>();
        params.put("uId", userId);
        // The work runs on a new thread, and callbacks arrive on the main thread, which is where
        // the bus events are sent.
        rai.unblockUser(accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {


                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // A successful response is forwarded unchanged; subscribers read its
                        // fields to learn the outcome.
                        _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fresh result object that the non-HTTP branches fill with an error code
                        // and a message.
                        SimpleResults results = new SimpleResults();

                        // The HTTP error body is converted into SimpleResults so the server's own
                        // error fields reach subscribers. If conversion throws an IOException,
                        // a generic unknown error is published.
                        if (e instanceof HttpException) {
                            try {
                                results = (SimpleResults) ApiClient
                                        .getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                            } catch (IOException | RuntimeException ex) {
                                // A RuntimeException during conversion takes the same fallback as
                                // an IOException, so a failed parse still produces an event.
                                ex.printStackTrace();
                                results.setError("error_unknown");
                                results.setError_message(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts get their own code so the screen can show the
                            // slow-connection text.
                            results.setError("error_socket_timed_out");
                            results.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as error_wrong_json with the
                            // invalid-format message.
                            results.setError("error_wrong_json");
                            results.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both map to
                            // error_no_connection with the same message.
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                        } else {
                            results.setError("error_unknown");
                            // For an unclassified error, the exception's localized message is used
                            // when present. Otherwise the generic unknown-error text is shown.
                            String message = e.getLocalizedMessage();
                            if (message != null)
                                results.setError_message(message);
                            else
                                results.setError_message(context.getString(R.string.unknown_error_please));
                            _rxBus.send(new UnBlockUserCall.UnBlockedUserEvent(results));
                        }

                    }

                    // Completion publishes nothing, because onNext has already sent the event.
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Bus payload. As a non-static inner class, it keeps a reference to the UnBlockUserCall that
     * built it.
     */
    public class UnBlockedUserEvent {
        SimpleResults results;

        public UnBlockedUserEvent(SimpleResults results) {
            this.results = results;
        }

        public SimpleResults getResults() {
            return results;
        }
    }
}
