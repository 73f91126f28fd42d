/*
 * Requests one page of account authentication entries and publishes the outcome on the
 * application's RxBus instead of returning it. The constructor fires the request at once, sending
 * the stored access token as a Bearer header with the offset and a page size of 30. The network
 * work runs on a new thread and the result is delivered on the Android main thread. Every outcome,
 * success or failure, is sent as an AccountAuthListEvent, with failures expressed as a data model
 * that carries an error code and a user-facing message.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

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

public class GetAccountAuthListCall extends BaseCall {

    /**
     * Kept as a string because it goes straight into the query map.
     */
    private String offset;
    /**
     * Only used to resolve localized error messages in onError.
     */
    private Context context;

    public GetAccountAuthListCall(Context context, String offset) {
        this.context = context;
        this.offset = offset;
        // Creating the object is what starts the request; callers hold no handle and receive the
        // result only through the RxBus.
        onRun();
    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        params.put("offset", offset);
        // The page size is constant: a call with offset "60" asks for entries 60 through 89.
        params.put("limit", "30");

        RetrofitApiInterface service = ApiClient.getClient().create(RetrofitApiInterface.class);
        // Captured as final so the anonymous observer can publish to the same bus on the main
        // thread.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The access token is read from shared preferences each time the call runs, so a token
        // refreshed between calls is picked up.
        service.getAccountAuthenticationList("Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN),params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AccountAuthListDataModel>() {
                    @Override
                    public void onNext(AccountAuthListDataModel dataModel) {
                        // A successful response is forwarded unchanged; any error fields it
                        // contains are left for the subscriber to inspect.
                        _rxBus.send(new AccountAuthListEvent(dataModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starts empty and is either replaced by the parsed error body or filled
                        // with an error code and message, so each branch below sends exactly one
                        // event.
                        AccountAuthListDataModel dataModel = new AccountAuthListDataModel();

                        // For HTTP status failures the server's error body is parsed with the
                        // client's converter into the same model type, keeping the server's own
                        // error fields.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, AccountAuthListDataModel> errorConverter = ApiClient.getClient().responseBodyConverter(AccountAuthListDataModel.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    dataModel = errorConverter.convert(errorBody);
                                    _rxBus.send(new AccountAuthListEvent(dataModel));
                                } else {
                                    dataModel.setError("error_unknown");
                                    String value = e.getLocalizedMessage();
                                    if (value != null) {
                                        dataModel.setErrorMessage(value);
                                    } else {
                                        dataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new AccountAuthListEvent(dataModel));
                                }
                            } catch (IOException | RuntimeException ex) {
                                ex.printStackTrace();
                                dataModel.setError("error_unknown");
                                dataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new AccountAuthListEvent(dataModel));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            dataModel.setError("error_socket_timed_out");
                            dataModel.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new AccountAuthListEvent(dataModel));
                        } else if (e instanceof IllegalStateException) {
                            dataModel.setError("error_wrong_json");
                            dataModel.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new AccountAuthListEvent(dataModel));
                        } else if (e instanceof ConnectException) {
                            dataModel.setError("error_no_connection");
                            dataModel.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AccountAuthListEvent(dataModel));
                        } else if (e instanceof UnknownHostException) {
                            dataModel.setError("error_no_connection");
                            dataModel.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AccountAuthListEvent(dataModel));
                        } else {
                            dataModel.setError("error_unknown");
                            String value = e.getLocalizedMessage();
                            if (value != null) {
                                dataModel.setErrorMessage(value);
                            } else {
                                dataModel.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new AccountAuthListEvent(dataModel));
                        }

                    }


                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Inner, non-static class, so each event also holds a reference to the call that created it;
     * the model is reachable only from within this package.
     */
    public class AccountAuthListEvent {
        AccountAuthListDataModel dataModel;

        public AccountAuthListEvent(AccountAuthListDataModel dataModel) {
            this.dataModel = dataModel;
        }
    }
}
