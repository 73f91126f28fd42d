/*
 * Searches charity channels by name and posts the resulting MyCharityData on the application's
 * RxBus. The constructor stores the Context and search word, reads the access token and runs onRun
 * right away. onRun sends the word under the key name with a limit of 30. Success and failure both
 * produce a SearchCharityChannelsEvent. Failures carry an error code and a message built from the
 * Context's string resources in a fresh MyCharityData.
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

public class SearchCharityChannels extends BaseCall {

    /**
     * This class is separate from GetMyCharityChannelsEvent even though both wrap MyCharityData,
     * so subscribers can tell search results from the user's own list by event type.
     */
    public class SearchCharityChannelsEvent {
        private MyCharityData channelsArray;

        public SearchCharityChannelsEvent(MyCharityData channelsArray) {
            this.channelsArray = channelsArray;
        }

        public MyCharityData getChannelsArray() {
            return channelsArray;
        }
    }

    /**
     * The token is stored with its Bearer prefix. The search word is sent exactly as given, with
     * no trimming or empty check, so an empty word is sent as an empty name.
     */
    private String accessToken, searchWord;

    /**
     * Used only when building error messages in onError, through getString.
     */
    private Context context;

    public SearchCharityChannels(Context context, String searchWord) {
        this.context = context;
        this.searchWord = searchWord;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // The request starts inside the constructor. Each search therefore needs a new instance,
        // and each instance sends one request.
        onRun();
    }

    @Override
    public void onRun() {

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> map = new HashMap<>();

        // The limit of 30 matches GetMyCharityChannels, while GetCharityChannels sends 32.
        map.put("limit", "30");
        // HashMap accepts a null searchWord and stores it as the value for name.
        map.put("name", searchWord);

        Observable<MyCharityData> observable = api.searchCharityChannels(accessToken, map);
        // The request runs on a new thread, and the observer callbacks, including the bus sends,
        // run on the Android main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MyCharityData>() {
                    @Override
                    public void onNext(MyCharityData myCharityData) {
                        _rxBus.send(new SearchCharityChannelsEvent(myCharityData));
                    }

                    @Override
                    public void onError(Throwable e) {

                        // These are the defaults for the failure branches. Only the HTTP branch
                        // with a readable body posts a different object.
                        MyCharityData results = new MyCharityData();

                        // HttpException is tested before the network exception types. The rest of
                        // the chain then picks the code, for example error_socket_timed_out for a
                        // timeout.
                        if (e instanceof HttpException) {
                            try {
                                // The MyCharityData converter comes from the same Retrofit client,
                                // so error JSON maps onto the same fields as a normal search
                                // result.
                                Converter<ResponseBody, MyCharityData> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(
                                                        MyCharityData.class,
                                                        new Annotation[0]);

                                Response response = ((HttpException) e).response();
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    // The converted error body is posted as received, leaving its
                                    // error fields as the server set them.
                                    MyCharityData channelsArray = converter.convert(errorBody);
                                    _rxBus.send(new SearchCharityChannelsEvent(channelsArray));
                                } else {
                                    // With no error body, the code is error_unknown. The text is
                                    // the exception's localized message, or unknown_error_please
                                    // when that message is null.
                                    results.setError("error_unknown");
                                    if (e.getLocalizedMessage() != null) {
                                        results.setErrorMessage((e.getLocalizedMessage()));
                                    } else {
                                        results.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new SearchCharityChannelsEvent(results));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // A failure while reading or converting the error body (an
                                // IOException or a RuntimeException) becomes error_server_html
                                // with a fixed message, and its stack trace is printed.
                                results.setError("error_server_html");
                                results.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new SearchCharityChannelsEvent(results));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new SearchCharityChannelsEvent(results));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is mapped to error_wrong_json with the
                            // invalid_json_format text.
                            results.setError("error_wrong_json");
                            results.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new SearchCharityChannelsEvent(results));
                        } else if (e instanceof ConnectException) {
                            // A ConnectException and an UnknownHostException both yield
                            // error_no_connection with the same message.
                            results.setError("error_no_connection");
                            results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SearchCharityChannelsEvent(results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new SearchCharityChannelsEvent(results));
                        } else {
                            // Any unmatched throwable is reported as error_unknown, preferring its
                            // own localized message when it has one.
                            results.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                results.setErrorMessage(e.getLocalizedMessage());
                            } else {
                                results.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new SearchCharityChannelsEvent(results));
                        }
                    }

                    // Nothing happens on completion, because the only event is posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });

    }
}
