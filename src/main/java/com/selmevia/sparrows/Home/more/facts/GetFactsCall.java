/*
 * Fetches the current user's facts from the API and publishes the outcome on the app-wide RxBus as
 * a GetFactsEvent. Building the object starts the request at once, because the constructor calls
 * onRun. The stored access token is sent as a Bearer header, the work runs on a new thread, and
 * results are delivered on the Android main thread. Success and failure reach listeners as the
 * same event type: a failure carries either an error code and message set here, or the server's
 * own error body parsed into a UserFactsDataModel.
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetFactsCall extends BaseCall {
    /**
     * Used only to look up localized error strings in onError.
     */
    private Context context;

    public GetFactsCall(Context context){
        this.context = context;
        // Each new GetFactsCall sends one request from here, and calling onRun again sends
        // another.
        onRun();
    }

    @Override
    public void onRun() {
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        retrofitApiInterface.getSparrowsFacts("Bearer " + SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserFactsDataModel>() {
                    @Override
                    public void onNext(UserFactsDataModel userFactsDataModel) {
                        // The parsed model is forwarded unchanged, on the main thread because of
                        // observeOn above.
                        rxBus.send(new GetFactsEvent(userFactsDataModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every branch below sends exactly one event, so a listener gets one
                        // GetFactsEvent per failed request.
                        UserFactsDataModel userFactsDataModel = new UserFactsDataModel();
                        // For HTTP error statuses the body is parsed with the client's converter
                        // for UserFactsDataModel, so a server error payload of that shape reaches
                        // listeners as-is; for example, a 401 with a JSON body becomes that body's
                        // model.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, UserFactsDataModel> errorConverter = ApiClient.getClient()
                                        .responseBodyConverter(UserFactsDataModel.class, new Annotation[0]);
                                ResponseBody errorResponse = ((HttpException) e).response().errorBody();
                                // If conversion fails, the stack trace is printed and an
                                // unknown error event is sent for this failure.
                                if (errorResponse != null) {
                                    UserFactsDataModel parsedError = errorConverter.convert(errorResponse);
                                    rxBus.send(new GetFactsEvent(parsedError));
                                } else {
                                    // With no error body, the exception's own message is used, and
                                    // the generic string only when that message is null.
                                    userFactsDataModel.setError("error_unknown");
                                    String errorMsg = e.getLocalizedMessage();
                                    if (errorMsg != null) {
                                        userFactsDataModel.setErrorMessage(errorMsg);
                                    } else {
                                        userFactsDataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new GetFactsEvent(userFactsDataModel));
                                }
                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                userFactsDataModel.setError("error_unknown");
                                userFactsDataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                                rxBus.send(new GetFactsEvent(userFactsDataModel));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            userFactsDataModel.setError("error_socket_timed_out");
                            userFactsDataModel.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new GetFactsEvent(userFactsDataModel));
                        } else if (e instanceof IllegalStateException) {
                            userFactsDataModel.setError("error_wrong_json");
                            userFactsDataModel.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new GetFactsEvent(userFactsDataModel));
                        } else if (e instanceof ConnectException) {
                            userFactsDataModel.setError("error_no_connection");
                            userFactsDataModel.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetFactsEvent(userFactsDataModel));
                        } else if (e instanceof UnknownHostException) {
                            userFactsDataModel.setError("error_no_connection");
                            userFactsDataModel.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetFactsEvent(userFactsDataModel));
                        } else {
                            userFactsDataModel.setError("error_unknown");
                            String errorMsg = e.getLocalizedMessage();
                            if (errorMsg != null) {
                                userFactsDataModel.setErrorMessage(errorMsg);
                            } else {
                                userFactsDataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new GetFactsEvent(userFactsDataModel));
                        }
                    }

                    // Nothing to do here, since the single result or error has already been
                    // published.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetFactsCall that made it;
     * listeners pick it out of the bus by this type.
     */
    public class GetFactsEvent{
        private UserFactsDataModel userFactsDataModel;

        public GetFactsEvent(UserFactsDataModel userFactsDataModel){
            this.userFactsDataModel = userFactsDataModel;
        }

        public UserFactsDataModel getDataModel(){
            return userFactsDataModel;
        }

        public void setDataModel(UserFactsDataModel userFactsDataModel){
            this.userFactsDataModel = userFactsDataModel;
        }
    }
}
