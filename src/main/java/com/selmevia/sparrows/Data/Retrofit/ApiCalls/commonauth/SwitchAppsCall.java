/*
 * Requests an app switch for a given access token and broadcasts the outcome on the application
 * RxBus as a SwitchAppEvent. Building the object starts the request at once, because the
 * constructor stores the Bearer header value and the context and then calls onRun. The network
 * work runs on a new thread and the callbacks run on the Android main thread. Each emitted result
 * becomes one event carrying the parsed LoggedUserData. A failure becomes one event carrying a
 * LoggedUserData with an error code and a localized message.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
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

import retrofit2.HttpException;

public class SwitchAppsCall extends BaseCall {

    /**
     * Holds the full Authorization value, which is the caller's token with a "Bearer " prefix; a
     * null token becomes the text "Bearer null".
     */
    private String accessToken;

    /**
     * Used only in onError to look up localized error strings, so it must still resolve resources
     * when the request fails.
     */
    private Context context;

    public SwitchAppsCall(Context context, String access_token) {
        this.context = context;
        this.accessToken = "Bearer " + access_token;
        // The fields are assigned before this call because onRun reads accessToken right away.
        onRun();
    }

    @Override
    public void onRun() {
        // Builds the service from the basic client, while HTTP error bodies below are parsed with
        // the converter of getClient().
        RetrofitApiInterface apiClient = ApiClient.getClientBasic().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // subscribeOn runs the request on a fresh thread and observeOn moves every callback to the
        // main thread, so bus events are sent from there. The observer returned by subscribeWith
        // is not kept, so nothing here disposes the request.
        apiClient.switchApps(this.accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoggedUserData>() {
                    @Override
                    public void onNext(LoggedUserData loggedUserData) {
                        _rxBus.send(new SwitchAppEvent(loggedUserData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starts from a result whose token, refresh token, user and type are all
                        // null, so listeners can tell a failure from a login. Every branch below
                        // adds an error code and message to it.
                        LoggedUserData errorResult = new LoggedUserData();
                        errorResult.setAccessToken(null);
                        errorResult.setRefreshToken(null);
                        errorResult.setLoggedUser(null);
                        errorResult.setTokenType(null);
                        // The branches exclude each other and end in a catch-all else, so each
                        // failure posts exactly one event. For example, a timed-out read lands in
                        // the second branch with code error_socket_timed_out.
                        if (e instanceof HttpException) {
                            try {
                                errorResult = (LoggedUserData) ApiClient.getClient()
                                        .responseBodyConverter(LoggedUserData.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new SwitchAppEvent(errorResult));
                            } catch (IOException | RuntimeException eIO) {
                                eIO.printStackTrace();
                                errorResult.setError("error_unknown");
                                errorResult.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new SwitchAppEvent(errorResult));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            errorResult.setError("error_socket_timed_out");
                            errorResult.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new SwitchAppEvent(errorResult));
                        } else if (e instanceof IllegalStateException) {
                            errorResult.setError("error_wrong_json");
                            errorResult.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new SwitchAppEvent(errorResult));
                        } else if (e instanceof ConnectException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SwitchAppEvent(errorResult));
                        } else if (e instanceof UnknownHostException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SwitchAppEvent(errorResult));
                        } else {
                            errorResult.setError("error_unknown");
                            // Prefers the throwable's own message and falls back to the generic
                            // string only when that message is null.
                            String eMsg = e.getLocalizedMessage();
                            if (eMsg != null) {
                                errorResult.setErrorMessage(eMsg);
                            } else {
                                errorResult.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new SwitchAppEvent(errorResult));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, not a static one, so each event keeps a reference to the call that
     * created it and, through it, to the context.
     */
    public class SwitchAppEvent {

        private LoggedUserData loggedUserData;

        public SwitchAppEvent(LoggedUserData loggedUserData) {
            this.loggedUserData = loggedUserData;
        }

        public LoggedUserData getLoggedUserData() {
            return loggedUserData;
        }
    }
}
