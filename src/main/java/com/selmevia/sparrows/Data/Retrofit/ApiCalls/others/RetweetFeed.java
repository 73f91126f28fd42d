/*
 * Sends a repost request for a single post and reports the outcome on the app-wide RxBus as a
 * RetweetEvent. The constructor stores the context and post id, builds a Bearer header from the
 * stored access token and calls onRun, so creating an instance starts the request. The call runs
 * on a new thread and its handlers run on the main thread. Success and each failure branch all
 * send a RetweetEvent holding a SimpleResults; failures fill error and error_message rather than
 * reaching subscribers as a Throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;

public class RetweetFeed extends BaseCall {

    /**
     * Used only in onError to look up localized error messages, so it must still be usable when
     * the request finishes.
     */
    private Context context;
    private String accessToken = "";
    private String postId = "";

    public RetweetFeed(Context context, String postId) {

        this.context = context;
        this.postId = postId;

        // The token is read once here, so a token stored later does not affect this instance.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        // onRun is called last because field initializers leave postId and accessToken as "" until
        // the lines above run; calling it earlier would send those empty defaults.
        onRun();

    }

    @Override
    public void onRun() {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> params = new HashMap<>();

        // The post id is the only form parameter, under the server key channelUsersPostId.
        params.put("channelUsersPostId", postId);

        Observable<SimpleResults> resultrepost = ApiClient.getClient().create(RetrofitApiInterface.class)
                .repost(accessToken, params);

        // subscribeOn keeps the network call off the main thread, and observeOn moves the handlers
        // back to it, where context.getString and rxBus.send are called.
        resultrepost.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(@NonNull SimpleResults results) {
                        rxBus.send(new RetweetEvent(results));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Starts empty; each non-HTTP branch fills it with an error code and a
                        // localized message.
                        SimpleResults results = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // For a non-2xx reply, the error body is decoded with the client's
                                // own converter, so the server's error fields reach the subscriber
                                // unchanged.
                                results = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[]{})
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(new RetweetEvent(results));

                            } catch (IOException | RuntimeException e1) {
                                // If the error body cannot be parsed, an unknown error is sent for
                                // this attempt.
                                e1.printStackTrace();
                                // If convert threw, results was never reassigned, so this fills
                                // the empty object created above.
                                results.setError("error_unknown");
                                results.setError_message(context.getString(R.string.unknown_error_please));
                                rxBus.send(new RetweetEvent(results));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setError_message(context.getString(R.string.error_connection_slow));
                            rxBus.send(new RetweetEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                            results.setError("error_wrong_json");
                            results.setError_message(context.getString(R.string.invalid_json_format));
                            rxBus.send(new RetweetEvent(results));
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            // ConnectException and UnknownHostException map to the same code and
                            // message, so receivers cannot tell them apart.
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new RetweetEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            results.setError("error_no_connection");
                            results.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new RetweetEvent(results));
                        } else {
                            // String.valueOf turns a null message into the text "null" instead of
                            // handing null to Log.e.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            results.setError("error_unknown");
                            results.setError_message(context.getString(R.string.unknown_error_please));
                            rxBus.send(new RetweetEvent(results));
                        }
                    }

                    // Nothing is done here; the single response is fully handled in onNext or
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A distinct type lets receivers on the shared bus pick out repost results. As a non-static
     * inner class, each event keeps a reference to its RetweetFeed and, through it, to the
     * context.
     */
    public class RetweetEvent {

        private SimpleResults simpleResults;

        public RetweetEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
