/*
 * Registers a new user from a full name, password and mobile number, and posts the outcome on the
 * application RxBus as a RegisterEvent. The constructor stores the inputs and calls onRun. onRun
 * normalizes the mobile number, builds the form with the client credentials and sends it through
 * getClient() without an access token. Listeners get the server response on the main thread. On
 * failure they get a SimpleResults holding an error code and a message looked up through the
 * stored context.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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

import retrofit2.HttpException;

public class UserRegisterCall extends BaseCall {
    /**
     * Sent as client_id with every registration request.
     */
    final static String CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * Sent as client_secret with every registration request.
     */
    final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private final String fullName;
    private final String password;
    private final String mobileCode;
    /**
     * Not final, because onRun overwrites it with the normalized number.
     */
    private String mobile;
    /**
     * Needed only in onError, to resolve localized messages.
     */
    private Context context;

    public UserRegisterCall(Context context, String fullName, String password, String mobileCode, String mobile) {
        this.context = context;
        this.fullName = fullName;
        this.password = password;
        this.mobileCode = mobileCode;
        this.mobile = mobile;
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // Null or empty numbers skip removeZerosIfAny and are sent as they are. Because the field
        // is overwritten, a second call to onRun would pass the already processed value through it
        // again.
        if (this.mobile != null && !this.mobile.isEmpty()) {
            this.mobile = GlobalMethods.removeZerosIfAny(this.mobile);
        }
        params.put("client_id", CLIENT_ID);
        params.put("client_secret", CLIENT_SECRET);
        params.put("full_name", this.fullName);
        params.put("password", this.password);
        params.put("mobile_country_code", this.mobileCode);
        params.put("mobile", this.mobile);
        // No Authorization header is sent; registration relies only on the form parameters.
        RetrofitApiInterface apiClient = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request runs on a new thread and the callbacks run on the main thread; the
        // disposable is not kept.
        apiClient.registerUser(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        _rxBus.send(new RegisterEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each failure branch fills this empty result with an error code and
                        // message.
                        SimpleResults errorResult = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // Replaces the empty result with the server's error body. If
                                // conversion throws IOException, the trace is printed and an
                                // unknown-error event is posted.
                                errorResult = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new RegisterEvent(errorResult));

                            } catch (IOException | RuntimeException eIO) {
                                eIO.printStackTrace();
                                errorResult.setError("error_unknown");
                                errorResult.setError_message(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new RegisterEvent(errorResult));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            errorResult.setError("error_socket_timed_out");
                            errorResult.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new RegisterEvent(errorResult));
                        }
                        else if (e instanceof IllegalStateException) {
                            errorResult.setError("error_wrong_json");
                            errorResult.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new RegisterEvent(errorResult));
                        }
                        else if (e instanceof ConnectException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new RegisterEvent(errorResult));
                        }
                        else if (e instanceof UnknownHostException) {
                            errorResult.setError("error_no_connection");
                            errorResult.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new RegisterEvent(errorResult));
                        }
                        else {
                            errorResult.setError("error_unknown");
                            // The throwable's message wins when present; only a null message uses
                            // the generic string.
                            String eMsg = e.getLocalizedMessage();
                            if (eMsg != null) {
                                errorResult.setError_message(eMsg);
                            } else {
                                errorResult.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new RegisterEvent(errorResult));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event keeps its call, and that call's context, reachable.
     */
    public class RegisterEvent {

        private SimpleResults simpleResults;

        public RegisterEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getRegisterResults() {
            return this.simpleResults;
        }
    }
}
