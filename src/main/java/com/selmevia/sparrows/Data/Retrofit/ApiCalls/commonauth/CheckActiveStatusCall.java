/*
 * Asks the server whether the signed-in user is still active and posts the answer as a
 * CheckActiveStatusEvent on the application RxBus. Creating the object starts the request, because
 * the constructor builds the bearer header from the saved access token and then calls onRun. The
 * reply is handled on the Android main thread. On success the server's ActiveStatus is forwarded.
 * On failure, either the server's parsed error body is posted or a local ActiveStatus with a null
 * status and an error code. Each call ends in one event, so subscribers must check the error
 * fields before they trust the status.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ActiveStatus;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class CheckActiveStatusCall extends BaseCall {

    /**
     * Final, and set before onRun, which sends it as the only request argument. For example, a
     * stored "abc123" becomes "Bearer abc123".
     */
    private final String accessToken;

    public CheckActiveStatusCall() {
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        onRun();
    }

    @Override
    public void onRun() {

        RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Network work runs on a new thread, and the callbacks run on the main thread.
        api.isUserActive(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ActiveStatus>() {
                    @Override
                    public void onNext(@NonNull ActiveStatus activeStatus) {
                        // Success replies are posted as received.
                        _rxBus.send(new CheckActiveStatusEvent(activeStatus));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ActiveStatus results = new ActiveStatus();
                        // The status is cleared so that a locally built failure never carries a
                        // status value.
                        results.setStatus(null);
                        if (e instanceof HttpException) {
                            //Convert the error body to our pojo
                            Converter<ResponseBody, ActiveStatus> errorConverter = ApiClient.getClient().responseBodyConverter(ActiveStatus.class, new Annotation[0]);
                            try {
                                // When the HTTP error body parses as ActiveStatus, that parsed
                                // object is posted instead of the local one.
                                ActiveStatus errorResponse = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new CheckActiveStatusEvent(errorResponse));

                            } catch (IOException | RuntimeException e1) {
                                // A body that cannot be read or parsed is reported as
                                // "error_wrong_json".
                                e1.printStackTrace();
                                results.setError("error_wrong_json");
                                results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new CheckActiveStatusEvent(results));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts get their own code so that the slow-connection message can
                            // be shown.
                            results.setError("error_socket_timed_out");
                            results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new CheckActiveStatusEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            results.setError("error_wrong_json");
                            results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new CheckActiveStatusEvent(results));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException share
                            // "error_no_connection".
                            results.setError("error_no_connection");
                            results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CheckActiveStatusEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CheckActiveStatusEvent(results));
                        } else {
                            // Unmatched errors use the throwable's localized message when it has
                            // one, and otherwise a generic resource string.
                            results.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage != null){
                                results.setErrorMessage(localizedMessage);
                            }else {
                                results.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new CheckActiveStatusEvent(results));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The bus payload. It is a non-static inner class, so it also keeps a reference to its call.
     */
    public class CheckActiveStatusEvent {
        private ActiveStatus activeStatus;

        public CheckActiveStatusEvent(ActiveStatus activeStatus) {
            this.activeStatus = activeStatus;
        }

        public ActiveStatus getActiveStatus() {
            return activeStatus;
        }
    }
}
