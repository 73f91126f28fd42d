/*
 * Logs a user in with a mobile number or an email plus a password and posts the result as a
 * LoginEvent on the application RxBus. Unlike the calls that read a stored access token, it sends
 * no bearer header; the client credentials travel in the parameter map. The constructor stores the
 * inputs and calls onRun immediately. onRun normalizes the mobile number, chooses the registration
 * type and fires the request on a new thread, with results observed on the main thread. The
 * response and each failure path become a LoggedUserData event.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUserData;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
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

public class LoginCall extends BaseCall {
    /**
     * Used only to look up user-facing error messages in onError.
     */
    private final Context context;
    /**
     * Not final because onRun overwrites it with the normalized number, so a second onRun call
     * would normalize the already-normalized value.
     */
    private String mobile;
    private final String email;
    private final String password;
    private final String is_confirm;
    private String countryCode;

    public LoginCall(Context context, String mobile, String email, String password, String is_confirm, String countryCode) {
        super();
        this.context = context;
        this.mobile = mobile;
        this.email = email;
        this.password = password;
        this.is_confirm = is_confirm;
        this.countryCode = countryCode;
        // Every field is set before onRun starts, because onRun reads all of them immediately.
        onRun();
    }

    @Override
    public void onRun() {

        // Only a non-null, non-empty number is passed to removeZerosIfAny, and the result replaces
        // the stored number.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }

        // Stays empty when neither a mobile number nor an email is given.
        String reg_type = "";

        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");

        if (mobile != null && !mobile.isEmpty()) {
            reg_type = "mobile";
        } else if (!email.isEmpty()) {
            reg_type = "email";
        }

        params.put("reg_type", reg_type);
        // Mobile and email are both always put, even when one is empty or null, whichever reg_type
        // was chosen.
        params.put("mobile", mobile);
        params.put("email", email);
        params.put("password", password);
        params.put("is_confirm", is_confirm);

        // The country code key is left out of the map for null or empty input rather than being
        // sent empty.
        if (countryCode != null && countryCode.length() > 0) {
            params.put("mobile_country_code", countryCode);
        }

        RetrofitApiInterface apiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // loginUser takes only the parameter map; the request is made on a new thread and observed
        // on the main thread.
        apiInterface.loginUser(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<LoggedUserData>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull LoggedUserData loggedUserData) {
                        _rxBus.send(new LoginEvent(loggedUserData));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // All token, user and token-type fields are nulled, so a failure event
                        // carries no credentials and subscribers can test the access token for
                        // null.
                        LoggedUserData loggedUserData = new LoggedUserData();
                        loggedUserData.setAccessToken(null);
                        loggedUserData.setRefreshToken(null);
                        loggedUserData.setLoggedUser(null);
                        loggedUserData.setTokenType(null);
                        if (e instanceof HttpException) {
                            try {
                                // HTTP errors are parsed as LoggedUserData, so subscribers read
                                // server errors from the same type they use for success.
                                Converter<ResponseBody, LoggedUserData> errorConverter =
                                                ApiClient.getClient()
                                                        .<LoggedUserData>responseBodyConverter(LoggedUserData.class,
                                                                new Annotation[0]);
                                // The parsed server body replaces the local model, so the nulls
                                // set above are not what subscribers receive on this path.
                                loggedUserData = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new LoginEvent(loggedUserData));
                            } catch (IOException | RuntimeException el) {
                                el.printStackTrace();
                                loggedUserData.setError("error_unknown");
                                loggedUserData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new LoginEvent(loggedUserData));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            loggedUserData.setError("error_socket_timed_out");
                            loggedUserData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new LoginEvent(loggedUserData));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is treated as a malformed response and gets
                            // the wrong-JSON code.
                            loggedUserData.setError("error_wrong_json");
                            loggedUserData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new LoginEvent(loggedUserData));
                        } else if (e instanceof ConnectException) {
                            loggedUserData.setError("error_no_connection");
                            loggedUserData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new LoginEvent(loggedUserData));
                        } else if (e instanceof UnknownHostException) {
                            // A failed host lookup maps to the same no-connection code as a
                            // refused connection.
                            loggedUserData.setError("error_no_connection");
                            loggedUserData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new LoginEvent(loggedUserData));
                        } else {
                            loggedUserData.setError("error_unknown");
                            // The exception's message is used when present; otherwise the generic
                            // string fills the message so it is never null.
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                loggedUserData.setErrorMessage(errorMessage);
                            } else {
                                loggedUserData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new LoginEvent(loggedUserData));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Carries the login result to bus subscribers; as an inner class, each instance references the
     * LoginCall that posted it.
     */
    public class LoginEvent {
        private LoggedUserData loggedUserData;

        public LoginEvent(LoggedUserData loggedUserData) {
            this.loggedUserData = loggedUserData;
        }

        public LoggedUserData getLoggedUserData() {
            return loggedUserData;
        }
    }
}
