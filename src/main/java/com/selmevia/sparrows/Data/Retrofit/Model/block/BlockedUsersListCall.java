/*
 * Fetches the blocked-user list from the server and publishes the outcome on the application's
 * RxBus as a BlockedUserEvent, so screens listen on the bus instead of getting a return value.
 * Creating an instance fires the request at once: the constructor stores the Context, builds the
 * bearer header from the saved access token, then calls onRun. onRun runs the request on a new
 * thread and delivers its callbacks on the Android main thread. Success and failure both travel as
 * a BlockedUsers object, and a failure is told apart by the error code and message set on it.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.block;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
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

import retrofit2.HttpException;

public class BlockedUsersListCall extends BaseCall {

    /**
     * Authorization header value, "Bearer " followed by the saved token. The constructor assigns
     * it before calling onRun, which reads it.
     */
    private String accessToken;
    /**
     * Used to resolve the localized error strings in onError.
     */
    Context context;

    public BlockedUsersListCall(Context context) {
        this.context = context;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Because the request starts here, each new instance sends one request. No separate start
        // method exists.
        onRun();
    }

    @Override
    public void onRun() {
        // The bus comes from the application singleton, so this publisher and the screens that
        // subscribe share one instance.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The list endpoint is sent an empty parameter map.
        HashMap map = new HashMap<>();


        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        // subscribeOn puts the network work on a fresh thread. observeOn moves onNext and onError
        // to the main thread, so bus events are sent from there.
        rai.blockUserList(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<BlockedUsers>() {


                    @Override
                    public void onNext(BlockedUsers blockedUsers) {
                        Log.e("BlockedUsersListCall", "onNext");
                        _rxBus.send(new BlockedUserEvent(blockedUsers));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("BlockedUsersListCall", "onError");
                        // Starts empty. Each branch below sets an error code and a user-facing
                        // message on it before sending it.
                        BlockedUsers blockedUsers = new BlockedUsers();

                        // The server's error body is parsed into the same model, letting
                        // subscribers read the server's own error fields. If that conversion
                        // throws an IOException, an unknown error event is sent instead.
                        if (e instanceof HttpException) {
                            try {
                                blockedUsers = (BlockedUsers) ApiClient
                                        .getClient()
                                        .responseBodyConverter(BlockedUsers.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());
                                _rxBus.send(new BlockedUserEvent(blockedUsers));
                            } catch (IOException | RuntimeException ex) {
                                // A RuntimeException raised during conversion takes the same
                                // fallback as an IOException, so a failed parse still yields an
                                // event.
                                ex.printStackTrace();
                                blockedUsers.setError("error_unknown");
                                blockedUsers.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // A timeout gets its own code, error_socket_timed_out, with the
                            // slow-connection text.
                            blockedUsers.setError("error_socket_timed_out");
                            blockedUsers.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as error_wrong_json with the
                            // invalid-format message.
                            blockedUsers.setError("error_wrong_json");
                            blockedUsers.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                        } else if (e instanceof ConnectException) {
                            // ConnectException here and UnknownHostException below both map to
                            // error_no_connection with the same message.
                            blockedUsers.setError("error_no_connection");
                            blockedUsers.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                        } else if (e instanceof UnknownHostException) {
                            blockedUsers.setError("error_no_connection");
                            blockedUsers.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                        } else {
                            blockedUsers.setError("error_unknown");
                            // For any other throwable, the exception's own localized message is
                            // shown when there is one. A null message falls back to the generic
                            // unknown-error string.
                            String message = e.getLocalizedMessage();
                            if (message != null)
                                blockedUsers.setErrorMessage(message);
                            else
                                blockedUsers.setErrorMessage(context.getString(R.string.unknown_error_please));
                            _rxBus.send(new BlockedUsersListCall.BlockedUserEvent(blockedUsers));
                        }

                    }

                    // Nothing is published on completion, because onNext has already sent the
                    // event.
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Payload posted on the bus. As a non-static inner class, each instance keeps a reference to
     * the call that created it.
     */
    public class BlockedUserEvent {
        BlockedUsers blockedUsersList;

        public BlockedUserEvent(BlockedUsers blockedUsersList) {
            this.blockedUsersList = blockedUsersList;
        }

        public BlockedUsers getBlockedUsersList() {
            return blockedUsersList;
        }
    }
}
