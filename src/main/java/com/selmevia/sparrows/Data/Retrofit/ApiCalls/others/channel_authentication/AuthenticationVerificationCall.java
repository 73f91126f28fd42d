/*
 * Sends a verification decision for a channel and publishes the outcome on the application's
 * RxBus. The constructor derives a charity flag from the category text, then calls onRun. onRun
 * builds a four-key form and sends it to channelAuthenticationVerify. On failure, onError fills a
 * SimpleResults with an error code and a message resolved through the stored Context, so listeners
 * read success and failure through the same getters.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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

import retrofit2.HttpException;

/**
 * Posts a channel verification decision: status, reason and a charity flag. Every outcome is
 * reported as a VerificationEvent, including an HTTP error body that fails to parse.
 */
public class AuthenticationVerificationCall extends BaseCall {
    private String channelId;
    private String status;
    private String reason ="";
    /**
     * Not put in the request; it affects the request only through the isCharity flag derived from
     * it.
     */
    private String channelCategory;
    /**
     * Sent as is_charity. It becomes "1" when the category matched in the constructor and
     * otherwise stays "0".
     */
    private String isCharity="0";
    private final String accessToken;
    /**
     * Used for string resources in the constructor and later in onError, which runs on the main
     * thread after the response arrives.
     */
    private Context context;

    public AuthenticationVerificationCall(Context context, String channelId, String status, String reason, String channelCategory){
        this.context = context;
        this.channelId = channelId;
        this.status=status;
        this.reason = reason;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelCategory = channelCategory;
        // The category counts as charity when it equals either the localized charity title or a
        // second fixed literal, so either text sets the flag. A null category keeps isCharity at
        // "0".
        if (channelCategory!=null && (channelCategory.equals(context.getString(R.string.title_charity_channels)) || channelCategory.equals("\u0634\u064a\u0631\u062a\u064a")))
            isCharity ="1";
        // onRun is called last because it reads every field set above.
        onRun();
    }
    @Override
    public void onRun() {

        // All four keys are always sent. reason is passed on as received, so a null argument goes
        // in as a null map value.
        HashMap<String,String> data = new HashMap<>();
        data.put("channelId",channelId);
        data.put("status",status);
        data.put("reason",reason);
        data.put("is_charity",isCharity);
        Observable<SimpleResults> observable = ApiClient.getClient().create(RetrofitApiInterface.class)
                .channelAuthenticationVerify(
                        accessToken
                        ,data
                );
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request runs on a new thread, and every event below is posted on the main thread.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // A success is wrapped as-is; the same event type carries the fallbacks
                        // built in onError.
                        rxBus.send(new VerificationEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A single fallback object is filled in by whichever fallback branch runs
                        // and then posted, so listeners still receive a VerificationEvent.
                        SimpleResults authMessage = new SimpleResults();
                        if (e instanceof HttpException) {

                            try {
                                SimpleResults authMsg = 	(SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(new VerificationEvent(authMsg));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // An error body that cannot be parsed is reported with the same
                                // code and message as an IllegalStateException below.
                                authMessage.setError("error_wrong_json");
                                authMessage.setError_message(context.getString(R.string.invalid_json_format));
                                rxBus.send(new VerificationEvent(authMessage));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            authMessage.setError("error_socket_timed_out");
                            authMessage.setError_message(context.getString(R.string.error_connection_slow));
                            rxBus.send(new VerificationEvent(authMessage));
                        } else if (e instanceof IllegalStateException) {
                            authMessage.setError("error_wrong_json");
                            authMessage.setError_message(context.getString(R.string.invalid_json_format));
                            rxBus.send(new VerificationEvent(authMessage));
                        } else if (e instanceof ConnectException) {
                            // Refused connections and unknown hosts share the code
                            // error_no_connection and the same message, so listeners cannot tell
                            // them apart.
                            authMessage.setError("error_no_connection");
                            authMessage.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new VerificationEvent(authMessage));
                        }else if (e instanceof UnknownHostException){
                            authMessage.setError("error_no_connection");
                            authMessage.setError_message(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new VerificationEvent(authMessage));
                        }else{
                            // Any other error uses error_unknown with the exception's localized
                            // message, falling back to a generic resource string when that message
                            // is null.
                            authMessage.setError("error_unknown");
                            String errorString = e.getLocalizedMessage();

                            if (errorString!=null)
                                authMessage.setError_message(errorString);
                            else
                                authMessage.setError_message(context.getString(R.string.unknown_error_please));
                            rxBus.send(new VerificationEvent(authMessage));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bus payload wrapping either the server reply or the fallback built in onError. Listeners can
     * tell the two apart only by the fields of the SimpleResults.
     */
    public class VerificationEvent{
        SimpleResults simpleResults;
        public VerificationEvent(SimpleResults simpleResults){
            this.simpleResults = simpleResults;
        }
        public SimpleResults getVerificationResult(){
            return simpleResults;
        }
    }


}
