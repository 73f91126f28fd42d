/*
 * Requests the list of apps for an Android device and posts the outcome as a ListAppsEvent on the
 * application RxBus. The constructor keeps the caller's Context, builds a bearer header from the
 * saved access token and starts the request at once via onRun. Error messages are resolved through
 * that Context rather than through the application instance, so the context stays referenced until
 * the response or error arrives. On success, and on each failure path, one event is posted with
 * the same model type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ListAppsData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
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

public class ListAppsCall extends BaseCall {
    private final String accessToken;
    /**
     * Used only to resolve error strings in onError; the in-flight observer reaches it through
     * this call, so it is held for as long as the request runs.
     */
    private Context context;

    public ListAppsCall(Context context) {
        super();
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun comes after the context and token are assigned, since onError reads the context
        // and the request reads the token.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // The platform value is fixed to "android"; no other device type is ever sent from here.
        params.put("device_type", "android");

        // The request uses the getClientBasic client, while the error-body converter below comes
        // from getClient.
        RetrofitApiInterface apiInterface = ApiClient.getClientBasic().create(RetrofitApiInterface.class);
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        apiInterface.getAllApps(accessToken, params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListAppsData>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ListAppsData listAppsData) {
                        // Each success is logged at error level under the "ListAppsCall" tag
                        // before the event is posted.
                        Log.e("ListAppsCall", "onNext");
                        _rxBus.send(new ListAppsEvent(listAppsData));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        ListAppsData listAppsData = new ListAppsData();
                        // The app list is cleared so that a failure event never carries a list,
                        // and subscribers can treat a null list as a failure.
                        listAppsData.setAppList(null);
                        if (e instanceof HttpException) {
                            try {
                                // The error body is parsed as ListAppsData, like a success, so
                                // subscribers check one type for the server's error fields.
                                Converter<ResponseBody, ListAppsData> errorConverter =
                                                ApiClient.getClient()
                                                        .<ListAppsData>responseBodyConverter(ListAppsData.class,
                                                                new Annotation[0]);
                                // The server's parsed error body replaces the local model,
                                // including its app list field.
                                listAppsData = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new ListAppsEvent(listAppsData));
                            } catch (IOException | RuntimeException el) {
                                el.printStackTrace();
                                listAppsData.setError("error_unknown");
                                listAppsData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new ListAppsEvent(listAppsData));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            listAppsData.setError("error_socket_timed_out");
                            listAppsData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new ListAppsEvent(listAppsData));
                        } else if (e instanceof IllegalStateException) {
                            listAppsData.setError("error_wrong_json");
                            listAppsData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new ListAppsEvent(listAppsData));
                        } else if (e instanceof ConnectException) {
                            listAppsData.setError("error_no_connection");
                            listAppsData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ListAppsEvent(listAppsData));
                        } else if (e instanceof UnknownHostException) {
                            listAppsData.setError("error_no_connection");
                            listAppsData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ListAppsEvent(listAppsData));
                        } else {
                            listAppsData.setError("error_unknown");
                            // The exception's message is preferred, and the generic string is used
                            // only when that message is null.
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                listAppsData.setErrorMessage(errorMessage);
                            } else {
                                listAppsData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ListAppsEvent(listAppsData));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Carries the app list result to bus subscribers; each instance keeps a reference to the call
     * that created it.
     */
    public class ListAppsEvent {
        private ListAppsData listAppsData;

        public ListAppsEvent(ListAppsData listAppsData) {
            this.listAppsData = listAppsData;
        }

        public ListAppsData getListAppsData() {
            return listAppsData;
        }
    }
}
