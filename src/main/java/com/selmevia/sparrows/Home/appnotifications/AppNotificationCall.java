/*
 * Requests the app-notification summary from the server with the stored access token and posts the
 * outcome on the shared RxBus as an AppNotificationDataEvent. The request starts as soon as the
 * object is constructed. It runs on a new thread, and its callbacks run on the Android main
 * thread. A successful response is also saved as JSON in shared preferences under APP_NOTIF. A
 * failure is mapped to an AppNotificationData that carries an error code and a user-facing
 * message, so subscribers receive an event on failure as well as on success.
 */
package com.selmevia.sparrows.Home.appnotifications;

import com.selmevia.sparrows.R;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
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

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.HttpException;

public class AppNotificationCall extends BaseCall {

    /**
     * Kept from the constructor; onRun reads its strings through the application instance instead.
     */
    Context context;

    /**
     * Constructing the object fires the request at once. The returned disposable is not stored, so
     * nothing here can cancel it.
     */
    public AppNotificationCall(Context context) {
        this.context = context;
        onRun();
    }


    @Override
    public void onRun() {
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The Authorization header is "Bearer " followed by the token stored under ACCESS_TOKEN.
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .getAppNotifications("Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AppNotificationData>() {
                    @Override
                    public void onNext(AppNotificationData appNotificationData) {
                        Log.e("AppNotificationData", "" + appNotificationData);
                        Gson _gson = new Gson();
                        // The response is stored before the event is posted, so the saved copy is
                        // already current when subscribers handle the event.
                        String json = _gson.toJson(appNotificationData);
                        SharedPreference.getInstance().setStringPreference(SharedPreferenceKeys.APP_NOTIF, json);
                        _rxBus.send(new AppNotificationDataEvent(appNotificationData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("AppNotificationData", "" + "onError");
                        AppNotificationData data = new AppNotificationData();
                        // On an HTTP error status, the error body is parsed with ApiClient's
                        // converter into AppNotificationData, so the server's own error fields
                        // reach subscribers.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;

                            try {
                                Converter<ResponseBody, AppNotificationData> errorResponseConverter = ApiClient.getClient().responseBodyConverter(AppNotificationData.class, new Annotation[0]);
                                data = errorResponseConverter.convert(httpException.response().errorBody());
                                _rxBus.send(new AppNotificationDataEvent(data));


                            } catch (IOException | RuntimeException exception) {
                                // If the error body cannot be read or parsed, the result falls
                                // back to error_wrong_json with the invalid-JSON message.
                                exception.printStackTrace();
                                data = new AppNotificationData();
                                data.setError("error_wrong_json");
                                data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));

                                _rxBus.send(new AppNotificationDataEvent(data));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // A timeout is reported as error_socket_timed_out with the
                            // slow-connection message.
                            data.setError("error_socket_timed_out");
                            data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));

                            _rxBus.send(new AppNotificationDataEvent(data));

                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is treated as malformed JSON and gets the
                            // same code and message as an unparsable error body.
                            data.setError("error_wrong_json");
                            data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));

                            _rxBus.send(new AppNotificationDataEvent(data));

                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both map to
                            // error_no_connection with the same retry message.
                            data.setError("error_no_connection");
                            data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));

                            _rxBus.send(new AppNotificationDataEvent(data));
                        } else if (e instanceof UnknownHostException) {
                            data.setError("error_no_connection");
                            data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));

                            _rxBus.send(new AppNotificationDataEvent(data));
                        } else {
                            // For any other exception, its localized message is shown when
                            // present; otherwise a generic unknown-error string is used.
                            data.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null)
                                data.setErrorMessage(message);
                            else
                                data.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));

                            _rxBus.send(new AppNotificationDataEvent(data));

                        }

                    }

                    // Nothing is needed here, because the event was already posted in onNext or
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
