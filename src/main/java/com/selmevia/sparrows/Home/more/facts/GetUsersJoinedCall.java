/*
 * Requests the users who joined one channel, named by the channel ID given at construction, and
 * publishes the outcome on the app-wide RxBus as a JoinedUsersEvent. The constructor stores the
 * context and channel ID before calling onRun, so the request goes out as soon as the object
 * exists and uses those values. The Bearer token comes from shared preferences, the request runs
 * on a new thread, and results arrive on the main thread. A failure becomes a JoinedUserDataModel
 * carrying an error code and message, or the server's error body parsed into that model.
 */
package com.selmevia.sparrows.Home.more.facts;

import android.content.Context;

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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetUsersJoinedCall extends BaseCall {

    /**
     * Needed for the localized error strings in onError.
     */
    private Context context;
    private String channelID;

    public GetUsersJoinedCall(Context context, String channelID){
        this.context = context;
        // Assigned before onRun below, which reads it when building the request.
        this.channelID = channelID;
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("","");
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The channel ID goes as the second argument, after the authorization header value.
        retrofitApiInterface.getJoinedUsers("Bearer " + SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN), channelID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JoinedUserDataModel>() {
                    @Override
                    public void onNext(JoinedUserDataModel joinedUserDataModel) {
                        rxBus.send(new JoinedUsersEvent(joinedUserDataModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // One model is created per failure, and every branch publishes exactly one
                        // event with it.
                        JoinedUserDataModel joinedUserModels = new JoinedUserDataModel();
                        if (e instanceof HttpException) {
                            try {
                                // HTTP error bodies are converted with the client's converter for
                                // JoinedUserDataModel, so a structured server error reaches
                                // listeners unchanged.
                                Converter<ResponseBody, JoinedUserDataModel> errorConverter = ApiClient.getClient()
                                        .responseBodyConverter(JoinedUserDataModel.class, new Annotation[0]);
                                ResponseBody errorResponse = ((HttpException) e).response().errorBody();
                                // A failure during conversion is printed and reported as an
                                // unknown error JoinedUsersEvent.
                                if (errorResponse != null) {
                                    JoinedUserDataModel parsedError = errorConverter.convert(errorResponse);
                                    rxBus.send(new JoinedUsersEvent(parsedError));
                                } else {
                                    sendUnknownError(joinedUserModels, e);
                                }
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // Unlike GetFactsCall, a conversion failure reports the original
                                // HttpException's message through the helper, falling back to the
                                // generic string only if that message is null.
                                sendUnknownError(joinedUserModels, e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            joinedUserModels.setError("error_socket_timed_out");
                            joinedUserModels.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new JoinedUsersEvent(joinedUserModels));
                        } else if (e instanceof IllegalStateException) {
                            joinedUserModels.setError("error_wrong_json");
                            joinedUserModels.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new JoinedUsersEvent(joinedUserModels));
                        } else if (e instanceof ConnectException) {
                            joinedUserModels.setError("error_no_connection");
                            joinedUserModels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new JoinedUsersEvent(joinedUserModels));
                        } else if (e instanceof UnknownHostException) {
                            joinedUserModels.setError("error_no_connection");
                            joinedUserModels.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new JoinedUsersEvent(joinedUserModels));
                        } else {
                            sendUnknownError(joinedUserModels, e);
                        }
                    }

                    /** Sends the error's own message, or the generic one when it has none. */
                    private void sendUnknownError(JoinedUserDataModel joinedUserModels, Throwable e) {
                        // Fills the model passed in rather than a new one, then publishes it; the
                        // code here is always "error_unknown".
                        joinedUserModels.setError("error_unknown");
                        String errorMsg = e.getLocalizedMessage();
                        if (errorMsg != null) {
                            joinedUserModels.setErrorMessage(errorMsg);
                        } else {
                            joinedUserModels.setErrorMessage(context.getString(R.string.unknown_error_please));
                        }
                        rxBus.send(new JoinedUsersEvent(joinedUserModels));
                    }

                    // No action is needed because the single result or error has already been
                    // sent.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An inner class holding a reference to its GetUsersJoinedCall; it exposes the model
     * read-only, with no setter.
     */
    public class JoinedUsersEvent{
        private JoinedUserDataModel joinedUserModels;

        public JoinedUsersEvent(JoinedUserDataModel joinedUserModels){
            this.joinedUserModels = joinedUserModels;
        }

        public JoinedUserDataModel getJoinedUserModels() {
            return joinedUserModels;
        }
    }
}
