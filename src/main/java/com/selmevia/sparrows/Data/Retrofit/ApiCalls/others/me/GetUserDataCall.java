/*
 * Loads the profile of the user given by userID and publishes the result on the shared RxBus as a
 * GetUserDataEvent. The constructor stores the context and id, reads the access token, and starts
 * the request at once through onRun. The request runs on a new thread and its callbacks run on the
 * main thread. A successful MeResults, a decoded server error body, or a MeResults built locally
 * for a failure is each wrapped in the same event type. The supplied Context is used only to look
 * up the error message strings.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.MeResults;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetUserDataCall extends BaseCall {

    /**
     * Must still be usable when the reply arrives, because the error branches call getString on it
     * from the callbacks; the anonymous observer keeps this object, and so this context, reachable
     * until then.
     */
    private Context context;
    private String userID;
    private final String accessToken;

    public GetUserDataCall(Context context, String userID)
    {
        this.context=context;
        this.userID=userID;
        // Read once here; later changes to the stored token do not affect this request.
        accessToken="Bearer "+SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Called last, after userID and accessToken are assigned, because the request reads both.
        onRun();
    }

    @Override
    public void onRun()
    {
        // The same getClient() instance also supplies the converter used to decode error bodies
        // below.
        RetrofitApiInterface retrofitApiInterface=ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus= SparrowApplication.getInstance().getRxBusSingleton();

        retrofitApiInterface.getUserInfo(accessToken, userID)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MeResults>() {
                    @Override
                    public void onNext(MeResults meResults)
                    {
                        _rxBus.send(new GetUserDataEvent(meResults));
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only used by branches that build their own error; a decoded server error
                        // body replaces it.
                        MeResults errorResults=new MeResults();
                        if (e instanceof HttpException) {
                            // We had non-2XX http error
                            try {
                                // A non-2xx reply with a body is decoded as a MeResults and
                                // published like a success, so listeners see whatever error fields
                                // the server set.
                                Converter<ResponseBody, MeResults> converter = ApiClient.getClient().responseBodyConverter(MeResults.class, new Annotation[0]);
                                ResponseBody responseBody =((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    MeResults results=converter.convert(responseBody);
                                    _rxBus.send(new GetUserDataEvent(results));
                                }
                                else {
                                    // No error body: falls back to "error_unknown" with the
                                    // exception's message, or the generic string when the message
                                    // is null.
                                    errorResults.setError("error_unknown");
                                    String message=e.getLocalizedMessage();
                                    if (message!=null) {
                                        errorResults.setErrorMessage(message);
                                    }
                                    else {
                                        errorResults.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetUserDataEvent(errorResults));
                                }

                            } catch (IOException | RuntimeException ex) {
                                // Failing to read or decode the error body (IOException or
                                // RuntimeException) prints the trace and is still reported as
                                // "error_unknown" with the generic message, so a listener always
                                // gets an event from this branch.
                                ex.printStackTrace();
                                errorResults.setError("error_unknown");
                                errorResults.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new GetUserDataEvent(errorResults));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            //Connection Slow
                            errorResults.setError("error_socket_timed_out");
                            // Timeouts get their own code so listeners can react to a slow
                            // connection separately.
                            errorResults.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetUserDataEvent(errorResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            //Invalid JSON
                            errorResults.setError("error_wrong_json");
                            errorResults.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetUserDataEvent(errorResults));
                        }
                        else if (e instanceof ConnectException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            errorResults.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetUserDataEvent(errorResults));
                        }
                        else if (e instanceof UnknownHostException) {
                            //No Connection
                            errorResults.setError("error_no_connection");
                            // Same code and message as the ConnectException branch; both mean the
                            // server could not be reached.
                            errorResults.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetUserDataEvent(errorResults));
                        }
                        else {
                            //Unknown Error
                            errorResults.setError("error_unknown");
                            // Prefers the exception's localized message; the resource string is
                            // used only when it is null.
                            String message=e.getLocalizedMessage();
                            if (message!=null) {
                                errorResults.setErrorMessage(message);
                            }
                            else {
                                errorResults.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetUserDataEvent(errorResults));
                        }
                    }

                    // Left empty because onNext and onError already publish every outcome.
                    @Override
                    public void onComplete()
                    {

                    }
                });
    }

    /**
     * Non-static inner class, so each event holds a reference to the call that produced it. It
     * carries success and failure alike; the error fields of MeResults are what separate them.
     */
    public class GetUserDataEvent{
        private MeResults meResults;

        public GetUserDataEvent(MeResults meResults) {
            this.meResults = meResults;
        }

        public MeResults getMeResults() {
            return meResults;
        }
    }
}
