/*
 * Verifies a one-time code sent to a secondary phone number and posts the outcome on the app-wide
 * RxBus as an EventModel. The constructor stores the number, code, type and a Bearer token, then
 * runs onRun. onRun sends the three mobile fields to the verify_secondary_mobile path on a new
 * thread and delivers callbacks on the main thread. The reply and each failure are wrapped in a
 * SimpleResults and posted with the type, using the same event class that SecondaryDetailCall
 * posts.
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
 * The constructor fires the request, so each instance verifies one code.
 */
public class SecondaryOTPCall extends BaseCall {


    private String mobileCode ;
    private String mobile ;
    /**
     * Not sent to the server; only copied into each EventModel so subscribers can match the result
     * to this request.
     */
    private String type ;
    /**
     * The code entered by the user, sent as mobile_otp.
     */
    private String mobileOtp ;

    /**
     * Bearer header built once at construction from the stored ACCESS_TOKEN value.
     */
    private final String accessToken;

    public SecondaryOTPCall(String mobileCode, String mobile, String otp,String type)
    {
        this.mobileCode = mobileCode;
        this.mobile = mobile;
        this.mobileOtp = otp;
        this.type = type;
        // Assigned before onRun, which passes it as the first argument.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        onRun();
    }

    @Override
    public void onRun() {

        // The rewritten number is what the server receives.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        HashMap<String, String> map = new HashMap<>();

        // All three fields are put unconditionally, nulls included.
        map.put("mobile_country_code", mobileCode);
        map.put("mobile", mobile);
        map.put("mobile_otp", mobileOtp);

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The endpoint path is passed explicitly along with the token and map.
        api.secondaryOtp(accessToken,"common_users/verify_secondary_mobile",map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The reply is forwarded as received, tagged with the type.
                        rxBus.send(new EventModel(simpleResults, type));
                    }

                    @Override
                    public void onError(Throwable throwie) {
                        SimpleResults simpleResults = new SimpleResults();
                        // A non-2xx reply is parsed as SimpleResults and posted like a success. If
                        // the conversion throws, a wrong-JSON error is posted.
                        if (throwie instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[]{});
                                simpleResults = converter.convert(((HttpException) throwie).response().errorBody());
                                rxBus.send(new EventModel(simpleResults, type));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // convert threw before assigning, so the setters act on the fresh
                                // object created above.
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                rxBus.send(new EventModel(simpleResults, type));
                            }
                        } else if (throwie instanceof SocketTimeoutException) {
                            // Each remaining branch posts exactly one event, so no failure goes
                            // unreported.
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
                            // The exception's text is preferred; a null message falls back to the
                            // generic resource string.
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
