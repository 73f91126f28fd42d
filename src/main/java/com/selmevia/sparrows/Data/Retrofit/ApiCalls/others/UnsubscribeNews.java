/*
 * Sends an unsubscribe request for a news channel or a news resource, and creating an instance
 * starts it. The constructor reads the access token, stores the ids and the isChannel flag, and
 * calls onRun. isChannel picks the endpoint and whether newsChannelId is sent. A success or a
 * decodable HTTP error produces an UnSubScribeNewsEvent holding the SimpleResults, the flag and
 * both ids. Other failures go on the bus as the raw Throwable, and the class holds no Context, so
 * it builds no localized messages.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import retrofit2.HttpException;

public class UnsubscribeNews extends BaseCall {

    private String accessToken = "";
    private String channelId = "";
    private String newsChannelId = "";
    private boolean isChannel = false;

    /**
     * Takes no Context, because none of its outcomes needs a string resource.
     */
    public UnsubscribeNews(String channelId, String newsChannelId, boolean isChannel) {

        this.isChannel = isChannel;

        // The token is read once and sent as "Bearer " plus the token.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        this.channelId = channelId;
        this.newsChannelId = newsChannelId;

        // Called after the fields are set; before that they still hold their "" and false
        // defaults.
        onRun();
    }

    @Override
    public void onRun() {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> params = new HashMap<>();

        params.put("channelId", channelId);
        // For a resource, only channelId is sent.
        if(isChannel) {
            params.put("newsChannelId", newsChannelId);
        }

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        // The flag chooses between the channel and resource unsubscribe endpoints.
        Observable<SimpleResults> result =  isChannel ?
            retrofitApiInterface.unsubscribeNewsChannel(accessToken,params)
                :
            retrofitApiInterface.unsubscribeNewsResource(accessToken,params);

        // The request runs on a new thread, and the handlers run on the main thread.
        result.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        // Both ids are passed as given to the constructor, including newsChannelId
                        // for a resource even though it was never sent, so receivers can match the
                        // event to the item they removed.
                        rxBus.send(new UnSubScribeNewsEvent(simpleResults,isChannel,newsChannelId,channelId));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (e instanceof HttpException) {
                            try {
                                // Decodes the non-2xx error body into SimpleResults using the
                                // client's converter.
                                SimpleResults results = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[]{})
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(new UnSubScribeNewsEvent(results,isChannel,newsChannelId,channelId));

                            } catch (IOException | RuntimeException e1) {
                                // If parsing fails, the original error is sent as a Throwable.
                                e1.printStackTrace();
                                // The HttpException itself is sent, not the parse failure e1.
                                rxBus.send(e);
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            // Sent on the bus as the Throwable itself.
                            Log.e("Exception", "IllegalStateException");
                            rxBus.send(e);
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            rxBus.send(e);
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            rxBus.send(e);
                        } else {
                            // String.valueOf turns a null message into "null" for the log.
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            rxBus.send(e);
                        }
                    }

                    // No completion work.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The ids and the flag are kept alongside the server reply so receivers can act on the
     * matching subscription directly.
     */
    public class UnSubScribeNewsEvent {

        private SimpleResults simpleResults;
        private boolean isChannel;
        private String newsChannelId;
        private String ChannelId;

        public UnSubScribeNewsEvent(SimpleResults simpleResults, boolean isChannel, String newsChannelId, String ChannelId) {
            this.simpleResults = simpleResults;
            this.isChannel = isChannel;
            this.newsChannelId = newsChannelId;
            this.ChannelId = ChannelId;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public boolean isChannel() {
            return isChannel;
        }

        public String getNewsChannelId() {
            return newsChannelId;
        }

        public String getChannelId() {
            return ChannelId;
        }
    }
}
