/*
 * Loads the next page of one featured category and publishes the result on the application RxBus
 * as a ChannelsArray. The constructor maps the category name to a relative endpoint path, turns
 * the offset into text and calls onRun, so creating the object starts the request. onRun asks for
 * 30 channels from the given offset on a new thread and handles the result on the main thread.
 * Success sends the ChannelsArray itself; each failure also sends a ChannelsArray, either the
 * parsed server body or one filled with an error code and a localized message.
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

public class GetMoreFeaturedChannels extends BaseCall {

    private String accessToken;
    private Context context;
    /**
     * Kept as text because it goes into the string-only query map.
     */
    private String offset;
    /**
     * Stays empty when the category matches none of the switch cases.
     */
    private String urlToCall = "";

    public GetMoreFeaturedChannels(Context context, String category, int offset) {
        this.context = context;
        this.accessToken = "Bearer " +
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.offset = String.valueOf(offset);

        // Matching is exact and case-sensitive: "Free", "Paid" and "Suggested" each pick a path,
        // while "free" leaves urlToCall empty. A null category throws NullPointerException here,
        // before any request is made.
        switch (category) {
            case "Free":
                urlToCall = "channel/most_subscribed_free";
                break;
            case "Paid":
                urlToCall = "channel/most_subscribed_paid";
                break;
            case "Suggested":
                urlToCall = "channel/suggested";
                break;
        }


        // Runs last, so urlToCall and offset are set before the request is built.
        onRun();

    }

    @Override
    public void onRun() {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "30");
        // With offset 60, for example, the map holds limit "30" and offset "60"; the page size is
        // fixed here, not taken from the caller.
        params.put("offset", offset);

        RetrofitApiInterface retrofitApiInterface =
                ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // urlToCall is handed to the service method together with the query map; how it becomes
        // part of the URL is defined by the interface.
        retrofitApiInterface.getMoreFeaturedChannels(accessToken, urlToCall, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChannelsArray>() {
                    @Override
                    public void onNext(ChannelsArray channelsArray) {
                        _rxBus.send(channelsArray);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Built before the branches that report a fixed code; the HTTP branch
                        // sends the server's own body instead when that body parses.
                        ChannelsArray errorResponse = new ChannelsArray();
                        if (e instanceof HttpException) {
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();

                                // For HTTP errors the server body is parsed into ChannelsArray and
                                // sent as it is. If parsing fails, a wrong-json error is sent.
                                ChannelsArray getMoreFeaturedChannelsErrorResponse = (ChannelsArray) ApiClient.getClient()
                                        .responseBodyConverter(ChannelsArray.class, new Annotation[0])
                                        .convert(errorBody);

                                _rxBus.send(getMoreFeaturedChannelsErrorResponse);
                            } catch (IOException | RuntimeException e1) {
                                // Couldn't even parse error body :/
                                e1.printStackTrace();
                                // GetDetailedPostCall and GetMoreMyChannels report an unparseable
                                // error body as error_unknown, while this class reports it as
                                // error_wrong_json.
                                errorResponse.setError("error_wrong_json");
                                errorResponse.setErrorMessage(context.getString(R.string.invalid_json_format));
                                _rxBus.send(errorResponse);
                            }
                        } else if (e instanceof SocketTimeoutException) {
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
                            // Both no-connection exceptions share one code and message.
                            errorResponse.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(errorResponse);
                        } else {
                            // unknown error
                            errorResponse.setError("error_unknown");
                            // A null localized message falls back to the generic unknown-error
                            // string.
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
