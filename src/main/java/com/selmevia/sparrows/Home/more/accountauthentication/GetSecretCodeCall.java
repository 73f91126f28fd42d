/*
 * Requests the secret code from the API as soon as an instance is constructed and posts the
 * outcome on the application's RxBus as a SecretCodeEvent. onRun sends the stored access token as
 * a Bearer header, subscribes on a new thread and observes on the Android main thread. A
 * successful SecretCodeDataModel is passed on unchanged. Each failure branch builds a
 * SecretCodeDataModel carrying an error key and message, so subscribers receive an event either
 * way and must check its error fields.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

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

public class GetSecretCodeCall extends BaseCall {

    public GetSecretCodeCall() {
        // The request starts here, so creating an instance is enough to trigger it.
        onRun();
    }

    @Override
    public void onRun() {
        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The disposable returned by subscribeWith is not kept, so the request runs to success or
        // error regardless of any screen.
        apiService.getSecretCode("Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SecretCodeDataModel>() {
            @Override
            public void onNext(SecretCodeDataModel dataModel) {
                rxBus.send(new SecretCodeEvent(dataModel));
            }

            @Override
            public void onError(Throwable e) {
                SecretCodeDataModel dataModel = new SecretCodeDataModel();

                // For HTTP errors the error body is parsed with the same converter used for
                // successes, so fields sent by the server reach subscribers. For example, a 4xx
                // response with a JSON body yields a model parsed from that body.
                if (e instanceof HttpException) {
                    Converter<ResponseBody, SecretCodeDataModel> converter = ApiClient.getClient().responseBodyConverter(SecretCodeDataModel.class, new Annotation[0]);
                    try {
                        ResponseBody responseBody = ((HttpException) e).response().errorBody();
                        if (responseBody != null) {
                            SecretCodeDataModel error = converter.convert(responseBody);
                            rxBus.send(new SecretCodeEvent(error));
                        } else {
                            dataModel.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                dataModel.setErrorMessage(e.getLocalizedMessage());
                            } else {
                                dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new SecretCodeEvent(dataModel));
                        }
                    } catch (IOException | RuntimeException e1) {
                        e1.printStackTrace();
                        dataModel.setError("error_unknown");
                        dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                        rxBus.send(new SecretCodeEvent(dataModel));
                    }
                } else if (e instanceof SocketTimeoutException) {
                    dataModel.setError("error_socket_timed_out");
                    dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                    rxBus.send(new SecretCodeEvent(dataModel));
                } else if (e instanceof IllegalStateException) {
                    dataModel.setError("error_wrong_json");
                    dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                    rxBus.send(new SecretCodeEvent(dataModel));
                } else if (e instanceof ConnectException) {
                    dataModel.setError("error_no_connection");
                    dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    rxBus.send(new SecretCodeEvent(dataModel));
                } else if (e instanceof UnknownHostException) {
                    dataModel.setError("error_no_connection");
                    dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    rxBus.send(new SecretCodeEvent(dataModel));
                } else {
                    dataModel.setError("error_unknown");
                    if (e.getLocalizedMessage() != null) {
                        dataModel.setErrorMessage(e.getLocalizedMessage());
                    } else {
                        dataModel.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                    }
                    rxBus.send(new SecretCodeEvent(dataModel));
                }
            }

            // Nothing to do here, since onNext has already posted the event.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The event posted on the bus. As a non-static inner class, each instance also holds a
     * reference to the call that created it.
     */
    public class SecretCodeEvent {
        SecretCodeDataModel dataModel;

        public SecretCodeEvent(SecretCodeDataModel dataModel) {
            this.dataModel = dataModel;
        }

        public SecretCodeDataModel getDataModel() {
            return dataModel;
        }
    }
}
