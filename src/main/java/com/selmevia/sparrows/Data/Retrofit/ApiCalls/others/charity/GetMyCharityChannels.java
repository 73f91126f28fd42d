/*
 * Fetches the current user's charity channels and posts the resulting MyCharityData on the
 * application's RxBus. The constructor stores the Context, reads the access token and starts the
 * request at once through onRun, which sends only a limit of 30. Every outcome is wrapped in a
 * GetMyCharityChannelsEvent. On failure, a new MyCharityData holds an error code and a message
 * looked up through the Context, so subscribers check those fields to tell failure from success.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity.MyCharityData;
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

public class GetMyCharityChannels extends BaseCall {

    /**
     * The field and getter are named channelsArray but hold MyCharityData. Because the event is an
     * inner class, it also keeps a reference to the creating GetMyCharityChannels.
     */
    public class GetMyCharityChannelsEvent{
        private MyCharityData channelsArray;

        public GetMyCharityChannelsEvent(MyCharityData channelsArray) {
            this.channelsArray = channelsArray;
        }

        public MyCharityData getChannelsArray() {
            return channelsArray;
        }
    }

    /**
     * Read once with a Bearer prefix, so a stored value abc is sent as Bearer abc.
     */
    private String accessToken;

    /**
     * Needed only by onError to resolve string resources for error messages.
     */
    private Context context;

    public GetMyCharityChannels (Context context) {
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request is sent during construction, so each new instance performs one fetch.
        onRun();
    }

    @Override
    public void onRun() {

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String,String> map = new HashMap<>();

        // Unlike GetCharityChannels, no lastId is sent. Every run asks with the same fixed limit
        // of 30.
        map.put("limit","30");

        Observable<MyCharityData> observable = api.getMyCharityChannels(accessToken,map);
        // The request runs on a new thread, while results and errors are handled, and sent on the
        // bus, on the Android main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MyCharityData>() {
            @Override
            public void onNext(MyCharityData myCharityData) {
                _rxBus.send(new GetMyCharityChannelsEvent(myCharityData));
            }

            @Override
            public void onError(Throwable e) {

                // This is the fallback result for the failure branches. A parsed HTTP error body
                // replaces it when one is available.
                MyCharityData results = new MyCharityData();

                // HttpException is checked first. Its body, when present, is trusted to be JSON
                // that the MyCharityData converter can read.
                if (e instanceof HttpException) {
                    try {
                        // The converter is taken from the same client, so error JSON is parsed
                        // with the settings that successful responses use.
                        Converter<ResponseBody, MyCharityData> converter =
                                ApiClient.getClient()
                                        .responseBodyConverter(
                                                MyCharityData.class,
                                                new Annotation[0]);

                        Response response = ((HttpException) e).response();
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            // The server's error body is posted as is, with whatever error fields
                            // the server set.
                            MyCharityData channelsArray = converter.convert(errorBody);
                            _rxBus.send(new GetMyCharityChannelsEvent(channelsArray));
                        } else {
                            // An HTTP error without a body becomes error_unknown. Its text is the
                            // exception message, or unknown_error_please if that message is null.
                            results.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                results.setErrorMessage((e.getLocalizedMessage()));
                            } else {
                                results.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetMyCharityChannelsEvent(results));
                        }
                    } catch (IOException | RuntimeException e1) {
                        // Reached when converting the error body throws an IOException or a
                        // RuntimeException. A fixed server-problem result is posted and the stack
                        // trace is printed.
                        results.setError("error_server_html");
                        results.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                        _rxBus.send(new GetMyCharityChannelsEvent(results));
                        e1.printStackTrace();
                    }
                }
                else if(e instanceof SocketTimeoutException){
                    // A socket timeout is reported as a slow connection with the code
                    // error_socket_timed_out.
                    results.setError("error_socket_timed_out");
                    results.setErrorMessage(context.getString(R.string.error_connection_slow));
                    _rxBus.send(new GetMyCharityChannelsEvent(results));
                }
                else if(e instanceof IllegalStateException){
                    // An IllegalStateException is reported as a JSON format error under
                    // error_wrong_json.
                    results.setError("error_wrong_json");
                    results.setErrorMessage(context.getString(R.string.invalid_json_format));
                    _rxBus.send(new GetMyCharityChannelsEvent(results));
                }
                else if(e instanceof ConnectException){
                    // This branch and the UnknownHostException branch post identical results, so
                    // the two causes look the same to subscribers.
                    results.setError("error_no_connection");
                    results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new GetMyCharityChannelsEvent(results));
                }
                else if(e instanceof UnknownHostException){
                    results.setError("error_no_connection");
                    results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new GetMyCharityChannelsEvent(results));
                }
                else {
                    // Any remaining throwable ends here, with the same message choice as the HTTP
                    // no-body case.
                    results.setError("error_unknown");
                    if (e.getLocalizedMessage() != null) {
                        results.setErrorMessage(e.getLocalizedMessage());
                    } else {
                        results.setErrorMessage(context.getString(R.string.unknown_error_please));
                    }
                    _rxBus.send(new GetMyCharityChannelsEvent(results));
                }
            }

            // Intentionally empty, because the single result is posted in onNext.
            @Override
            public void onComplete() {

            }
        });

    }
}
