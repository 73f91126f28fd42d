/*
 * Checks a username with the server and posts the answer as a CheckUsernameEvent on the
 * application RxBus. The constructor prefixes the name with "@", keeps the user id and a flag that
 * decides whether the id is sent, builds the bearer header and calls onRun at once. onRun sends
 * the field map on a new thread and handles the reply on the Android main thread. It forwards
 * either the server's CheckUsernameModel or a local one whose data is null and whose error fields
 * describe the failure. Success and failure share one event type, so subscribers check the error
 * fields.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.CheckUsernameModel;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

public class CheckUsernameCall extends BaseCall {

    /**
     * Used to resolve the localized error strings in onError.
     */
    private Context context;
    private String userName;
    private final String accessToken;
    private String userId;
    private boolean isIdRequired;
    public CheckUsernameCall(Context context, String userName,String userId,boolean isIdRequired) {
        this.context = context;
        // The "@" is added here, so callers pass the bare name, and "sam" is sent as "@sam".
        this.userName = "@" + userName;
        this.userId = userId;
        this.isIdRequired = isIdRequired;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Called last, because onRun reads every field set above.
        onRun();
    }

    @Override
    public void onRun() {

        HashMap<String,String> map = new HashMap<>();
        map.put("user_name",userName);
        // When isIdRequired is false, the map holds only user_name and no user_id key is sent.
        if(isIdRequired) {
            map.put("user_id", userId);
        }
        RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request runs on a new thread, and onNext and onError arrive on the main thread.
        api.checkUsername(accessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CheckUsernameModel>() {
                    @Override
                    public void onNext(@NonNull CheckUsernameModel checkUsernameModel) {
                        _rxBus.send(new CheckUsernameEvent(checkUsernameModel));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        CheckUsernameModel results = new CheckUsernameModel();
                        // Data is cleared so that a locally built failure carries only the error
                        // code and message.
                        results.setData(null);
                        if (e instanceof HttpException) {
                            //Convert the error body to our pojo
                            Converter<ResponseBody, CheckUsernameModel> errorConverter = ApiClient.getClient().responseBodyConverter(CheckUsernameModel.class, new Annotation[0]);
                            try {
                                // The HTTP error body is parsed into a CheckUsernameModel, and the
                                // server's own reply is posted.
                                CheckUsernameModel errorResponse = errorConverter.convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new CheckUsernameEvent(errorResponse));

                            } catch (IOException | RuntimeException e1) {
                                // In this file, a failure to read or parse the body is reported as
                                // "error_unknown" with the generic message, while the branches
                                // below each give their own specific code.
                                e1.printStackTrace();
                                results.setError("error_unknown");
                                results.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new CheckUsernameEvent(results));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new CheckUsernameEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            results.setError("error_wrong_json");
                            results.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new CheckUsernameEvent(results));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both map to
                            // "error_no_connection".
                            results.setError("error_no_connection");
                            results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CheckUsernameEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CheckUsernameEvent(results));
                        } else {
                            // Unmatched errors use the throwable's localized message if there is
                            // one, and otherwise the generic string.
                            results.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage != null){
                                results.setErrorMessage(localizedMessage);
                            }else {
                                results.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new CheckUsernameEvent(results));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The bus payload. As a non-static inner class, it also holds a reference to its call.
     */
    public class CheckUsernameEvent {
        private CheckUsernameModel checkUsernameModel;

        public CheckUsernameEvent(CheckUsernameModel checkUsernameModel) {
            this.checkUsernameModel = checkUsernameModel;
        }

        public CheckUsernameModel getCheckUsernameResults() {
            return checkUsernameModel;
        }
    }
}
