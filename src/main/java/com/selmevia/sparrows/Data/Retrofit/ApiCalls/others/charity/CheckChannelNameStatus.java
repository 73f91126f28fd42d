/*
 * Asks the server whether a channel name can be used and posts the answer on the application's
 * RxBus instead of returning it. The constructor reads the stored access token, keeps the name and
 * starts the request at once through onRun, so there is no separate start call. Success and every
 * failure both end in a ChannelNameCheckEvent wrapping a SimpleResults. On failure, the error and
 * error_message fields carry a code and readable text, so subscribers check those fields rather
 * than waiting for a different event type.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.charity;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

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

public class CheckChannelNameStatus extends BaseCall {

    /**
     * Event posted on the bus for both outcomes. Because it is an inner class, each instance keeps
     * a reference to the CheckChannelNameStatus that created it.
     */
    public class ChannelNameCheckEvent{
        private SimpleResults simpleResults;

        public ChannelNameCheckEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

    }

    /**
     * The token is kept with its prefix, so a stored value abc becomes Bearer abc. It is passed as
     * the first argument of checkChannelName.
     */
    private String accessToken, channelName;

    public CheckChannelNameStatus(String channelName) {
        this.channelName = channelName;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Calling onRun here starts the network request before the constructor returns. Creating a
        // second instance therefore sends a second request.
        onRun();
    }

    @Override
    public void onRun() {

        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);

        // The bus is fetched once and captured by the observer, so every branch below posts to the
        // same instance.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String,String> map = new HashMap<>();
        // The name is sent under the key channel_name. HashMap accepts a null channelName and
        // stores it as is.
        map.put("channel_name",channelName);

        Observable<SimpleResults> observable = api.checkChannelName(accessToken,map);
        // The request runs on a newly created thread, while onNext and onError run on the Android
        // main thread. As a result, every bus send in this class happens on the main thread.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults simpleResults) {
                _rxBus.send(new ChannelNameCheckEvent(simpleResults));
            }

            @Override
            public void onError(Throwable e) {

                // This is an empty result for the branches below to fill in. The HTTP branch with
                // a body posts the converted body instead and leaves this object unused.
                SimpleResults results = new SimpleResults();

                // The first matching type decides the code that is sent, and HttpException is
                // tested first. With Retrofit's RxJava adapter, it signals a response outside the
                // 2xx range.
                if (e instanceof HttpException) {
                    try {
                        // The client's own converter for SimpleResults parses the server's error
                        // JSON into the same model that a success would use.
                        Converter<ResponseBody, SimpleResults> converter =
                                ApiClient.getClient()
                                        .responseBodyConverter(
                                                SimpleResults.class,
                                                new Annotation[0]);

                        Response response = ((HttpException) e).response();
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            // The parsed error body is posted unchanged, so its error fields come
                            // from the server, not from this method.
                            SimpleResults simpleResults = converter.convert(errorBody);
                            _rxBus.send(new ChannelNameCheckEvent(simpleResults));
                        } else {
                            results.setError("error_unknown");
                            if (e.getLocalizedMessage() != null) {
                                results.setError_message(e.getLocalizedMessage());
                            } else {
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ChannelNameCheckEvent(results));
                        }
                    } catch (IOException | RuntimeException e1) {
                        // Reached when reading or converting the error body throws an IOException
                        // or a RuntimeException. The response is then reported as
                        // error_server_html with a fixed message.
                        results.setError("error_server_html");
                        results.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                        _rxBus.send(new ChannelNameCheckEvent(results));
                        e1.printStackTrace();
                    }
                }
                else if(e instanceof SocketTimeoutException){
                    results.setError("error_socket_timed_out");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                    _rxBus.send(new ChannelNameCheckEvent(results));
                }
                else if(e instanceof IllegalStateException){
                    // An IllegalStateException is reported as a JSON format problem under the code
                    // error_wrong_json.
                    results.setError("error_wrong_json");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                    _rxBus.send(new ChannelNameCheckEvent(results));
                }
                else if(e instanceof ConnectException){
                    // ConnectException and UnknownHostException both map to error_no_connection
                    // with the same message. Subscribers therefore cannot tell a refused
                    // connection from a failed host lookup.
                    results.setError("error_no_connection");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new ChannelNameCheckEvent(results));
                }
                else if(e instanceof UnknownHostException){
                    results.setError("error_no_connection");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new ChannelNameCheckEvent(results));
                }
                else {
                    // Any other throwable lands here. Its localized message is used when present,
                    // otherwise the unknown_error_please string is used.
                    results.setError("error_unknown");
                    if (e.getLocalizedMessage() != null) {
                        results.setError_message(e.getLocalizedMessage());
                    } else {
                        results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                    }
                    _rxBus.send(new ChannelNameCheckEvent(results));
                }
            }

            // Nothing is needed here, because onNext or onError has already posted the event.
            @Override
            public void onComplete() {

            }
        });

    }
}
