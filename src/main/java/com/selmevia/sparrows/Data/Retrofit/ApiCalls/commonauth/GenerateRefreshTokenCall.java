/*
 * Requests a refresh token for a client id and client secret, authorized with the access token
 * currently stored. It posts the outcome on the application's RxBus as a NewRefreshTokenEvent.
 * Constructing the object captures the inputs and the token and runs onRun immediately. onRun
 * sends the two form fields on a new thread and handles the reply on the main thread. Success
 * forwards the server's ApplicationTokenData, and each failure becomes an ApplicationTokenData
 * with a null token, an error code and a message, sent through the same event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.ApplicationTokenData;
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
import java.util.HashMap;

import retrofit2.HttpException;

public class GenerateRefreshTokenCall extends BaseCall {
    private String clientId;
    private String clientSecret;
    /**
     * Computed once in the constructor. String concatenation turns a null stored token into
     * "Bearer null".
     */
    private final String accessToken;

    public GenerateRefreshTokenCall(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Because the request starts from the constructor, merely creating this object sends it,
        // and the fields above must be set first.
        onRun();
    }

    @Override
    public void onRun() {
        // Only client_id and client_secret go in the form. The access token travels separately as
        // the first argument of the request method.
        HashMap<String, String> fieldsMap = new HashMap<>();
        fieldsMap.put("client_id", clientId);
        fieldsMap.put("client_secret", clientSecret);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request runs on a newly created thread, and every callback below runs on the Android
        // main thread.
        retrofitApiInterface.generateRefreshToken(accessToken, fieldsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ApplicationTokenData>() {
                    @Override
                    public void onNext(ApplicationTokenData applicationTokenData) {
                        // The decoded reply is forwarded without being inspected.
                        _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApplicationTokenData applicationTokenData = new ApplicationTokenData();
                        // Failures start from an object with no token, so handlers can treat a
                        // null token as failure.
                        applicationTokenData.setToken(null);
                        // The first match wins. An HTTP error status is decoded from its error
                        // body to keep the server's error code, and a successful decode replaces
                        // the null-token object entirely.
                        if (e instanceof HttpException) {
                            try {
                                applicationTokenData = (ApplicationTokenData) ApiClient.getClient()
                                        .responseBodyConverter(ApplicationTokenData.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                            } catch (IOException | RuntimeException mIOException) {
                                mIOException.printStackTrace();
                                applicationTokenData.setError("error_unknown");
                                applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            applicationTokenData.setError("error_socket_timed_out");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));

                        } else if (e instanceof IllegalStateException) {
                            applicationTokenData.setError("error_wrong_json");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));

                        } else if (e instanceof ConnectException) {
                            applicationTokenData.setError("error_no_connection");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                        } else if (e instanceof UnknownHostException) {
                            applicationTokenData.setError("error_no_connection");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                        } else {
                            // Remaining errors use their localized message if it is non-null, and
                            // the generic unknown-error text otherwise.
                            String error = e.getLocalizedMessage();
                            applicationTokenData.setError("error_unknown");
                            if (error != null) {
                                applicationTokenData.setErrorMessage(error);
                            } else {
                                applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new NewRefreshTokenEvent(applicationTokenData));
                        }

                    }

                    // Nothing happens on completion, so events come only from onNext and onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This event carries the same payload type as the access-token event but is a distinct inner
     * class, so bus listeners can tell the two requests apart by type.
     */
    public class NewRefreshTokenEvent {
        private ApplicationTokenData applicationTokenData;

        public NewRefreshTokenEvent(ApplicationTokenData applicationTokenData) {
            this.applicationTokenData = applicationTokenData;
        }

        public ApplicationTokenData getTokenResults() {
            return applicationTokenData;
        }
    }
}
