/*
 * Asks the server whether a channel name is acceptable and reports the outcome on the
 * application-wide RxBus. Constructing the object captures the name and the stored access token,
 * then immediately calls onRun, which sends the name as the single "channel_name" field. A
 * successful reply, or an HTTP error whose body parses as SimpleResults, reaches subscribers
 * wrapped in NameCheckEvent. Timeouts, refused connections and unknown hosts are posted as the raw
 * Throwable, so listeners must handle both types.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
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
import java.util.HashMap;

import retrofit2.HttpException;

public class CheckChannelName extends BaseCall {

    /**
     * The only value placed in the request map; the constructor sets it once.
     */
    private String channelName;
    private final String accessToken;

    public CheckChannelName(String name){
        channelName = name;
        // The token is read at construction, not when the request runs; a stored value "abc"
        // becomes "Bearer abc".
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    // The request starts here, so creating an instance is enough to fire it; there is no separate
    // start call.
    onRun();}

    @Override
    public void onRun() {
        final HashMap<String, String> map = new HashMap<>();

        map.put("channel_name", channelName);

        final RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The call runs on a fresh background thread and its callbacks are delivered on the
        // Android main thread, so bus subscribers receive the events there.
        rai.checkChannelName(accessToken, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults simpleResults) {
                _rxBus.send(new NameCheckEvent(simpleResults));

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof HttpException) {
                    SimpleResults error=null;
                    try {
                        // Retrofit's converter turns the HTTP error body into the same
                        // SimpleResults type as a success, so subscribers read the server's
                        // message from one NameCheckEvent type.
                        error = (SimpleResults) ApiClient.getClient()
                                .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                .convert(((HttpException) e).response().errorBody());

                        _rxBus.send(new NameCheckEvent(error));

                    } catch (IOException | RuntimeException e1) {
                        e1.printStackTrace();
                        // If the error body cannot be read or parsed, the raw HttpException is
                        // posted instead of an event.
                        _rxBus.send(e);
                    }

                } else if (e instanceof SocketTimeoutException) {
                    Log.e("Exception", "SocketTimeoutException");
                    _rxBus.send(e);

                } else if (e instanceof IllegalStateException) {
                    Log.e("Exception", "IllegalStateException");
                } else if (e instanceof ConnectException) {
                    Log.e("Exception", "ConnectException");
                    _rxBus.send(e);
                }
                else if(e instanceof UnknownHostException) {
                    Log.e("Exception","UnknownHostException");
                    _rxBus.send(e);
                }
                else {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * A non-static inner class, so each event keeps a reference to the CheckChannelName that sent
     * it.
     */
    public class NameCheckEvent {
        private SimpleResults simpleResults;
        public NameCheckEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }
}
