/*
 * Asks the server for a new access token using a client id, a client secret and a refresh token.
 * It posts the result on the application's RxBus as a NewAccessTokenEvent carrying
 * ApplicationTokenData. The constructor stores the inputs, builds the Authorization value from the
 * access token currently stored, and starts the request at once through onRun. The reply arrives
 * on the main thread. On failure, listeners get an ApplicationTokenData whose token is null and
 * whose error fields give the cause, and nothing in this class stores the returned token.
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

public class GenerateAccessTokenCall extends BaseCall {
    private String clientId;
    private String clientSecret;
    private String refreshToken;
    /**
     * This field is final and fixed at construction, so a retry needs a new instance to pick up a
     * token stored later.
     */
    private final String accessToken;

    public GenerateAccessTokenCall(String clientId, String clientSecret, String refreshToken) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.refreshToken = refreshToken;
        // String concatenation turns a null stored token into the text "Bearer null" instead of
        // throwing.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun is called last so that every field it reads is already set.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> fieldsMap = new HashMap<>();
        fieldsMap.put("client_id", clientId);
        fieldsMap.put("client_secret", clientSecret);
        // The refresh token goes under the key "refreshToken", unlike the snake_case keys beside
        // it.
        fieldsMap.put("refreshToken", refreshToken);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The network work runs on a new thread and the callbacks run on the Android main thread,
        // so the event is posted from the main thread.
        retrofitApiInterface.generateAccessToken(accessToken, fieldsMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ApplicationTokenData>() {
                    @Override
                    public void onNext(ApplicationTokenData applicationTokenData) {
                        // A successful reply is forwarded as it is, and the handler checks the
                        // token and error fields itself.
                        _rxBus.send(new NewAccessTokenEvent(applicationTokenData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ApplicationTokenData applicationTokenData = new ApplicationTokenData();
                        // Every locally built failure has a null token, so a handler can test the
                        // token alone.
                        applicationTokenData.setToken(null);
                        // An HTTP error body is decoded into ApplicationTokenData to keep the
                        // server's own error code. A decoded body replaces this object, so its
                        // token then comes from that body.
                        if (e instanceof HttpException) {
                            try {
                                applicationTokenData = (ApplicationTokenData) ApiClient.getClient()
                                        .responseBodyConverter(ApplicationTokenData.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new NewAccessTokenEvent(applicationTokenData));
                            } catch (IOException | RuntimeException mIOException) {
                                mIOException.printStackTrace();
                                applicationTokenData.setError("error_unknown");
                                applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new NewAccessTokenEvent(applicationTokenData));

                            }

                        } else if (e instanceof SocketTimeoutException) {
                            applicationTokenData.setError("error_socket_timed_out");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new NewAccessTokenEvent(applicationTokenData));

                        } else if (e instanceof IllegalStateException) {
                            applicationTokenData.setError("error_wrong_json");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new NewAccessTokenEvent(applicationTokenData));

                        } else if (e instanceof ConnectException) {
                            applicationTokenData.setError("error_no_connection");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new NewAccessTokenEvent(applicationTokenData));
                        } else if (e instanceof UnknownHostException) {
                            applicationTokenData.setError("error_no_connection");
                            applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new NewAccessTokenEvent(applicationTokenData));
                        } else {
                            // Any other exception shows its localized message when there is one,
                            // and the generic unknown-error text otherwise.
                            String error = e.getLocalizedMessage();
                            applicationTokenData.setError("error_unknown");
                            if (error != null) {
                                applicationTokenData.setErrorMessage(error);
                            } else {
                                applicationTokenData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new NewAccessTokenEvent(applicationTokenData));
                        }

                    }

                    // Completion posts nothing, so handlers hear only from onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This inner class holds the token data. Bus listeners pick it out by type and read the data
     * through getTokenResults.
     */
    public class NewAccessTokenEvent {
        private ApplicationTokenData applicationTokenData;

        public NewAccessTokenEvent(ApplicationTokenData applicationTokenData) {
            this.applicationTokenData = applicationTokenData;
        }

        public ApplicationTokenData getTokenResults() {
            return applicationTokenData;
        }
    }
}
