/*
 * Loads a further page of channels for the given category id, paging by the last id saved in
 * shared preferences, and publishes the result on the application RxBus as a ChannelsArray. The
 * constructor reads the access token, stores the category id and calls onRun, so creating the
 * object starts the request. onRun reads the stored last id, sends it with a limit of 30 on a new
 * thread and handles the result on the main thread. Success sends the ChannelsArray; each failure
 * sends a ChannelsArray too, either the parsed server error body or one carrying an error code and
 * a localized message.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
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

import retrofit2.HttpException;

public class GetMoreMyChannels extends BaseCall {
    private String accessToken;
    private String categoryId = "";
    /**
     * Used only for localized error strings in onError.
     */
    private Context context;
    private String offset;


    public GetMoreMyChannels(Context context, String categoryId) {
        this.context = context;
        this.accessToken = "Bearer " +
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Passed to the service method together with the query map on each run.
        this.categoryId = categoryId;
        this.offset = String.valueOf(offset);

        // All fields that onRun uses are assigned before this call.
        onRun();

    }


    @Override
    public void onRun() {
        // The last id is read on every run, not at construction, so whatever is stored when onRun
        // executes decides the page; this class only reads the key and never writes it.
        String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_MY_CHANNELS);
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "30");
        // The value goes in exactly as read from preferences, and the query map is built fresh on
        // each run.
        params.put("lastId", lastId);

        RetrofitApiInterface retrofitApiInterface =
                ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // categoryId and the query map are passed to the service method; the path they form is set
        // by the interface.
        retrofitApiInterface.getMoreMyChannels(accessToken, categoryId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChannelsArray>() {
                    @Override
                    public void onNext(ChannelsArray channelsArray) {
                        // The response object is sent as is; none of its fields are checked before
                        // sending.
                        _rxBus.send(channelsArray);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // One error object per failure, filled by whichever branch matches.
                        ChannelsArray errorResponse = new ChannelsArray();
                        if (e instanceof HttpException) {
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();

                                // The server's error body is parsed into ChannelsArray and sent as
                                // it is. If parsing fails, an unknown error response is sent.
                                ChannelsArray getMyChannelsErrorResponse = (ChannelsArray) ApiClient.getClient()
                                        .responseBodyConverter(ChannelsArray.class, new Annotation[0])
                                        .convert(errorBody);

                                _rxBus.send(getMyChannelsErrorResponse);
                            } catch (IOException | RuntimeException e1) {
                                // Couldn't even parse error body :/
                                e1.printStackTrace();
                                errorResponse.setError("error_unknown");
                                errorResponse.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(errorResponse);

                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // The same codes and messages for timeout, bad JSON and no connection
                            // are used by GetMoreFeaturedChannels.
                            errorResponse.setError("error_socket_timed_out");
                            errorResponse.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(errorResponse);

                        } else if (e instanceof IllegalStateException) {
                            // wrong json format
                            errorResponse.setError("error_wrong_json");
                            errorResponse.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(errorResponse);
                        } else if (e instanceof ConnectException) {
                            // No Internet Connection
                            errorResponse.setError("error_no_connection");
                            errorResponse.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(errorResponse);
                        } else if (e instanceof UnknownHostException) {
                            // No Internet Connection
                            errorResponse.setError("error_no_connection");
                            errorResponse.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(errorResponse);
                        } else {
                            // unknown error
                            errorResponse.setError("error_unknown");
                            // A null localized message, e.g. from an exception built without one,
                            // falls back to the generic unknown-error string.
                            String error = e.getLocalizedMessage();
                            if (error != null) {
                                errorResponse.setErrorMessage(error);
                            } else {
                                errorResponse.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(errorResponse);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
