/*
 * Registers a device id and device token for a client id with the server and posts the outcome as
 * a RegisterDeviceEvent on the application RxBus. The constructor stores the three values, builds
 * a bearer header from the saved access token and starts the request right away through onRun.
 * Success and failure are both carried as SimpleResults, whose message setter is setError_message.
 * Every branch of onError posts one event, so a failed request is always reported to subscribers.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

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

public class RegisterDeviceCall extends BaseCall {
    /**
     * Built once at construction from the stored token with the "Bearer " prefix, so a token saved
     * later is not used by this instance.
     */
    private final String accessToken;
    private String clientId;
    private String deviceId;
    private String deviceToken;

    public RegisterDeviceCall(String clientId, String deviceId, String deviceToken) {
        super();

        this.clientId = clientId;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Called after all four fields are assigned, because onRun reads each of them immediately.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // The three constructor values are sent under the keys client_id, device_id and
        // device_token.
        params.put("client_id", clientId);
        params.put("device_id", deviceId);
        params.put("device_token", deviceToken);

        RetrofitApiInterface apiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request runs on a new thread and its result is observed on the main thread, where
        // the bus event is sent.
        apiInterface.registerDevice(accessToken, params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull SimpleResults simpleResults) {
                        _rxBus.send(new RegisterDeviceEvent(simpleResults));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Unlike the other calls, nothing on this fresh model is cleared
                        // beforehand; only the error code and message are set below.
                        SimpleResults result = new SimpleResults();

                        if (e instanceof HttpException) {
                            try {
                                // The HTTP error body is parsed as SimpleResults, the same type as
                                // a success, so one event type carries both outcomes.
                                Converter<ResponseBody, SimpleResults> errorConverter =
                                                ApiClient.getClient()
                                                        .<SimpleResults>responseBodyConverter(SimpleResults.class,
                                                                new Annotation[0]);
                                // The parsed server body replaces the local model, so the server's
                                // own error fields reach subscribers.
                                result = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new RegisterDeviceEvent(result));
                            } catch (IOException | RuntimeException el) {
                                el.printStackTrace();
                                result.setError("error_unknown");
                                result.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new RegisterDeviceEvent(result));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            result.setError("error_socket_timed_out");
                            result.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new RegisterDeviceEvent(result));
                        } else if (e instanceof IllegalStateException) {
                            result.setError("error_wrong_json");
                            result.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new RegisterDeviceEvent(result));
                        } else if (e instanceof ConnectException) {
                            result.setError("error_no_connection");
                            result.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new RegisterDeviceEvent(result));
                        } else if (e instanceof UnknownHostException) {
                            result.setError("error_no_connection");
                            result.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new RegisterDeviceEvent(result));
                        } else {
                            result.setError("error_unknown");
                            // The exception's message is preferred, and the generic string is used
                            // only when that message is null.
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                result.setError_message(errorMessage);
                            } else {
                                result.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new RegisterDeviceEvent(result));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Carries the registration result to bus subscribers; as a non-static inner class, each
     * instance references the call that created it.
     */
    public class RegisterDeviceEvent {
        private SimpleResults simpleResults;

        public RegisterDeviceEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getRegisterDeviceResults() {
            return simpleResults;
        }
    }
}
