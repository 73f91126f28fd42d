/*
 * Follows or unfollows a user on the server and publishes the result on the shared RxBus as a
 * GetFollowStatusEvent. The constructor records which action to take and for which user, reads the
 * access token, and calls onRun. onRun picks the follow or unfollow request from the action code,
 * runs it on a new thread, and handles the reply on the main thread. Each event carries the
 * original action code next to the SimpleResults. A subscriber can therefore tell a follow result
 * from an unfollow result even though both use the same result type. Failures are turned into
 * SimpleResults with an error code and message and go out through the same event.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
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

public class ManageFollowCall extends BaseCall {

    /**
     * Meant to be FOLLOW_USER or UNFOLLOW_USER; any other value is still kept as given and is the
     * value every event from this call reports.
     */
    private int action;
    private String userID;
    /**
     * Action codes for the constructor; their only role in this class is to be distinct switch
     * labels.
     */
    public static final int FOLLOW_USER=10;
    public static final int UNFOLLOW_USER=20;
    /**
     * Authorization header value, fixed at construction time.
     */
    private final String accessToken;

    public ManageFollowCall(int action, String userID)
    {
        this.action=action;
        this.userID=userID;
        accessToken="Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        // Must run after action, userID and accessToken are set, since onRun reads all three.
        onRun();
    }

    @Override
    public void onRun()
    {
        RetrofitApiInterface retrofitApiInterface=ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();

        Observable<SimpleResults> simpleResultsObservable;
        // Picks the endpoint; both branches return the same Observable type, so the subscription
        // below is shared.
        switch (action)
        {
            case FOLLOW_USER:
                simpleResultsObservable=retrofitApiInterface.followUser(accessToken, userID);
                break;

            case UNFOLLOW_USER:
                simpleResultsObservable=retrofitApiInterface.unfollowUser(accessToken, userID);
                break;

            // An unknown code falls back to a follow request. With action 30, for example,
            // followUser is called, yet getAction() on the resulting event returns 30, so a
            // subscriber comparing it against FOLLOW_USER will not match.
            default:
                simpleResultsObservable=retrofitApiInterface.followUser(accessToken, userID);
                break;
        }

        simpleResultsObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults)
                    {
                        // action here is the enclosing call's field, read when the callback runs
                        // and copied into the event.
                        _rxBus.send(new GetFollowStatusEvent(action, simpleResults));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only sent by branches that build their own error; a decoded server error
                        // body is sent in its place.
                        SimpleResults errorResults=new SimpleResults();
                        if (e instanceof HttpException) {
                            // We had non-2XX http error
                            try {
                                // A non-2xx reply with a body is decoded as SimpleResults and
                                // published with the same action code, exactly like a success.
                                Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody responseBody =((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    SimpleResults results=converter.convert(responseBody);
                                    _rxBus.send(new GetFollowStatusEvent(action, results));
                                }
                                else {
                                    // No error body: "error_unknown" with the exception's message,
                                    // or the generic string resource when that message is null.
                                    errorResults.setError("error_unknown");
                                    String message=e.getLocalizedMessage();
                                    if (message!=null) {
                                        errorResults.setError_message(message);
                                    }
                                    else {
                                        errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                                }

                            } catch (IOException | RuntimeException ex) {
                                // Reading or decoding the error body failed with an IOException or
                                // RuntimeException; the trace is printed and a generic
                                // "error_unknown" event is still sent.
                                ex.printStackTrace();
                                errorResults.setError("error_unknown");
                                errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            //Connection Slow
                            errorResults.setError("error_socket_timed_out");
                            // A slow connection gets its own code, separate from having no
                            // connection at all.
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            //Invalid JSON
                            errorResults.setError("error_wrong_json");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                        }
                        else if (e instanceof ConnectException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                        }
                        else if (e instanceof UnknownHostException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            // Shares the "error_no_connection" code with the ConnectException
                            // branch, so both look the same to subscribers.
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                        }
                        else {
                            //Unknown Error
                            errorResults.setError("error_unknown");
                            // The exception's localized message wins; the resource string is used
                            // only when it is null.
                            String message=e.getLocalizedMessage();
                            if (message!=null) {
                                errorResults.setError_message(message);
                            }
                            else {
                                errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetFollowStatusEvent(action, errorResults));
                        }
                    }

                    // Empty because onNext and onError already publish each outcome.
                    @Override
                    public void onComplete()
                    {
                    }
                });
    }

    /**
     * Non-static inner class, so each event keeps a reference to its ManageFollowCall. It pairs
     * the requested action with the result so that follow and unfollow replies can be told apart.
     */
    public class GetFollowStatusEvent{
        /**
         * A copy of the code passed to the constructor, not a value sent back by the server.
         */
        private int action;
        private SimpleResults simpleResults;

        public GetFollowStatusEvent(int action, SimpleResults simpleResults) {
            this.action = action;
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public int getAction() {
            return this.action;
        }
    }
}
