/*
 * Looks up users matching a text query and hands the outcome to listeners through the
 * application's RxBus rather than returning it. The constructor reads the stored access token,
 * builds the bearer header and then calls onRun, so creating an instance is what starts the
 * request. onRun sends the query as both the full-name and user-name parameters, runs the request
 * on a new thread and receives the result on the main thread. A success and each failure kind are
 * all wrapped in a GetUsersEvent around a Follower, with failures carried as an error code and
 * message set on that model.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.follower.Follower;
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

/**
 * Call :: Get Users which matches given Name/USername
 */
public class SearchUsersCall extends BaseCall {


    /**
     * Used only inside onError to look up localized error messages, which runs on the main thread
     * after the request ends.
     */
    private Context context;
    private String fullName;
    /**
     * Built once in the constructor as "Bearer " followed by the stored token, so a stored token
     * abc123 gives "Bearer abc123".
     */
    private final String accessToken;


    public SearchUsersCall(Context context, String fullName) {
        this.context = context;
        this.fullName = fullName;

        String access_token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        accessToken = "Bearer " + access_token;
        // Comes last so that fullName and accessToken, both read by the request, are already set
        // when it is sent.
        onRun();
    }

    @Override
    public void onRun() {
        // The same query fills both name parameters, so a search for "ann" sends fullName=ann,
        // userName=ann and limit=30, letting the server match on either field.
        HashMap<String, String> map = new HashMap<>();
        map.put("fullName", fullName);
        map.put("userName", fullName);
        map.put("limit", "30");

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request runs on a new thread while the callbacks below run on the main thread, which
        // is where the bus events are posted.
        retrofitApiInterface.getUsers(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Follower>() {
                    @Override
                    public void onNext(Follower follower) {
                        rxBus.send(new GetUsersEvent(follower));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A fresh model that each failure branch fills with an error code and
                        // message, so listeners get a Follower whether the call succeeded or
                        // failed.
                        Follower users = new Follower();

                        // Checked first because an HTTP error status can still carry a body in the
                        // Follower shape, and that body is preferred over a generic message.
                        if (e instanceof HttpException) {
                            try {
                                // Uses the client's own converter so the error body is parsed the
                                // same way a successful body would be.
                                Converter<ResponseBody, Follower> converter = ApiClient.getClient().responseBodyConverter(Follower.class, new Annotation[0]);
                                retrofit2.Response<?> response = ((HttpException) e).response();
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    // The parsed body replaces the fresh model, so any error
                                    // fields it carries come from the server.
                                    users = converter.convert(responseBody);
                                    rxBus.send(new GetUsersEvent(users));
                                } else {
                                    users.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        users.setErrorMessage(message);
                                    } else {
                                        users.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new GetUsersEvent(users));
                                }

                            } catch (IOException | RuntimeException t) {
                                t.printStackTrace();
                                users.setError("error_unknown");
                                users.setErrorMessage(context.getString(R.string.unknown_error_please));
                                rxBus.send(new GetUsersEvent(users));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            users.setError("error_socket_timed_out");
                            users.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new GetUsersEvent(users));
                        } else if (e instanceof IllegalStateException) {
                            users.setError("error_wrong_json");
                            users.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new GetUsersEvent(users));
                        } else if (e instanceof ConnectException) {
                            users.setError("error_no_connection");
                            users.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetUsersEvent(users));
                        } else if (e instanceof UnknownHostException) {
                            users.setError("error_no_connection");
                            users.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetUsersEvent(users));
                        } else {
                            users.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                users.setErrorMessage(message);
                            } else {
                                users.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new GetUsersEvent(users));
                        }
                    }

                    // Left empty because the result was already posted from onNext.
                    @Override
                    public void onComplete() {

                    }

                });

    }


    /**
     * A non-static inner class, so each event also holds a reference to the SearchUsersCall that
     * created it; listeners read the Follower through getFollower.
     */
    public class GetUsersEvent {
        private Follower follower;

        public GetUsersEvent(Follower follower) {
            this.follower = follower;
        }

        public Follower getFollower() {
            return follower;
        }
    }


}
