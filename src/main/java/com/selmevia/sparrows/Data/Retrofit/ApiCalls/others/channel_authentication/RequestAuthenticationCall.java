/*
 * Submits an authentication request for a channel and posts the server's SimpleResults, or a
 * locally built error result, to the RxBus as an AuthenticationRequestEvent. The constructor
 * stores the form values and bearer token and then calls onRun. onRun normalizes the mobile
 * number, picks the fields to send by ownerType, and fires requestAuthentication on a new thread
 * with results delivered on the main thread. This call holds no Context; localized error strings
 * come from the SparrowApplication instance instead. Failures are mapped to error codes and
 * messages, so listeners get an AuthenticationRequestEvent for them too.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication;

import com.selmevia.sparrows.R;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

import io.reactivex.Observable;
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

public class RequestAuthenticationCall extends BaseCall {
    private final String name;
    private final String channelId;
    private final String countryCode;
    private final String ownerType;
    /**
     * Not final because onRun replaces it with the value returned by
     * GlobalMethods.removeZerosIfAny.
     */
    private String mobile;
    private final String address;
    private final String passportDetails;
    private final String accessToken;

    /**
     * The token is read from shared preferences once, here; onRun is called last so every form
     * field is already set.
     */
    public RequestAuthenticationCall(String name, String channelId, String countryCode, String ownerType, String mobile, String address, String passportDetails) {
        this.name = name;
        this.channelId = channelId;
        this.countryCode = countryCode;
        this.ownerType = ownerType;
        this.mobile = mobile;
        this.address = address;
        this.passportDetails = passportDetails;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {
        // Null or empty numbers skip removeZerosIfAny and go into the map as given.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        HashMap<String,String> param = new HashMap<>();
        // ownerType must be non-null, since equals is called on it directly. "O" sends name,
        // channelId, ownerType, countryCode, mobile and address.
        if (ownerType.equals("O")) {
            param.put("name", name);
            param.put("channelId", channelId);
            param.put("ownerType", ownerType);
            param.put("countryCode", countryCode);
            param.put("mobile", mobile);
            param.put("address", address);
        } else if (ownerType.equals("I")) {
            param.put("name", name);
            param.put("channelId", channelId);
            param.put("ownerType", ownerType);
            param.put("countryCode", countryCode);
            param.put("address", address);
            param.put("mobile", mobile);
            param.put("passportDetails", passportDetails);
        } else {
            param.put("channelId", channelId);
        }

        // Only the key names are logged, not their values.
        Log.e("AuthenticationCalL",param.keySet() + " PARAM");
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The whole form travels in this one map; there is no separate channel argument as in the
        // listing calls.
        Observable<SimpleResults> call = apiService.requestAuthentication(accessToken, param);

        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The server's result is forwarded unchanged.
                        _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Filled only by branches that build their own error; note the message
                        // setter here is setError_message.
                        SimpleResults simpleResults = new SimpleResults();
                        // HTTP failures: the error body is parsed into SimpleResults with the
                        // client's converter and sent as is; with no body, error_unknown is set
                        // with the exception's message, or with the generic text when that is
                        // null.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> convertor = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if(errorBody != null) {
                                    SimpleResults errorResponse = convertor.convert(errorBody);
                                    _rxBus.send(new AuthenticationRequestEvent(errorResponse));
                                }
                                else {
                                    simpleResults.setError("error_unknown");
                                    final String errorMessage = e.getLocalizedMessage();
                                    if(errorMessage != null) {
                                        simpleResults.setError_message(errorMessage);
                                    } else {
                                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                                }

                            } catch (IOException | RuntimeException exc) {
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                                exc.printStackTrace();
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                        }
                        else if(e instanceof ConnectException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                        }
                        else if(e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                        }
                        else {
                            simpleResults.setError("error_unknown");
                            final String errorMessage = e.getLocalizedMessage();
                            if(errorMessage != null) {
                                simpleResults.setError_message(errorMessage);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new AuthenticationRequestEvent(simpleResults));
                        }
                    }

                    // Nothing happens on completion because onNext has already sent the event.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Non-static inner class, so each event references its RequestAuthenticationCall. It carries
     * either the server's result or an error-filled SimpleResults, and listeners tell them apart
     * by the error fields.
     */
    public class AuthenticationRequestEvent {
        SimpleResults simpleResults;

        public AuthenticationRequestEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
