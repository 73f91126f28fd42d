/*
 * Fetches the signed-in user's linked accounts from the server and publishes the outcome on the
 * app-wide RxBus as a MultiAccountListEvent. The constructor starts the request at once through
 * onRun. onRun builds a bearer header from the stored access token, runs the call on a new thread
 * and handles the result on the main thread. Success and every failure both end as an event
 * wrapping MultiAccountData, with failures carrying an error code and message instead of throwing
 * to the caller. cancelRequest disposes the observer so that no later result is posted.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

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

public class GetMultiAccountListCall extends BaseCall {
    /**
     * Used only to resolve the localized error strings in onError, so it is held for as long as
     * the request can still answer.
     */
    private Context context;
    /**
     * Kept in a field so that cancelRequest can reach the request after onRun returns.
     */
    Observable<MultiAccountData> accountsList = null;
    /**
     * The subscription returned by subscribeWith; disposing it in cancelRequest stops the onNext
     * and onError handlers from running.
     */
    private DisposableObserver<MultiAccountData> accountsObserver = null;

    /**
     * Creating an instance is enough to send the request, because there is no separate start call.
     */
    public GetMultiAccountListCall(Context context) {
        this.context = context;
        onRun();
    }

    @Override
    public void onRun() {
        // The header is rebuilt on every run from the stored access token, so a token saved
        // between runs is picked up.
        String AUTHORIZATION_KEY = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        RetrofitApiInterface apiInterface = ApiClient.getClientCommonWithoutVersion().create(RetrofitApiInterface.class);
        RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        accountsList = apiInterface.getMultiAccountList(AUTHORIZATION_KEY);
        // subscribeOn keeps the network call off the main thread, and observeOn makes the handlers
        // below run on the main thread.
        accountsObserver = accountsList.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MultiAccountData>() {
                    @Override
                    public void onNext(MultiAccountData accountData) {
                        // A successful response is wrapped unchanged, so subscribers tell success
                        // from failure by the error fields of MultiAccountData.
                        MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                        _rxBus.send(result);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        MultiAccountData model;
                        // accountData is a fresh object that is filled only on the branches that
                        // build their own error, while model receives the parsed server error
                        // body.
                        MultiAccountData accountData = new MultiAccountData();
                        // For an HTTP error, the error body is parsed as MultiAccountData, so
                        // server error fields reach subscribers the same way a normal response
                        // does. If conversion throws IOException, the stack trace is printed and
                        // an "error_unknown" event is sent.
                        if (exception instanceof HttpException) {
                            try {
                                // The converter comes from ApiClient.getClient(), not from the
                                // versionless client that made the call, and it parses the error
                                // body into the same type a success returns.
                                Converter<ResponseBody, MultiAccountData> converter = ApiClient.getClient().responseBodyConverter(MultiAccountData.class, new Annotation[0]);
                                ResponseBody responseBody = ((HttpException) exception).response().errorBody();
                                if (responseBody != null) {
                                    model = converter.convert(responseBody);
                                    MultiAccountListEvent result = new MultiAccountListEvent(model);
                                    _rxBus.send(result);
                                } else {
                                    accountData.setError("error_unknown");
                                    String exceptionMessage = exception.getLocalizedMessage();
                                    if (exceptionMessage != null) {
                                        accountData.setErrorMessage(exceptionMessage);
                                    } else {
                                        accountData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                                    _rxBus.send(result);
                                }
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                accountData.setError("error_unknown");
                                accountData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                                _rxBus.send(result);
                            }
                        } else if (exception instanceof SocketTimeoutException) {
                            accountData.setError("error_socket_timed_out");
                            accountData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                            _rxBus.send(result);
                        } else if (exception instanceof IllegalStateException) {
                            accountData.setError("error_wrong_json");
                            accountData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                            _rxBus.send(result);
                        } else if (exception instanceof ConnectException) {
                            accountData.setError("error_no_connection");
                            accountData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                            _rxBus.send(result);
                        } else if (exception instanceof UnknownHostException) {
                            accountData.setError("error_no_connection");
                            accountData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                            _rxBus.send(result);
                        } else {
                            accountData.setError("error_unknown");
                            String exceptionMessage = exception.getLocalizedMessage();
                            if (exceptionMessage != null) {
                                accountData.setErrorMessage(exceptionMessage);
                            } else {
                                accountData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            MultiAccountListEvent result = new MultiAccountListEvent(accountData);
                            _rxBus.send(result);
                        }
                    }

                    // Left empty because results reach subscribers only through onNext and
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Exceptions raised while cancelling are logged and swallowed, so callers can cancel at any
     * time without guarding the call.
     */
    public void cancelRequest() {
        try {
            if (accountsList != null) {
                accountsList.unsubscribeOn(Schedulers.newThread());
            }
            if (accountsObserver != null) {
                accountsObserver.dispose();
            }
        } catch (Exception e) {
            Log.e(GetMultiAccountListCall.class.getName(), "error when cancelling " + e.getMessage());
        }
    }

    /**
     * Subscribers pick these events out of the bus by type. Because the class is inner and not
     * static, each event keeps a reference to the call that made it.
     */
    public class MultiAccountListEvent {
        private MultiAccountData data;

        public MultiAccountListEvent(MultiAccountData data) {
            this.data = data;
        }

        public MultiAccountData getData() {
            return data;
        }
    }
}
