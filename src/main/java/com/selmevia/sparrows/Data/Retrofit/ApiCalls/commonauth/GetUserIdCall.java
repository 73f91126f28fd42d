/*
 * Looks up a user on the server by a name value and delivers the outcome as a UserIDEvent on the
 * application's RxBus. The constructor captures the saved access token as a bearer header and
 * immediately calls onRun, so creating an instance is what starts the request. The request runs on
 * a new thread and is observed on the Android main thread. There the observer turns either the
 * parsed response or any failure into a UserIdData and posts it. Subscribers tell success from
 * failure by the model's contents, because both outcomes arrive in the same event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.UserIdData;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetUserIdCall extends BaseCall {
    /**
     * Read once at construction, so a token saved to preferences after this point is not seen by
     * this instance; the value is the stored token prefixed with "Bearer ", the HTTP bearer
     * scheme.
     */
    private final String accessToken;
    private String userId;

    public GetUserIdCall(String userId) {
        this.userId = userId;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun runs only after both fields are assigned; moving this call above the assignments
        // would send a null name and a header without the token.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        // The constructor's userId argument is sent under the "name" key, not under an id key.
        params.put("name", userId);

        RetrofitApiInterface apiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        // Every event from this call, success or failure, goes through the single application-wide
        // bus fetched here.
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The network work runs on a freshly created thread for each call, and observeOn moves
        // onNext and onError to the main thread, so bus subscribers receive events there.
        apiInterface.getUserByName(accessToken, params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserIdData>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UserIdData userIdData) {
                        _rxBus.send(new UserIDEvent(userIdData));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A fresh model with a null user is filled with an error code and message
                        // below, so subscribers can treat a null user as a failure.
                        UserIdData userIdData = new UserIdData();
                        userIdData.setUser(null);

                        if (e instanceof HttpException) {
                            try {
                                // An HTTP error body is parsed with the same model as a success,
                                // so subscribers read the server's error fields from one type.
                                Converter<ResponseBody, UserIdData> errorConverter =
                                                ApiClient.getClient()
                                                        .<UserIdData>responseBodyConverter(UserIdData.class,
                                                                new Annotation[0]);
                                userIdData = errorConverter.convert(((HttpException) e).response().errorBody());

                                // The parsed server body replaces the local model, so the error
                                // fields sent here come from the server rather than from this
                                // method.
                                _rxBus.send(new UserIDEvent(userIdData));
                            } catch (IOException | RuntimeException el) {
                                el.printStackTrace();
                                userIdData.setError("error_wrong_json");
                                userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                _rxBus.send(new UserIDEvent(userIdData));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            userIdData.setError("error_socket_timed_out");
                            userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new UserIDEvent(userIdData));
                        } else if (e instanceof IllegalStateException) {
                            userIdData.setError("error_wrong_json");
                            userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new UserIDEvent(userIdData));
                        } else if (e instanceof ConnectException) {
                            userIdData.setError("error_no_connection");
                            userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UserIDEvent(userIdData));
                        } else if (e instanceof UnknownHostException) {
                            userIdData.setError("error_no_connection");
                            userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new UserIDEvent(userIdData));
                        } else {
                            userIdData.setError("error_unknown");
                            // Falls back to the generic string when the throwable carries no
                            // message, so the error message is never left null on this path.
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                userIdData.setErrorMessage(errorMessage);
                            } else {
                                userIdData.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new UserIDEvent(userIdData));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps the result for the bus; as a non-static inner class, each event keeps a reference to
     * the GetUserIdCall that created it.
     */
    public class UserIDEvent {
        private UserIdData userIdData;

        public UserIDEvent(UserIdData userIdData) {
            this.userIdData = userIdData;
        }

        public UserIdData getUserData() {
            return userIdData;
        }
    }
}
