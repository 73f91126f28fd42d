/*
 * Fetches the channel authentication message for the stored access token and posts it on the RxBus
 * as a ChannelAuthMessageEvent. The constructor takes no arguments: it reads the bearer token and
 * calls onRun, which builds the request from ApiClient.getClientBasic(). onError turns each
 * failure into an AuthMessage holding an error code and a message from the application's string
 * resources. Every branch of onError, like onNext, posts an event, so listeners handle one event
 * type whether the call worked or not.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication;

import com.selmevia.sparrows.R;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthMessage;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

public class GetChannelAuthMessageCall extends BaseCall {

    /**
     * Authorization header value, read once when the call is constructed.
     */
    private final String accessToken;

    public GetChannelAuthMessageCall(){
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts as soon as the object is built; there is nothing else to configure
        // first.
        onRun();
    }


    @Override
    public void onRun() {
        // The bus is fetched before the request so both callbacks can post to it.
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        Observable<AuthMessage> observable = ApiClient.getClientBasic().create(RetrofitApiInterface.class)
                .getChannelAuthMessage(
                        accessToken
                );

        // The network call runs on a new thread, and results are handled and posted on the main
        // thread.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AuthMessage>() {
                    @Override
                    public void onNext(@NonNull AuthMessage authMessage) {
                        // Logs each success at error level under the tag ChannelAuthMessageCall
                        // before posting it.
                        Log.e("ChannelAuthMessageCall","onNext");
                        rxBus.send(new ChannelAuthMessageEvent(authMessage));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Fallback message filled in by whichever branch below cannot post a
                        // server body; it is not posted when a parsed error body is sent instead.
                        AuthMessage authMessage = new AuthMessage();
                        if (e instanceof HttpException) {

                            try {
                                Converter<ResponseBody, AuthMessage> converter = ApiClient.getClient()
                                        .responseBodyConverter(AuthMessage.class, new Annotation[0]);

                                ResponseBody responseBody = ((HttpException) e).response().errorBody();

                                // A null error body cannot be converted, so it falls back to
                                // error_unknown with the exception's message, the same way as the
                                // final else branch.
                                if (responseBody!=null){
                                    AuthMessage authMsg = converter.convert(responseBody);
                                    rxBus.send(new ChannelAuthMessageEvent(authMsg));
                                }else {
                                    authMessage.setError("error_unknown");
                                    String errorString = e.getLocalizedMessage();

                                    if (errorString!=null)
                                        authMessage.setErrorMessage(errorString);
                                    else
                                        authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    rxBus.send(new ChannelAuthMessageEvent(authMessage));
                                }

                            } catch (IOException | RuntimeException e1) {
                                // A failed conversion is reported as error_server_html, which is
                                // distinct from the error_wrong_json used for
                                // IllegalStateException, so listeners see the two causes
                                // separately.
                                authMessage.setError("error_server_html");
                                authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new ChannelAuthMessageEvent(authMessage));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // A timeout maps to error_socket_timed_out with the slow-connection
                            // message.
                            authMessage.setError("error_socket_timed_out");
                            authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new ChannelAuthMessageEvent(authMessage));
                        } else if (e instanceof IllegalStateException) {
                            authMessage.setError("error_wrong_json");
                            authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new ChannelAuthMessageEvent(authMessage));
                        } else if (e instanceof ConnectException) {
                            // Refused connections and unknown hosts both map to
                            // error_no_connection with the same retry message.
                            authMessage.setError("error_no_connection");
                            authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ChannelAuthMessageEvent(authMessage));
                        }else if (e instanceof UnknownHostException){
                            authMessage.setError("error_no_connection");
                            authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ChannelAuthMessageEvent(authMessage));
                        }else {
                            // Any other error uses error_unknown, preferring the exception's
                            // localized message and using a generic resource string when it is
                            // null.
                            authMessage.setError("error_unknown");
                            String errorString = e.getLocalizedMessage();

                            if (errorString!=null)
                                authMessage.setErrorMessage(errorString);
                            else
                                authMessage.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            rxBus.send(new ChannelAuthMessageEvent(authMessage));

                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Wraps either the parsed server reply or an AuthMessage built in onError. As an inner class,
     * each event also holds a reference to the call that created it.
     */
    public class ChannelAuthMessageEvent {
        AuthMessage authMessage;

        public ChannelAuthMessageEvent(AuthMessage authMessage) {
            this.authMessage = authMessage;
        }


        public AuthMessage getAuthMessage() {
            return authMessage;
        }
    }
}
