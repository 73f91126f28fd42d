/*
 * Sends edited post fields to the server and reports the result on the RxBus as EditPostEvent. The
 * caller's map serves as the request body and is also the source of the post id, read from its
 * "post_id" key. Construction stores the map and the "Bearer "-prefixed token, then calls onRun at
 * once. Each event holds either a SimpleResults (from a success or a parsed HTTP error body) with
 * a null Throwable, or a null SimpleResults with the error. Every error type except
 * IllegalStateException produces an event.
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

public class EditPost extends BaseCall {

    private String postId;
    private String accessToken;
    /**
     * Holds the caller's map itself, not a copy, so changes the caller makes before onRun reads it
     * are seen here.
     */
    private HashMap<String, String> params = null;
    public EditPost(HashMap<String, String> params) {
        this.params = params;
        // If the map has no "post_id" key, postId is null, and that null is what the request and
        // every event carry.
        postId = params.get("post_id");
        // The token is captured at construction; a stored "abc" becomes "Bearer abc".
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Creating the object is enough to start the request.
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        final RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        // The post id goes as its own argument while the whole map, still containing "post_id",
        // goes as the parameters; the call runs on a new thread and the callbacks run on the main
        // thread.
        retrofitApiInterface.editPost(accessToken, postId, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(SimpleResults simpleResults) {
                // A null throwable tells subscribers the server answered.
                _rxBus.send(new EditPostEvent(postId, simpleResults, null));
            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof HttpException) {
                    HttpException exception = ((HttpException) e);
                    SimpleResults errorBody = null;
                    try {
                        retrofit2.Response response = exception.response();
                        // The error body is parsed into SimpleResults, so the server's explanation
                        // reaches the subscriber the same way as a success reply.
                        errorBody = (SimpleResults) ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]).convert(((response).errorBody()));
                        _rxBus.send(new EditPostEvent(postId, errorBody, null));
                    } catch (IOException | RuntimeException ex) {
                        ex.printStackTrace();
                        // When the body cannot be parsed, the original HttpException is passed on.
                        _rxBus.send(new EditPostEvent(postId, null, e));
                    }

                } else if (e instanceof SocketTimeoutException) {
                    Log.e("Exception", "SocketTimeoutException");
                    _rxBus.send(new EditPostEvent(postId, null, e));
                } else if (e instanceof IllegalStateException) {
                    Log.e("Exception", "IllegalStateException");
                } else if (e instanceof ConnectException) {
                    Log.e("Exception", "ConnectException");
                    _rxBus.send(new EditPostEvent(postId, null, e));
                } else if (e instanceof UnknownHostException) {
                    Log.e("Exception", "UnknownHostException");
                    _rxBus.send(new EditPostEvent(postId, null, e));
                } else {
                    Log.e("Exception", String.valueOf(e.getLocalizedMessage()));
                    // Unlisted errors are logged and posted as well, so subscribers hear of every
                    // failure except IllegalStateException.
                    _rxBus.send(new EditPostEvent(postId, null, e));
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A non-static inner class, so each event holds a reference to the EditPost that sent it.
     */
    public class EditPostEvent {
        private SimpleResults simpleResults;
        private String postId;
        private Throwable throwable;

        public EditPostEvent(String postId, SimpleResults simpleResults, Throwable throwable) {
            this.postId = postId;
            this.simpleResults = simpleResults;
            this.throwable = throwable;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public String getPostId() {
            return postId;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }
}
