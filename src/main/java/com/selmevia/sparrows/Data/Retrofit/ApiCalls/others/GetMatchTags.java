/*
 * Fetches the list of match tags and publishes each tag on the application RxBus as its own event.
 * The constructor starts the request right away through onRun, which runs the call on a new thread
 * and delivers results on the main thread. Failures go out either as a MatchTagsErrorEvent holding
 * the parsed server error body or as the raw Throwable. Subscribers therefore handle three types:
 * MatchTags, that wrapper and Throwable.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.MatchTags;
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class GetMatchTags extends BaseCall {
    /**
     * Field initializers run before the constructor body, so the token is already set when the
     * constructor calls onRun; it is read once per instance.
     */
    private final String accessToken = "Bearer " + SharedPreference.getInstance()
            .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    /**
     * Only HTTP errors whose body can be parsed are sent in this wrapper.
     */
    public class MatchTagsErrorEvent {
        private SimpleResults simpleResults;

        public MatchTagsErrorEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
    }

    public GetMatchTags() {
        onRun();
    }

    @Override
    public void onRun() {
        RetrofitApiInterface retrofitApiInterface =
                ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        retrofitApiInterface.getMatchTags(accessToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<MatchTags>>() {
                    @Override
                    public void onNext(List<MatchTags> matchTags) {
                        // Tags are sent one at a time in list order; an empty list sends nothing,
                        // and onComplete sends nothing either, so no event marks the end of the
                        // fetch.
                        for (MatchTags tag: matchTags) {
                            _rxBus.send(tag);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every branch below sends exactly one item on the bus, so each failure
                        // reaches subscribers.
                        if (e instanceof HttpException) {
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();

                                // If the error body cannot be parsed, the raw Throwable is sent.
                                SimpleResults getMatchTagsErrorResponse = (SimpleResults) ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0])
                                        .convert(errorBody);

                                _rxBus.send(new MatchTagsErrorEvent(getMatchTagsErrorResponse));
                            } catch (IOException | RuntimeException e1) {
                                // Couldn't even parse error body :/
                                e1.printStackTrace();
                                // The original HttpException e is sent, not the parse error e1.
                                _rxBus.send(e);

                            }
                        } else if (e instanceof SocketTimeoutException) {
                            Log.e("Exception", "SocketTimeoutException");
                            // Timeout, connection, IllegalStateException and other errors go out
                            // as the raw Throwable.
                            _rxBus.send(e);
                        } else if (e instanceof IllegalStateException) {
                            Log.e("Exception", "IllegalStateException");
                            _rxBus.send(e);
                        } else if (e instanceof ConnectException) {
                            Log.e("Exception", "ConnectException");
                            _rxBus.send(e);
                        } else if (e instanceof UnknownHostException) {
                            Log.e("Exception", "UnknownHostException");
                            _rxBus.send(e);

                        } else {
                            // unknown error
                            Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                            _rxBus.send(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
