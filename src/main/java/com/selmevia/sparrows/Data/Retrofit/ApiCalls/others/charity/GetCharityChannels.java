/*
 * Requests charity channels from the server and posts the resulting ChannelsArray on the
 * application's RxBus. The constructor stores the Context, reads the access token and runs onRun
 * immediately. onRun sends a limit of 32 together with the lastId value held in shared
 * preferences. Success and failure both produce a GetCharityChannelsEvent. On failure, a fresh
 * ChannelsArray carries an error code and a message resolved through the supplied Context.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

public class GetCharityChannels extends BaseCall {

    /**
     * Single event type for success and failure. Subscribers read getChannelsArray and check its
     * error field to tell the two apart.
     */
    public class GetCharityChannelsEvent{
        private ChannelsArray channelsArray;

        public GetCharityChannelsEvent(ChannelsArray channelsArray) {
            this.channelsArray = channelsArray;
        }

        public ChannelsArray getChannelsArray() {
            return channelsArray;
        }
    }

    /**
     * Holds Bearer followed by the stored token. It is read once at construction, so a token saved
     * later is not picked up by this instance.
     */
    private String accessToken;

    /**
     * Used only to look up error message strings in onError. It is held for the whole life of this
     * object, including after the request finishes.
     */
    private Context context;

    public GetCharityChannels(Context context) {
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts here, so constructing the object is enough to trigger a fetch.
        onRun();
    }

    @Override
    public void onRun() {

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String,String> map = new HashMap<>();

        // Read on every run, so whatever was last saved under LAST_ID_CHARITY_LIST decides the
        // lastId that is sent. Updating that preference before creating a new instance changes
        // what is requested.
        String lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_CHARITY_LIST);

        Log.e("Last Id",lastId);

        // The limit is sent as the string 32, while the my-charity and search calls send 30.
        map.put("limit","32");
        map.put("lastId",lastId);

        Observable<ChannelsArray> observable = api.getCharityChannels(accessToken,map);
        // The work runs on a new thread, and the observer runs on the Android main thread, where
        // the bus sends happen.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ChannelsArray>() {
            @Override
            public void onNext(ChannelsArray channelsArray) {
                _rxBus.send(new GetCharityChannelsEvent(channelsArray));
            }

            @Override
            public void onError(Throwable e) {

                // This error result is filled in by the branches below. The HTTP branch with a
                // body posts the converted body instead.
                ChannelsArray results = new ChannelsArray();

                // Branch order matters only for HttpException, which is tested first. The
                // remaining network exception types do not overlap.
                if (e instanceof HttpException) {
                    try {
                        // Converts the server's error body into a ChannelsArray with the client's
                        // registered converter, so the server's own error fields reach
                        // subscribers.
                        Converter<ResponseBody, ChannelsArray> converter =
                                ApiClient.getClient()
                                        .responseBodyConverter(
                                                ChannelsArray.class,
                                                new Annotation[0]);

                        Response response = ((HttpException) e).response();
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            ChannelsArray channelsArray = converter.convert(errorBody);
                            _rxBus.send(new GetCharityChannelsEvent(channelsArray));
                        } else {
                            // An HTTP failure with no body gets the code error_unknown. The
                            // exception's message is used, or the unknown_error_please string when
                            // that message is null.
                            results.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                results.setErrorMessage((e.getLocalizedMessage()));
                            } else {
                                results.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetCharityChannelsEvent(results));
                        }
                    } catch (IOException | RuntimeException e1) {
                        // Parsing the error body failed with an IOException or a RuntimeException,
                        // so a fixed error_server_html result is sent and the stack trace is
                        // printed.
                        results.setError("error_server_html");
                        results.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                        _rxBus.send(new GetCharityChannelsEvent(results));
                        e1.printStackTrace();
                    }
                }
                else if(e instanceof SocketTimeoutException){
                    results.setError("error_socket_timed_out");
                    results.setErrorMessage(context.getString(R.string.error_connection_slow));
                    _rxBus.send(new GetCharityChannelsEvent(results));
                }
                else if(e instanceof IllegalStateException){
                    // An IllegalStateException is labelled error_wrong_json with the
                    // invalid_json_format text.
                    results.setError("error_wrong_json");
                    results.setErrorMessage(context.getString(R.string.invalid_json_format));
                    _rxBus.send(new GetCharityChannelsEvent(results));
                }
                else if(e instanceof ConnectException){
                    // A refused connection and an unresolved host (the next branch) share the code
                    // error_no_connection.
                    results.setError("error_no_connection");
                    results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new GetCharityChannelsEvent(results));
                }
                else if(e instanceof UnknownHostException){
                    results.setError("error_no_connection");
                    results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new GetCharityChannelsEvent(results));
                }
                else {
                    // This is the fallback for any other throwable, with the same message choice
                    // as the HTTP no-body case.
                    results.setError("error_unknown");
                    if (e.getLocalizedMessage() != null) {
                        results.setErrorMessage(e.getLocalizedMessage());
                    } else {
                        results.setErrorMessage(context.getString(R.string.unknown_error_please));
                    }
                    _rxBus.send(new GetCharityChannelsEvent(results));
                }
            }

            // Left empty, because the event has already been posted in onNext.
            @Override
            public void onComplete() {

            }
        });

    }
}
