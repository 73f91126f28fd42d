/*
 * Requests a password reset by mobile number or email and posts the result on the application's
 * RxBus as a ForgotPasswordEvent. The constructor stores the inputs and starts the request at once
 * through onRun. onRun picks the registration type from whichever identifier is non-empty, sends
 * the form fields off the main thread and delivers the reply on the main thread. Server replies
 * and locally built failures reach listeners through the same event, with each failure carried as
 * a SimpleResults holding only an error code and message. Localized messages come from the
 * application instance, so no Context is needed.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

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

public class ForgotPasswordCall extends BaseCall {
    private String mobile;
    private String email;
    private String countryCode;

    /**
     * mobile must be non-null, and so must email whenever mobile is empty, because onRun calls
     * isEmpty on them. mobile_country_code may be null.
     */
    public ForgotPasswordCall(String mobile, String email, String mobile_country_code) {
        this.mobile = mobile;
        this.email = email;
        this.countryCode = mobile_country_code;
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> fieldsMap = new HashMap<>();
        // type stays empty when both identifiers are empty, so the request then carries
        // reg_type="".
        String type = "";

        if (!mobile.isEmpty()) {
            type = "mobile";
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        } else if (!email.isEmpty()) {
            type = "email";
        }
        fieldsMap.put("reg_type", type);
        // Both identifiers are always sent, including the one that reg_type does not name.
        fieldsMap.put("mobile", mobile);
        fieldsMap.put("email", email);
        // When the country code is null or empty, its key is left out entirely instead of being
        // sent blank.
        if (countryCode != null && countryCode.length() > 0) {
            fieldsMap.put("mobile_country_code", countryCode);

        }

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // This endpoint takes no access token, so the fields map is the whole request. The network
        // work runs on a new thread, and the callbacks run on the main thread.
        retrofitApiInterface.forgotPassword(fieldsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Server replies are passed on unchanged, including ones that report an
                        // error in their own fields.
                        _rxBus.send(new ForgotPasswordEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimpleResults simpleResults = new SimpleResults();
                        // An HTTP error status is decoded from its error body into SimpleResults,
                        // so the server's own error code reaches the listener. The order of these
                        // checks decides which code is reported.
                        if (e instanceof HttpException) {
                            try {
                                simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new ForgotPasswordEvent(simpleResults));
                            } catch (IOException | RuntimeException mIOException) {
                                mIOException.printStackTrace();
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new ForgotPasswordEvent(simpleResults));

                            }

                        } else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new ForgotPasswordEvent(simpleResults));

                        } else if (e instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new ForgotPasswordEvent(simpleResults));

                        } else if (e instanceof ConnectException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ForgotPasswordEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ForgotPasswordEvent(simpleResults));
                        } else {
                            // Other failures use the exception's localized message when it has
                            // one, and the generic unknown-error text otherwise.
                            String error = e.getLocalizedMessage();
                            simpleResults.setError("error_unknown");
                            if (error != null) {
                                simpleResults.setError_message(error);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ForgotPasswordEvent(simpleResults));
                        }

                    }

                    // Nothing is posted on completion, so an event comes only from onNext or
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event keeps its ForgotPasswordCall instance reachable while
     * the event is held. Subscribers select it by type.
     */
    public class ForgotPasswordEvent {
        private SimpleResults simpleResults;

        public ForgotPasswordEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getForgotPasswordResults() {
            return simpleResults;
        }
    }
}
