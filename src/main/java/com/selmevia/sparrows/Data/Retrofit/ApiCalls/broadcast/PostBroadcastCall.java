/*
 * Submits a broadcast post and turns every outcome, success or failure, into one NewPost object
 * for subscribers. The caller's params map becomes the request fields, sent alongside a bearer
 * header built from the saved access token. The request runs on a new thread and the result comes
 * back on the Android main thread. There onNext forwards the server's NewPost, and onError either
 * parses the server's error body into a NewPost or fills a new one with an error code and a
 * localized message before posting it. Subscribers read getNewPostData and check its error fields
 * to tell the cases apart.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.broadcast;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Sends a new broadcast built from params and reports the result as a PostBroadcastEvent on the
 * app RxBus. The request starts from the constructor.
 */
public class PostBroadcastCall extends BaseCall {
    /**
     * Needed only to resolve the localized error strings.
     */
    private Context context;
    private String accessToken;
    /**
     * Held by reference and sent as the request fields.
     */
    private HashMap<String, String> params;

    public PostBroadcastCall(Context context, HashMap<String, String> params) {
        this.context = context;
        this.params = params;
        // The stored token gets a "Bearer " prefix, so "abc123" becomes "Bearer abc123".
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Keep this after the field assignments, because onRun uses params and accessToken
        // straight away.
        onRun();
    }



    @Override
    public void onRun() {
        RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Network work runs on a new thread, and onNext and onError are delivered on the main
        // thread.
        DisposableObserver<NewPost> observer = api.postBroadcast(accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewPost>() {
                    @Override
                    public void onNext(@NonNull NewPost newPost) {
                        // The server's NewPost is posted as received, including any error fields
                        // it sets.
                        _rxBus.send(new PostBroadcastEvent(newPost));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Built up front so that each failure branch below can fill the same
                        // object through setError and setErrorMessage.
                        NewPost post = new NewPost();
                        // HTTP errors are checked first because the server may have sent a
                        // NewPost-shaped error body that is worth passing on.
                        if (e instanceof HttpException) {
                            //Convert the error body to our pojo
                            Converter<ResponseBody, NewPost> errorConverter = ApiClient.getClient().responseBodyConverter(NewPost.class, new Annotation[0]);
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                // With no error body there is nothing to parse, so the exception's
                                // localized message is used, or the generic unknown-error string
                                // when that message is null.
                                if(errorBody != null) {
                                    NewPost errorResponse = errorConverter.convert(errorBody);
                                    _rxBus.send(new PostBroadcastEvent(errorResponse));
                                }else {
                                    post.setError("error_unknown");
                                    String localizedMessage = e.getLocalizedMessage();
                                    if(localizedMessage != null){
                                        post.setErrorMessage(localizedMessage);
                                    }else {
                                        post.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new PostBroadcastEvent(post));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // A failure to read or parse the error body, such as a non-JSON
                                // page, becomes "error_server_html".
                                post.setError("error_server_html");
                                post.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new PostBroadcastEvent(post));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            post.setError("error_socket_timed_out");
                            post.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new PostBroadcastEvent(post));
                        } else if (e instanceof IllegalStateException) {
                            post.setError("error_wrong_json");
                            post.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new PostBroadcastEvent(post));
                        } else if (e instanceof ConnectException) {
                            // Refused connections and unresolved hosts (the next branch) share the
                            // "error_no_connection" code and message.
                            post.setError("error_no_connection");
                            post.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new PostBroadcastEvent(post));
                        } else if (e instanceof UnknownHostException) {
                            post.setError("error_no_connection");
                            post.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new PostBroadcastEvent(post));
                        } else {
                            // Any other throwable is reported as "error_unknown", with its own
                            // message when it has one.
                            post.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage != null){
                                post.setErrorMessage(localizedMessage);
                            }else {
                                post.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new PostBroadcastEvent(post));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The bus payload. Because it is non-static, it also holds a reference to the call that
     * created it.
     */
    public class PostBroadcastEvent {
        private NewPost newPost;

        public PostBroadcastEvent(NewPost newPost) {
            this.newPost = newPost;
        }

        public NewPost getNewPostData() {
            return newPost;
        }
    }
}
