/*
 * Loads the followers or the followed users of one user, chosen by an action code, and publishes
 * the result on the shared RxBus as a GetFollowListEvent tagged with that code. The constructor
 * stores the context, action and user id, reads the access token as a Bearer value, then calls
 * onRun, so construction sends the request. The call runs on a new thread and its callbacks run on
 * the main thread. An HTTP error body that parses is forwarded as the server's Follower. Other
 * failures become a local Follower with an error code and a message resolved through the stored
 * context, and sendUnknownError holds the shared fallback.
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

import io.reactivex.Observable;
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

public class GetFollowList extends BaseCall {
    /**
     * Action codes passed to the constructor and returned by GetFollowListEvent.getAction. Any
     * other value is fetched as followers.
     */
    public static final int GET_FOLLOWERS = 30;
    public static final int GET_FOLLOWING = 40;

    private String userID;
    private Context context;
    /**
     * Read once at construction, so the token in preferences at that moment is the one used.
     */
    private final String accessToken;
    private int action;

    public GetFollowList(Context context, int action, String userID) {
        this.context = context;
        this.action = action;
        this.userID = userID;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun reads every field set above, so it must come last.
        onRun();
    }

    @Override
    public void onRun() {
        // The query holds the user id and a fixed limit of 30, with no paging key.
        HashMap<String, String> followMap = new HashMap<>();
        followMap.put("uId", userID);
        followMap.put("limit", "30");
        RetrofitApiInterface ri = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        Observable<Follower> observable;
        // Example: action 99 matches no case, so getFollowers is called, but the event still
        // reports action 99.
        switch (action) {
            case GET_FOLLOWERS:
                observable = ri.getFollowers(accessToken, followMap);
                break;
            case GET_FOLLOWING:
                observable = ri.getFollowing(accessToken, followMap);
                break;
            default:
                observable = ri.getFollowers(accessToken, followMap);
                break;
        }
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Follower>() {
                    @Override
                    public void onNext(Follower follower) {
                        // The event carries the action, so one listener can handle both lists and
                        // tell which one arrived.
                        rxBus.send(new GetFollowListEvent(action, follower));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Follower follower = new Follower();
                        // Retrofit raises HttpException for non-2xx responses, so the server's
                        // error body is parsed as a Follower by type alone.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, Follower> converter =
                                        ApiClient.getClient().responseBodyConverter(Follower.class, new Annotation[0]);
                                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    Follower response = converter.convert(responseBody);
                                    // The parsed server Follower is forwarded unchanged.
                                    rxBus.send(new GetFollowListEvent(action, response));
                                } else {
                                    sendUnknownError(follower, e);
                                }
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // A parse failure passes the original e, not e1, so the message
                                // shown is the HTTP exception's own text when it has one.
                                sendUnknownError(follower, e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            follower.setError("error_socket_timed_out");
                            // Messages are resolved through the context given at construction.
                            follower.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new GetFollowListEvent(action, follower));
                        } else if (e instanceof IllegalStateException) {
                            follower.setError("error_wrong_json");
                            follower.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new GetFollowListEvent(action, follower));
                        } else if (e instanceof ConnectException) {
                            follower.setError("error_no_connection");
                            follower.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetFollowListEvent(action, follower));
                        } else if (e instanceof UnknownHostException) {
                            // This yields the same code and message as ConnectException, so
                            // listeners cannot tell the two apart.
                            follower.setError("error_no_connection");
                            follower.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetFollowListEvent(action, follower));
                        } else {
                            sendUnknownError(follower, e);
                        }
                    }

                    /** Sends the error's own message, or the generic one when it has none. */
                    private void sendUnknownError(Follower follower, Throwable e) {
                        follower.setError("error_unknown");
                        String ms = e.getLocalizedMessage();
                        if (ms != null)
                            follower.setErrorMessage(ms);
                        else
                            follower.setErrorMessage(context.getString(R.string.unknown_error_please));
                        rxBus.send(new GetFollowListEvent(action, follower));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A non-static inner class. Listeners should check getAction before using the follower,
     * because both lists use this one event type.
     */
    public class GetFollowListEvent {
        public GetFollowListEvent(int action, Follower follower) {
            this.action = action;
            this.follower = follower;
        }

        private int action;
        private Follower follower;

        public Follower getFollower() {
            return follower;
        }

        public int getAction() {
            return action;
        }
    }


}
