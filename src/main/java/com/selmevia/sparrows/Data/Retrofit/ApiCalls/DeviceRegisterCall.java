/*
 * Registers this device's push token with the server and records on the device whether that
 * succeeded. The constructor stores the token, the device id and the bearer token, then calls
 * onRun, which builds an observer, sends the registration map and subscribes. Results come back on
 * the main thread and are wrapped in DeviceRegister events on the RxBus. Building such an event
 * also updates the device_token_send flag in the FCM preferences. Failures become SimpleResults
 * with error codes and messages, and cancelDeviceRegisterCall disposes the stored observer so that
 * nothing more is delivered.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls;

import com.selmevia.sparrows.R;
import android.annotation.SuppressLint;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

public class DeviceRegisterCall extends BaseCall {

    private String accessToken;
    /**
     * Stays null until onRun assigns it; it is kept so that cancelDeviceRegisterCall can dispose
     * the request while it is in flight.
     */
    private DisposableObserver<SimpleResults> disposableObserver = null;
    private final String deviceId;

    private String deviceToken;

    /**
     * Outer state that each DeviceRegister event writes and then saves to preferences. It keeps
     * its previous value when a result has neither a success nor an error message.
     */
    private boolean deviceTokenSend = false;

    public DeviceRegisterCall(String deviceToken, String deviceId) {
        this.deviceToken = deviceToken;
        this.deviceId = deviceId;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request is sent as part of construction, after all fields have been assigned.
        onRun();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The observer is created before the request is built, so the field is already set when
        // subscribeWith attaches it below.
        disposableObserver = new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(@NonNull SimpleResults simpleResults) {
                Log.e("onNext", "DeviceRegisterCall");
                _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Error messages come from the application instance, because this call holds no
                // Context of its own.
                SimpleResults simpleResults = new SimpleResults();
                if (e instanceof HttpException) {
                    //We had non-2XX http error
                    try {
                        Converter<ResponseBody, SimpleResults> errorConverter =
                                ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                        // A non-2xx response is parsed from its error body with the client's own
                        // converter, so the server's messages reach the event.
                        ResponseBody errorBody = ((HttpException) e).response().errorBody();
                        simpleResults = errorConverter.convert(errorBody);
                        _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                    } catch (IOException | RuntimeException e1) {
                        // If reading or converting the body throws, a generic unknown error is
                        // reported instead, so an event is still posted.
                        e1.printStackTrace();
                        simpleResults.setError("error_unknown");
                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                        _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                    }
                } else if (e instanceof SocketTimeoutException) {
                    simpleResults.setError("error_socket_timed_out");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                    _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                } else if (e instanceof IllegalStateException) {
                    simpleResults.setError("error_wrong_json");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                    _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                } else if (e instanceof ConnectException) {
                    // Connect failures and unknown-host failures share the same code and message.
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                } else if (e instanceof UnknownHostException) {
                    simpleResults.setError("error_no_connection");
                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                } else {
                    // Other failures use their localized message when there is one; otherwise the
                    // generic unknown text is used.
                    simpleResults.setError("error_unknown");
                    String localMessage = e.getLocalizedMessage();
                    if (localMessage != null)
                        simpleResults.setError_message(localMessage);
                    else
                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                    _rxBus.send(new DeviceRegisterCall.DeviceRegister(simpleResults));
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The request sends a fixed client_id value together with the device id and token given to
        // the constructor.
        HashMap<String, String> registerMap = new HashMap<>();
        registerMap.put("client_id", "YOUR_CLIENT_ID");
        registerMap.put("device_id", deviceId);
        registerMap.put("device_token", deviceToken);

        // Logs only the key names, not the token values.
        Log.e("DeviceRegisterCall", registerMap.keySet() + " registerMap");

        // Uses getClientBasic rather than getClient. The request runs on a new thread, and results
        // arrive on the main thread.
        ApiClient.getClientBasic().create(RetrofitApiInterface.class).deviceRegister(accessToken, registerMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(disposableObserver);
    }

    /**
     * Disposing stops any later onNext or onError, so no DeviceRegister event, and therefore no
     * preference write, follows a cancel. Nothing happens while the observer is still null.
     */
    public void cancelDeviceRegisterCall()
    {
        if (disposableObserver != null)
            disposableObserver.dispose();
    }

    /**
     * Bus payload whose constructor also acts: it works out the registration flag and saves it.
     */
    public class DeviceRegister {
        SimpleResults simpleResults;

        public DeviceRegister(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
            String success_message = simpleResults.getSuccess_message();
            String error_message = simpleResults.getError_message();
            // A success message sets the flag to true even when an error message is also present.
            // For example, a null success with an error of "x" sets it to false, while two nulls
            // leave the last value, which is false on a fresh call.
            if (success_message != null)
                deviceTokenSend = true;
            else if (error_message != null)
                deviceTokenSend = false;
            // The flag is saved on every event, including when it was left unchanged.
            FCMSharedPreference.getInstance().setBooleanPreference("device_token_send", deviceTokenSend);

            Log.e("DeviceRegister Message", success_message + "\n" + error_message + "\n" + deviceTokenSend);
        }

    }


}
