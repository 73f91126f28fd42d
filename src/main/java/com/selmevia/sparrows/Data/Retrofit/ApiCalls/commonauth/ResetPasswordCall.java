/*
 * Sends a password change for the signed-in user and posts the result on the app-wide RxBus as a
 * ResetPasswordEvent. The constructor reads the stored access token, builds a Bearer header and
 * immediately calls onRun. onRun assembles the form map and runs the Retrofit call on a new
 * thread, with callbacks on the main thread. Each outcome, the server reply or a mapped failure,
 * becomes one event holding a SimpleResults. Unlike the resend call, the event carries none of the
 * request details, and error strings come from the Context passed in.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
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

/**
 * The constructor fires the request, so one instance corresponds to one password change attempt.
 */
public class ResetPasswordCall extends BaseCall {


    private String mobile;
    private String oldPass;
    private String newPass;
    private String countryCode;
    private String email;
    /**
     * Kept until the request ends so onError can read error strings from it; it must still be
     * usable when the callback runs.
     */
    private Context context;
    /**
     * Fixed at construction from the value stored under ACCESS_TOKEN, so a token saved afterwards
     * is not used by this instance.
     */
    private final String accessToken;

    public ResetPasswordCall(Context mContext, String mobile, String email, String oldPass, String newPass, String countryCode) {
        this.context = mContext;
        this.mobile = mobile;
        this.email = email;
        this.oldPass = oldPass;
        this.newPass = newPass;
        this.countryCode = countryCode;

        // Must be assigned before onRun, which passes it as the header argument.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();

    }

    @Override
    public void onRun() {

        HashMap<String, String> map = new HashMap<>();

        if (mobile != null && !mobile.isEmpty()) {
            // The rewritten number replaces the field before it is put into the map.
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }

        map.put("mobile", mobile);
        map.put("email", email);
        // The current password is sent under the key "password".
        map.put("password", oldPass);
        map.put("new_password", newPass);
        // The new password fills both new_password and confirm_password, so the confirmation the
        // server receives always matches.
        map.put("confirm_password", newPass);

        // The country code is added only when it is non-empty, while mobile and email are put even
        // when null.
        if (countryCode != null && countryCode.length() > 0)
            map.put("mobile_country_code", countryCode);


        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The Bearer token is the first argument and the form map the second.
        api.resetPassword(accessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults resetPasswordResults) {
                        // The reply is forwarded as received, without checking its error fields.
                        rxBus.send(new ResetPasswordCall.ResetPasswordEvent(resetPasswordResults));
                    }

                    @Override
                    public void onError(Throwable throwie) {
                        SimpleResults simpleResults = new SimpleResults();
                        // A non-2xx reply is parsed as SimpleResults and posted like a success. If
                        // the conversion throws, an error event is posted instead.
                        if (throwie instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[]{});
                                simpleResults = converter.convert(((HttpException) throwie).response().errorBody());
                                rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // convert threw before assigning, so these setters act on the
                                // fresh SimpleResults created above.
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                                rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                            }
                        } else if (throwie instanceof SocketTimeoutException) {
                            // Each remaining branch also posts one event, so every failure reaches
                            // subscribers.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                            rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                        } else if (throwie instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                            rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                        } else if (throwie instanceof ConnectException) {
                            // Same code and message as UnknownHostException below, so the two
                            // cases look identical to a subscriber.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                        } else if (throwie instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                        } else {
                            simpleResults.setError("error_unknown");
                            // The exception's text is used when present; when it is null, the
                            // generic resource string is used instead.
                            String msg = throwie.getLocalizedMessage();
                            if (msg != null) {
                                simpleResults.setError_message(msg);
                            } else {
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new ResetPasswordCall.ResetPasswordEvent(simpleResults));
                        }
                    }

                    // Completion posts nothing; the single event from onNext or onError is the
                    // result.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Non-static inner class, so it holds a reference to the ResetPasswordCall that created it.
     */
    public class ResetPasswordEvent {
        private SimpleResults simpleResults;

        public ResetPasswordEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        /**
         * Returns either the server's body or the object filled in by onError.
         */
        public SimpleResults getResetPasswordResults() {
            return simpleResults;
        }

    }
}
