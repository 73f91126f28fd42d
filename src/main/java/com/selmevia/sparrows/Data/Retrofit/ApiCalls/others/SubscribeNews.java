/*
 * isChannel picks one of two subscribe endpoints. channelId and tags are always sent, and
 * newsChannelId is added only for the channel endpoint. The request runs on a new thread with
 * handlers on the main thread. The flag is copied into every event so a receiver can tell which
 * kind of subscription a result belongs to. Failures become a SimpleResults with an error code and
 * a message from mContext, while HTTP errors carry the server's decoded error body.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

/**
 * Subscribes to a news channel or a news resource, and creating an instance starts the request.
 * Every outcome is reported as a SubScribeNewsEvent.
 */
public class SubscribeNews extends BaseCall {

    /**
     * Needed in onError to resolve localized error strings.
     */
    private Context mContext;
    private String accessToken = "";
    private String channelId = "";
    private String newsChannelId = "";
    private String tags = "";
    /**
     * Decides the endpoint and the parameter set, and is passed into each event.
     */
    private boolean isChannel = false;

    public SubscribeNews(Context mContext, String channelId, String newsChannelId, String tags, boolean isChannel) {
        this.mContext = mContext;
        this.isChannel = isChannel;

        // The stored token is read once and sent as "Bearer " plus the token.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

        this.channelId = channelId;
        this.newsChannelId = newsChannelId;
        this.tags = tags;

        // Runs last, after all fields are assigned, because onRun reads them.
        onRun();
    }

    @Override
    public void onRun() {

        RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> params = new HashMap<>();

        params.put("channelId", channelId);
        // For a resource subscription, the newsChannelId argument is stored but never sent.
        if(isChannel) {
            params.put("newsChannelId", newsChannelId);
        }

        // tags is sent for both endpoints, even when it is an empty string.
        params.put("tags", tags);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);

        Observable<SimpleResults> result = isChannel ?
                retrofitApiInterface.subscribeNewsChannel(accessToken,params)
                :
                retrofitApiInterface.subscribeNewsResource(accessToken,params);

        // Network work runs on a new thread, and handlers run on the main thread, where
        // mContext.getString and rxBus.send are called.
        result.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        rxBus.send(new SubScribeNewsEvent(isChannel,simpleResults));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Starts empty; each branch below sets error and error_message before
                        // sending.
                        SimpleResults results = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // A non-2xx reply's error body is decoded into SimpleResults, so
                                // the server's own error fields are forwarded.
                                results = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[]{})
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(new SubScribeNewsEvent(isChannel,results));

                            } catch (IOException | RuntimeException e1) {
                                // If parsing fails, an unknown error event is sent.
                                e1.printStackTrace();
                                // Reached when convert throws, so results is still the empty
                                // object created above.
                                results.setError("error_unknown");
                                results.setError_message(mContext.getString(R.string.unknown_error_please));
                                rxBus.send(new SubScribeNewsEvent(isChannel,results));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            results.setError("error_socket_timed_out");
                            results.setError_message(mContext.getString(R.string.error_connection_slow));
                            rxBus.send(new SubScribeNewsEvent(isChannel,results));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as a malformed JSON reply.
                            results.setError("error_wrong_json");
                            results.setError_message(mContext.getString(R.string.invalid_json_format));
                            rxBus.send(new SubScribeNewsEvent(isChannel,results));
                        } else if (e instanceof ConnectException) {
                            // Connection refused and unknown host give the same code and message.
                            results.setError("error_no_connection");
                            results.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new SubScribeNewsEvent(isChannel,results));
                        } else if (e instanceof UnknownHostException) {
                            results.setError("error_no_connection");
                            results.setError_message(mContext.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new SubScribeNewsEvent(isChannel,results));
                        } else {
                            // Unlike the other branches, this one uses the exception's own message
                            // when it has one and falls back to the generic resource string only
                            // when getLocalizedMessage returns null.
                            results.setError("error_unknown");
                            String statusMsg = e.getLocalizedMessage();
                            if(statusMsg!=null){
                                results.setError_message(statusMsg);
                            }else {
                                results.setError_message(mContext.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new SubScribeNewsEvent(isChannel,results));
                        }
                    }

                    // No completion work; the single reply is handled in onNext or onError.
                    @Override
                    public void onComplete() {

                    }
                });



    }

    /**
     * Non-static inner class, so each event keeps a reference to the SubscribeNews instance that
     * sent it.
     */
    public class SubScribeNewsEvent {

        private boolean isChannel;
        private SimpleResults simpleResults;

        public SubScribeNewsEvent(boolean isChannel, SimpleResults simpleResults) {
            this.isChannel = isChannel;
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public boolean isChannel(){
            return isChannel;
        }
    }

}
