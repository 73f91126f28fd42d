/*
 * Sends an account-deactivation request for the signed-in user and reports the outcome on the
 * application's RxBus as a DeactivateUserEvent. The constructor captures the credentials and the
 * stored access token, then calls onRun at once. onRun builds the form fields, runs the request
 * off the main thread and handles the reply on the main thread. Success and every failure reach
 * listeners through the same event type. On failure the SimpleResults holds only an error code and
 * a user-facing message instead of a server payload.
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
import java.util.Map;

import retrofit2.HttpException;

public class DeactivateUserCall extends BaseCall {
    /**
     * Used only to look up localized error strings in onError, so it must stay valid until the
     * request finishes.
     */
    private Context context;
    private String mobile;
    private String password;
    private String accessToken;
    private String regType;

    public DeactivateUserCall(Context context, String mobile,String regType, String password) {
        this.context = context;
        this.mobile = mobile;
        this.password = password;
        this.regType=regType;
        // The token is read once, here, and passed to the request exactly as stored, with no
        // prefix added. A token saved later does not affect this instance.
        accessToken = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts as soon as the object is built, so every field onRun reads must be
        // assigned above this call.
        onRun();
    }

    @Override
    public void onRun() {

        Map<String , String> fieldsMap = new HashMap<>();
        // regType must be non-null, because equals is called on it whenever mobile is non-empty.
        // The identifier goes through removeZerosIfAny only for the "mobile" type, and a null or
        // empty mobile is sent unchanged.
        if(mobile!=null && !mobile.isEmpty() && regType.equals("mobile")){
            mobile=GlobalMethods.removeZerosIfAny(mobile);
        }
        fieldsMap.put("reg_type",regType);
        // the identifier is sent under the key named by the registration type
        fieldsMap.put(regType,mobile);
        fieldsMap.put("password",password);
        // The request always marks the deactivation with the fixed value "U".
        fieldsMap.put("deactivated_by","U");



        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // subscribeOn runs the network call on a newly created thread, and observeOn moves every
        // callback to the Android main thread, so listeners may update views directly.
        retrofitApiInterface.deactivateAccount(accessToken,fieldsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // The server's reply is forwarded untouched, so the listener reads its
                        // error fields to tell a rejection from a success.
                        _rxBus.send(new DeactivateUserEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimpleResults simpleResults = new SimpleResults();
                        // The checks run in this order and the first match wins. An HTTP error
                        // status still carries a body, which the client's own converter decodes
                        // into SimpleResults so the server's error code and message reach the
                        // listener.
                        if (e instanceof HttpException) {
                            try {
                                simpleResults = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new DeactivateUserEvent(simpleResults));
                            } catch (IOException | RuntimeException mIOException) {
                                mIOException.printStackTrace();
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new DeactivateUserEvent(simpleResults));

                            }

                        } else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new DeactivateUserEvent(simpleResults));

                        } else if (e instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new DeactivateUserEvent(simpleResults));

                        } else if (e instanceof ConnectException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new DeactivateUserEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new DeactivateUserEvent(simpleResults));
                        } else {
                            // Any other exception uses its own localized message, or the generic
                            // unknown-error text when that message is null.
                            String error = e.getLocalizedMessage();
                            simpleResults.setError("error_unknown");
                            if (error != null) {
                                simpleResults.setError_message(error);
                            } else {
                                simpleResults.setError_message(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new DeactivateUserEvent(simpleResults));
                        }
                    }

                    // Nothing is posted here, so listeners get events only from onNext and
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner class, so each event keeps a reference to the DeactivateUserCall that sent
     * it. Subscribers pick it out of the bus by its type.
     */
    public class DeactivateUserEvent {
        private SimpleResults simpleResults;

        public DeactivateUserEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getDeactivateResults() {
            return simpleResults;
        }
    }
}
