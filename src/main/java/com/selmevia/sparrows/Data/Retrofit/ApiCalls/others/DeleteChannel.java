/*
 * Deletes a channel by id on the server and reports the outcome on the RxBus as
 * DeleteChannelEvent. The constructor stores the id and the "Bearer "-prefixed access token, then
 * calls onRun immediately, which sends the id as a string. Subscribers receive an event for a
 * successful reply and for an HTTP error whose body parses as SimpleResults. The remaining failure
 * branches only write to the log.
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

import retrofit2.HttpException;

public class DeleteChannel extends BaseCall {

    private int channelId;
    private String accessToken;

    public DeleteChannel(int channelId){
        this.channelId = channelId;
        // The token is captured at construction; later changes to the stored token do not affect
        // this call.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Creating the object is enough to start the request.
        onRun();
    }

    @Override
    public void onRun() {

        final RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The int id is sent as text, e.g. 42 becomes "42"; the work runs on a new thread and the
        // callbacks run on the main thread.
        rai.deleteChannel(accessToken, String.valueOf(channelId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults simpleResults) {
                // The channel id is echoed in the event so subscribers can tell which deletion it
                // answers.
                _rxBus.send(new DeleteChannelEvent(channelId, simpleResults));
            }

            @Override
            public void onError(Throwable e) {
                if(e instanceof HttpException) {
                    HttpException exception = ((HttpException) e);
                    SimpleResults errorBody = null;
                    try {
                        retrofit2.Response response = exception.response();
                        // The error body is converted into SimpleResults, so a server refusal
                        // arrives in the same event type as a success.
                        errorBody = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((response).errorBody()));
                        _rxBus.send(new DeleteChannelEvent(channelId, errorBody));
                    } catch (IOException | RuntimeException ex) {
                        // An unreadable error body is only printed; no event is posted in that
                        // case.
                        ex.printStackTrace();
                    }

                }else if(e instanceof SocketTimeoutException){
                    Log.e("Exception", "SocketTimeoutException");

                }else if(e instanceof IllegalStateException){
                    Log.e("Exception","IllegalStateException");
                }else if(e instanceof ConnectException){
                    Log.e("Exception","ConnectException");

                }
                else
                    Log.e("Exception",String.valueOf(e.getLocalizedMessage()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A non-static inner class with a package-private constructor, so only code in this package
     * can create it; its getters expose the id and the reply.
     */
    public class DeleteChannelEvent {
        private int channelId;
        private SimpleResults simpleResults;

        DeleteChannelEvent(int channelId, SimpleResults simpleResults) {
            this.channelId = channelId;
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public int getChannelId() {
            return channelId;
        }
    }
}
