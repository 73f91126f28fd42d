/*
 * Fetches a user's VRO details by id and posts the result as a GetUserVRODataEvent on the
 * application RxBus. Constructing the call stores the id, builds a bearer header from the saved
 * access token and starts the request at once through onRun. The request goes through the client
 * from getClientCommon, while HTTP error bodies are parsed with a converter taken from getClient.
 * Success and each failure path produce a VROUser event; failures carry an error code and a
 * user-facing message.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.VROUser;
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

public class GetUserVRODetailsCall extends BaseCall {
    private final String accessToken;
    private String userID;

    public GetUserVRODetailsCall(String userID) {
        super();
        this.userID = userID;
        // The token is read from preferences once, here, so later token changes do not affect this
        // instance.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Called last so the id and header are set before the request is built.
        onRun();
    }

    @Override
    public void onRun() {
        // The request uses the getClientCommon client, unlike the converter built in onError,
        // which comes from getClient.
        RetrofitApiInterface apiInterface = ApiClient.getClientCommon().create(RetrofitApiInterface.class);
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String, String> params = new HashMap<>();
        // The constructor's userID is sent under the "id" key.
        params.put("id", userID);

        // Work runs on a new thread per call; results and errors are delivered on the main thread,
        // where the bus events are sent.
        apiInterface.getUserVROInfo(accessToken,params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<VROUser>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull VROUser vroUser) {
                        _rxBus.send(new GetUserVRODataEvent(vroUser));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The local variable has the same name as its class, so from here on
                        // VROUser means this instance and any static VROUser member is hidden
                        // inside this method.
                        VROUser VROUser = new VROUser();
                        if (e instanceof HttpException) {
                            try {
                                // The error body is parsed into VROUser, the same type as a
                                // success, so subscribers read error and errorMessage from one
                                // model.
                                Converter<ResponseBody, VROUser> errorConverter =
                                                ApiClient.getClient()
                                                        .<VROUser>responseBodyConverter(VROUser.class,
                                                                new Annotation[0]);

                                // For an HTTP error the body may be null; checking it before
                                // conversion turns a missing body into an unknown error instead of
                                // a parse failure.
                                okhttp3.ResponseBody errorResponse = ((HttpException) e).response().errorBody();

                                if (errorResponse != null) {
                                    // The server's parsed body replaces the empty local model, so
                                    // its own error fields are what subscribers read.
                                    VROUser = errorConverter.convert(errorResponse);
                                    _rxBus.send(new GetUserVRODataEvent(VROUser));
                                } else {
                                    VROUser.setError("error_unknown");
                                    // With no body, the exception's own message is used, and the
                                    // generic string is used only when that message is null.
                                    String eMessage = e.getLocalizedMessage();
                                    if (eMessage != null) {
                                        VROUser.setErrorMessage(eMessage);
                                    } else {
                                        VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetUserVRODataEvent(VROUser));
                                }
                            } catch (IOException | RuntimeException el) {
                                el.printStackTrace();
                                VROUser.setError("error_wrong_json");
                                VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new GetUserVRODataEvent(VROUser));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            VROUser.setError("error_socket_timed_out");
                            VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new GetUserVRODataEvent(VROUser));
                        } else if (e instanceof IllegalStateException) {
                            VROUser.setError("error_wrong_json");
                            VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new GetUserVRODataEvent(VROUser));
                        } else if (e instanceof ConnectException) {
                            VROUser.setError("error_no_connection");
                            VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetUserVRODataEvent(VROUser));
                        } else if (e instanceof UnknownHostException) {
                            VROUser.setError("error_no_connection");
                            VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetUserVRODataEvent(VROUser));
                        } else {
                            VROUser.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                VROUser.setErrorMessage(errorMessage);
                            } else {
                                VROUser.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetUserVRODataEvent(VROUser));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Carries the VROUser to bus subscribers; as a non-static inner class, each instance holds a
     * reference to the call that created it.
     */
    public class GetUserVRODataEvent {
        private VROUser vroUser;

        public GetUserVRODataEvent(VROUser vroUser) {
            this.vroUser = vroUser;
        }

        public VROUser getVROUser() {
            return vroUser;
        }
    }
}
