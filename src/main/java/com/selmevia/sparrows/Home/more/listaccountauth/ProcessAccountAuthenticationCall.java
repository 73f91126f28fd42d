/*
 * Submits a decision on one user's account authentication and publishes the outcome on the
 * application's RxBus. The constructor stores the user id, status and reason, then immediately
 * sends them as form parameters with the stored access token as a Bearer header. The request runs
 * on a new thread and its result is delivered on the Android main thread. Success and every
 * failure kind are sent as an AuthenticationEvent wrapping a SimpleResults, so subscribers handle
 * one event type and check its error fields.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ProcessAccountAuthenticationCall extends BaseCall {

    /**
     * Converted to text when the parameter map is built.
     */
    int userId;
    String status;
    String reason;

    public ProcessAccountAuthenticationCall(int userId, String status, String reason){
        this.userId=userId;
        this.status=status;
        this.reason=reason;
        // Construction triggers the network request; there is no separate start call.
        onRun();
    }
    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenation with an empty string turns the number into text, so userId 42 is sent as
        // "42".
        params.put("userId", userId + "");
        params.put("status", status);
        // Status and reason are passed through as given, without checking them here.
        params.put("reason", reason);

        RetrofitApiInterface service = ApiClient.getClient().create(RetrofitApiInterface.class);
        // Held as final for use inside the anonymous observer on the main thread.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        service.processAuthentication("Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN),params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The server's result is forwarded as is, whether or not it reports an
                        // error itself.
                        _rxBus.send(new AuthenticationEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Default result, either replaced by the parsed error body or filled with
                        // a code and message, so each failure path sends exactly one event.
                        SimpleResults results = new SimpleResults();

                        // HTTP status failures keep the server's own error details by parsing its
                        // error body into SimpleResults with the client's converter.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    results = errorConverter.convert(errorBody);
                                    _rxBus.send(new AuthenticationEvent(results));
                                }else{
                                    results.setError("error_unknown");
                                    String value = e.getLocalizedMessage();
                                    if (value != null) {
                                        results.setError_message(value);
                                    } else {
                                        // Messages come from the application instance, since this
                                        // call is given no Context of its own.
                                        results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new AuthenticationEvent(results));
                                }

                            } catch (IOException | RuntimeException ex) {
                                ex.printStackTrace();
                                results.setError("error_unknown");
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new AuthenticationEvent(results));
                            }
                        }else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new AuthenticationEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            results.setError("error_wrong_json");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new AuthenticationEvent(results));
                        } else if (e instanceof ConnectException) {
                            results.setError("error_no_connection");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AuthenticationEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AuthenticationEvent(results));
                        } else {
                            results.setError("error_unknown");
                            String value = e.getLocalizedMessage();
                            if (value != null) {
                                results.setError_message(value);
                            } else {
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new AuthenticationEvent(results));
                        }


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Inner, non-static event wrapper, so each instance also refers to the call that created it.
     */
    public class AuthenticationEvent {
        SimpleResults simpleResults;

        public AuthenticationEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

         /**
          * Public accessor, so subscribers outside this package can read the result.
          */
         public SimpleResults getSimpleResults() {
             return simpleResults;
         }
    }
}
