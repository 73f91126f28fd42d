/*
 * Asks the server to mark one broadcast post as finished and reports the outcome as a
 * MarkBroadcastFinishedEvent on the application's RxBus. Creating the object is enough to start
 * the request, because the constructor builds the bearer header from the saved access token and
 * then calls onRun. onRun sends the request on a new thread and handles the reply on the Android
 * main thread. There it wraps either the server's SimpleResults or a locally built SimpleResults,
 * which carries an error code and a localized message, and sends it on the bus. Success and
 * failure post the same event type, so subscribers read the SimpleResults to tell them apart.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast;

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

public class MarkBroadcastFinishedCall extends BaseCall {
    /**
     * Used only to look up localized error strings in onError.
     */
    private Context context;
    private String accessToken;
    private String postId;

    public MarkBroadcastFinishedCall(Context context, String postId) {
        this.context = context;
        this.postId = postId;
        // The stored token gets a "Bearer " prefix, so a stored "abc123" becomes "Bearer abc123".
        // onRun is called last because it reads accessToken and postId.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        // A new service proxy is created from the shared ApiClient on every run.
        RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn moves the network work to a new thread and observeOn brings onNext and
        // onError back to the main thread, so bus events and getString calls happen there.
        DisposableObserver<SimpleResults> observer = api.markBroadcastFinished(accessToken, postId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        // A successful reply is forwarded unchanged, and the subscriber decides
                        // whether it carries an error.
                        _rxBus.send(new MarkBroadcastFinishedEvent(simpleResults));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        SimpleResults results = new SimpleResults();
                        // The branches test the throwable's type. ConnectException and
                        // UnknownHostException both end as "error_no_connection", and anything
                        // unmatched falls to "error_unknown".
                        if (e instanceof HttpException) {
                            //Convert the error body to our pojo
                            Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                            // The client's own converter parses the error body into the same
                            // SimpleResults shape as a success reply, and anything it throws is
                            // caught below.
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                // When there is a body, the server's parsed reply is posted
                                // instead of the local results object. When there is none, the
                                // exception's localized message, or a generic string if that is
                                // null, fills the error.
                                if(errorBody != null) {
                                    SimpleResults errorResponse = errorConverter.convert(errorBody);
                                    _rxBus.send(new MarkBroadcastFinishedEvent(errorResponse));
                                }else {
                                    results.setError("error_unknown");
                                    String localizedMessage = e.getLocalizedMessage();
                                    if(localizedMessage != null){
                                        results.setError_message(localizedMessage);
                                    }else {
                                        results.setError_message(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new MarkBroadcastFinishedEvent(results));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // A body that cannot be read or parsed, such as an HTML error
                                // page, is reported as "error_server_html".
                                results.setError("error_server_html");
                                results.setError_message(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new MarkBroadcastFinishedEvent(results));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new MarkBroadcastFinishedEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            results.setError("error_wrong_json");
                            results.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new MarkBroadcastFinishedEvent(results));
                        } else if (e instanceof ConnectException) {
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new MarkBroadcastFinishedEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new MarkBroadcastFinishedEvent(results));
                        } else {
                            results.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage != null){
                                results.setError_message(localizedMessage);
                            }else {
                                results.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new MarkBroadcastFinishedEvent(results));
                        }
                    }

                    // Nothing is sent on completion, because the single reply has already arrived
                    // through onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }





    /**
     * Wraps the result for the bus. As a non-static inner class, each event also keeps a reference
     * to the call that created it.
     */
    public class MarkBroadcastFinishedEvent {

        private SimpleResults simpleResults;

        public MarkBroadcastFinishedEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getResults() {
            return simpleResults;
        }
    }
}
