/*
 * Requests the nationality data with the stored access token and publishes the outcome on the
 * shared RxBus as a NationalityEvent. The constructor stores the context, reads the token as a
 * Bearer value and calls onRun, so creating the object sends the request. The request is built
 * from ApiClient.getClientCommonWithoutVersion, runs on a new thread and is handled on the main
 * thread. An HTTP error body is parsed as the server's Nationality. Other failures become a local
 * Nationality with an error code and a message resolved through the stored context.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Me.Nationality;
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

public class GetNationalityCall extends BaseCall {
    Context context;
    /**
     * Assigned once in the constructor from shared preferences, with the "Bearer " prefix added.
     */
    private String accessToken;

    public GetNationalityCall(Context context) {
        this.context = context;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun reads the context and accessToken, so it must run after both are set.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // This request is built from the client that ApiClient.getClientCommonWithoutVersion
        // returns.
        RetrofitApiInterface ri = ApiClient.getClientCommonWithoutVersion().create(RetrofitApiInterface.class);
        ri.getNationality(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Nationality>() {
                    @Override
                    public void onNext(Nationality nationality) {

                        // A fixed log line marks that a response arrived, without its contents.
                        Log.e("Inside", "NationalityCall");
                        rxBus.send(new NationalityEvent(nationality));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Nationality nationality = new Nationality();
                        if (e instanceof HttpException) {
                            try {
                                // The converter comes from ApiClient.getClient and is chosen by
                                // the Nationality type alone, through an empty annotation array.
                                Converter<ResponseBody, Nationality> converter =
                                        ApiClient.getClient().responseBodyConverter(Nationality.class, new Annotation[0]);

                                // The error body is converted directly. Any IOException or
                                // RuntimeException raised while doing so lands in the catch below.
                                Nationality response = converter.convert(((HttpException) e).response().errorBody());
                                rxBus.send(new NationalityEvent(response));
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                // A failed parse is reported as error_unknown with the generic
                                // message, not the exception's text.
                                nationality.setError("error_unknown");
                                nationality.setErrorMessage(context.getString(R.string.unknown_error_please));

                                rxBus.send(new NationalityEvent(nationality));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // A socket timeout is reported with the slow-connection message.
                            nationality.setError("error_socket_timed_out");
                            nationality.setErrorMessage(context.getString(R.string.error_connection_slow));

                            rxBus.send(new NationalityEvent(nationality));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as error_wrong_json with the
                            // invalid-JSON message.
                            nationality.setError("error_wrong_json");
                            nationality.setErrorMessage(context.getString(R.string.invalid_json_format));

                            rxBus.send(new NationalityEvent(nationality));
                        } else if (e instanceof ConnectException) {
                            nationality.setError("error_no_connection");
                            nationality.setErrorMessage(context.getString(R.string.no_connection_please_try_again));

                            rxBus.send(new NationalityEvent(nationality));
                        } else if (e instanceof UnknownHostException) {
                            // This gives the same code and message as ConnectException, so
                            // listeners cannot tell the two apart.
                            nationality.setError("error_no_connection");
                            nationality.setErrorMessage(context.getString(R.string.no_connection_please_try_again));

                            rxBus.send(new NationalityEvent(nationality));
                        } else {
                            nationality.setError("error_unknown");
                            // For example, a message m gives errorMessage m, and a null message
                            // gives the unknown_error_please string.
                            String ms = e.getLocalizedMessage();
                            if (ms != null)
                                nationality.setErrorMessage(ms);
                            else
                                nationality.setErrorMessage(context.getString(R.string.unknown_error_please));

                            rxBus.send(new NationalityEvent(nationality));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sent for success and for every handled failure, so listeners must read the payload's error
     * fields to tell them apart.
     */
    public class NationalityEvent {
        Nationality nationalityMessage;

        public NationalityEvent(Nationality nationality) {
            nationalityMessage = nationality;
        }

        /**
         * Despite its name, this returns the Nationality payload stored by the constructor.
         */
        public Nationality getNationalityEvent() {
            return nationalityMessage;
        }
    }
}
