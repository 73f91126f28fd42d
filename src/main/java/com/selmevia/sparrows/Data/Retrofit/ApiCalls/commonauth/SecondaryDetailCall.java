/*
 * Submits a secondary login detail, an email address or a phone number, for the signed-in user,
 * and posts the outcome on the app-wide RxBus as an EventModel tagged with the request type. The
 * constructor captures the inputs and a Bearer token, then starts onRun. onRun picks the map
 * fields by type and calls secondaryLogin with an explicit endpoint path. The request runs on a
 * new thread, and callbacks and bus posts happen on the main thread. Each failure is mapped to a
 * SimpleResults with an error code and message, so it still reaches subscribers as an event.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.EventModel;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * The constructor sends the request, so each instance makes one submission.
 */
public class SecondaryDetailCall extends BaseCall {

 private String mobileCode ;
    private String mobile ;
    private String email ;
    /**
     * Decides which fields are sent and is copied into each EventModel; it must be non-null,
     * because onRun calls equalsIgnoreCase on it.
     */
    private String type ;
 /**
  * Bearer header built once from the stored ACCESS_TOKEN value.
  */
 private final String accessToken;
    public SecondaryDetailCall(String mobileCode, String email, String mobile,String type) {
        this.mobileCode = mobileCode;
        this.email = email;
        this.mobile = mobile;
        this.type = type;
        // Assigned before onRun so the header is ready when the request is built.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {

        // The number is rewritten even on the email path, where it is not sent.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        HashMap<String, String> map = new HashMap<>();
        // The match ignores case, so "Email", "email" or "EMAIL" sends only the email. Any other
        // value, for example "Mobile", sends mobile_country_code and mobile and no email.
        if (type.equalsIgnoreCase("Email")) {
            map.put("email", email);
        } else {
            map.put("mobile_country_code", mobileCode);
            map.put("mobile", mobile);
        }

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The endpoint path is passed as an argument next to the token and the map.
        api.secondaryLogin(accessToken, "common_users/verfiy_secondraylogin",map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The type travels with the result so subscribers of EventModel, which
                        // SecondaryOTPCall also posts, can tell which request it belongs to.
                        rxBus.send(new EventModel(simpleResults, type));
                    }

                    @Override
                    public void onError(Throwable throwie) {
                        SimpleResults simpleResults = new SimpleResults();
                        // A non-2xx reply is parsed as SimpleResults and posted like a success. If
                        // the conversion throws, a wrong-format error is posted.
                        if (throwie instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[]{});
                                simpleResults = converter.convert(((HttpException) throwie).response().errorBody());
                                rxBus.send(new EventModel(simpleResults, type));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // convert threw before assigning, so the fresh object from above
                                // gets the wrong-JSON code and message.
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                rxBus.send(new EventModel(simpleResults, type));
                            }
                        } else if (throwie instanceof SocketTimeoutException) {
                            // Each of the remaining branches posts one event with the same type as
                            // a successful reply.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new EventModel(simpleResults, type));
                        } else if (throwie instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new EventModel(simpleResults, type));
                        } else if (throwie instanceof ConnectException) {
                            // Shares its code and message with the UnknownHostException branch.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new EventModel(simpleResults, type));
                        } else if (throwie instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new EventModel(simpleResults, type));
                        } else {
                            simpleResults.setError("error_unknown");
                            // The exception's text is used if present; when it is null, the
                            // generic resource string is used.
                            String msg = throwie.getLocalizedMessage();
                            if (msg != null) {
                                simpleResults.setError_message(msg);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new EventModel(simpleResults, type));
                        }
                    }

                    // Completion adds no event.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
