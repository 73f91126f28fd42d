/*
 * Logs the current device out, or every session when asked, and posts a LogoutEvent on the
 * application RxBus. The constructor stores the device id, the Bearer-prefixed token and the
 * all-sessions flag, then calls onRun. onRun sends client_id and device_id, and adds logout_all
 * when the flag is set. Success and every failure path post the same event type, and each event
 * carries the prefixed token and the flag. Listeners therefore see which token and which mode a
 * result belongs to, even when the server call failed.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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

import retrofit2.HttpException;

public class UserLogoutCall extends BaseCall {

    /**
     * Stored with its "Bearer " prefix and handed to every LogoutEvent in that form; a token abc
     * is reported as "Bearer abc".
     */
    private final String accessToken;
    private String deviceId;
    /**
     * When true, the request adds logout_all=1; when false, the key is left out rather than sent
     * as 0.
     */
    private boolean isLogoutFromAll;


    public UserLogoutCall(String deviceId, String accessToken, boolean isLogoutFromAll) {
        this.deviceId = deviceId;
        this.accessToken = "Bearer " + accessToken;
        this.isLogoutFromAll = isLogoutFromAll;
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("device_id", this.deviceId);
        if (this.isLogoutFromAll) {
            params.put("logout_all", "1");
        }
        // Each call to onRun builds a fresh service instance and a new subscription.
        RetrofitApiInterface apiClient = ApiClient.getClientBasic().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request runs on a new thread and the callbacks run on the main thread; the
        // disposable from subscribeWith is dropped.
        apiClient.userLogout(this.accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new LogoutEvent(simpleResults, accessToken, isLogoutFromAll));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An empty result that every failure branch fills with an error code and a
                        // localized message before posting.
                        SimpleResults errorResult = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // The error body is parsed with getClient()'s converter, although
                                // the request used getClientBasic(). If conversion throws
                                // IOException, a wrong-JSON error event is posted instead.
                                errorResult = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));

                            } catch (IOException | RuntimeException eIO) {
                                eIO.printStackTrace();
                                errorResult.setError("error_wrong_json");
                                errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            errorResult.setError("error_socket_timed_out");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                        }
                        else if (e instanceof IllegalStateException) {
                            errorResult.setError("error_wrong_json");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                        }
                        else if (e instanceof ConnectException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                        }
                        else if (e instanceof UnknownHostException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                        }
                        else {
                            errorResult.setError("error_unknown");
                            // A null localized message falls back to the generic unknown-error
                            // string.
                            String eMsg = e.getLocalizedMessage();
                            if (eMsg != null) {
                                errorResult.setError_message(eMsg);
                            } else {
                                errorResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new LogoutEvent(errorResult, accessToken, isLogoutFromAll));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event references its call. Besides the result, it carries
     * the request's prefixed token and all-sessions flag.
     */
    public class LogoutEvent {

        private SimpleResults simpleResults;
        private String accessToken;
        private boolean isLogoutFromAll;

        public LogoutEvent(SimpleResults simpleResults, String accessToken, boolean isLogoutFromAll) {
            this.simpleResults = simpleResults;
            this.accessToken = accessToken;
            this.isLogoutFromAll = isLogoutFromAll;
        }

        public SimpleResults getLogoutResults() {
            return this.simpleResults;
        }

        public String getAccessToken() {
            return this.accessToken;
        }

        public boolean isLogoutFromAll() {
            return this.isLogoutFromAll;
        }
    }
}
