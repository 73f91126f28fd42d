/*
 * Saves an edited tag list for either a channel or a news resource and reports the outcome on the
 * application's RxBus. The constructor stores its arguments and the bearer token, then calls
 * onRun. onRun uses isChannel to pick both the endpoint and the request keys. Replies, including
 * parsed HTTP error bodies, are wrapped in UpdateNewsTagsEvent together with that same flag, so a
 * listener can tell which kind of update answered.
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

public class UpdateNewsTags extends BaseCall {

    private String channelId="";
    private String newsChannelId="";
    private String updatedTags="";
    /**
     * Chooses both the form keys and the endpoint in onRun, and is copied into every event posted
     * by this call.
     */
    private boolean isChannel;
    private String accessToken;

    public UpdateNewsTags(String channelId,String newsChannelId, String updatedTags, boolean isChannel){

        this.isChannel = isChannel;
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelId = channelId;
        this.newsChannelId = newsChannelId;
        this.updatedTags = updatedTags;
        // onRun is called last, so every field the request uses is already set.
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        HashMap<String,String> info = new HashMap<>();

        // With isChannel true, both ids go to the channel endpoint. Otherwise the channelId
        // argument is sent under the key newsChannelId and the newsChannelId argument is not used;
        // for example, ("7", "42", tags, false) sends newsChannelId="7".
        if (isChannel) {
            info.put("channelId", channelId);
            info.put("newsChannelId",newsChannelId);
        }else
            info.put("newsChannelId",channelId);

        // updatedTags is sent exactly as given, with no joining or checking here.
        info.put("tags",updatedTags);

        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        Observable<SimpleResults> observable;

        if (isChannel)
            observable = retrofitApiInterface.updateNewsTagsChannel(accessToken,info);
        else
            observable = retrofitApiInterface.updateNewsTagsResource(accessToken,info);

        // Network work runs on a new thread, while replies are delivered and posted on the main
        // thread.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        // A success is wrapped with the request's isChannel flag so listeners know
                        // which endpoint replied.
                        rxBus.send(new UpdateNewsTagsEvent(simpleResults,isChannel));

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // HTTP error bodies are wrapped in the same event type as successes, so
                        // listeners check the SimpleResults content. An IOException while parsing
                        // posts the raw Throwable.
                        if (e instanceof HttpException) {

                            try {
                                SimpleResults simpleResults = 	(SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(((HttpException) e).response().errorBody());

                                rxBus.send(new UpdateNewsTagsEvent(simpleResults,isChannel));

                            } catch (IOException | RuntimeException e1) {
                                e1.printStackTrace();
                                rxBus.send(e);
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // Timeouts, refused connections and unknown hosts are posted as the
                            // raw Throwable, so listeners must also handle exception objects.
                            // IllegalStateException and any other error are only logged and
                            // produce no event.
                            Log.e("Exception","SocketTimeoutException");
                            rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception","IllegalStateException");
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception","ConnectException");
                            rxBus.send(e);
                        }else if (e instanceof UnknownHostException){
                            Log.e("Exception","UnknownHostException");
                            rxBus.send(e);
                        }else{
                            Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Bus payload pairing a server reply with the isChannel flag of the request that produced it.
     * As a non-static inner class, each event keeps a reference to the UpdateNewsTags instance
     * that created it.
     */
    public class UpdateNewsTagsEvent{

        private SimpleResults simpleResults;
        private boolean isChannel;

        public UpdateNewsTagsEvent(SimpleResults simpleResults,boolean isChannel){
            this.simpleResults = simpleResults;
            this.isChannel = isChannel;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
        public boolean isChannel() {
            return isChannel;
        }
    }
}
