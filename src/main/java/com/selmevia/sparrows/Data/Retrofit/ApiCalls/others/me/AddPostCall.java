/*
 * The constructor stores the params, raises the static isPosting flag, reads the access token from
 * shared preferences as a Bearer value and calls onRun, so constructing the object sends the post.
 * onRun passes the token and params to addNewPost on a new thread and handles the callbacks on the
 * main thread. An HTTP error whose body parses is forwarded as the server's own NewPost. Every
 * other failure becomes a locally built NewPost with an error code and message. Each of these
 * paths builds an AddPostEvent, and building one clears isPosting, so the flag stays raised until
 * an outcome exists.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.me;

import com.selmevia.sparrows.R;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.addnewpost.NewPost;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Sends one new post built from params and reports the outcome as an AddPostEvent on the RxBus,
 * for success and for handled errors alike.
 */
public class  AddPostCall extends BaseCall {
    /**
     * Read once in the constructor, so a token that changes in preferences later is not used by
     * this call.
     */
    private final String accessToken;

    /**
     * Static, so one flag is shared by every AddPostCall. Each constructor sets it to true and
     * each AddPostEvent constructor sets it to false, so with two posts in flight the first event
     * clears it while the second is still pending.
     */
    public static boolean isPosting;

    private HashMap<String, String> params;

    public AddPostCall(HashMap<String, String> params) {
        this.params = params;
        isPosting = true;
        // The stored token gets the "Bearer " prefix here, and addNewPost receives the finished
        // string.
        accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // onRun reads params and accessToken, so it has to run after both are assigned.
        onRun();
    }

    @Override
    public void onRun() {
        RetrofitApiInterface ri = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        ri.addNewPost(accessToken, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewPost>() {
                    @Override
                    public void onNext(NewPost newPost) {

                        // The whole response is logged at error level, tagged with the class name.
                        Log.e("" + AddPostCall.class.getName(), "Response :: " + newPost.toString());
                        rxBus.send(new AddPostEvent(newPost));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Used only when no server body is available: non-HTTP failures, or an
                        // HTTP error whose error body is null or cannot be read.
                        NewPost newPost = new NewPost();
                        // Retrofit raises HttpException for non-2xx responses, so this branch
                        // tries to read the server's own error reply as a NewPost.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, NewPost> converter =
                                        ApiClient.getClient().responseBodyConverter(NewPost.class, new Annotation[0]);
                                ResponseBody responseBody = ((HttpException) e).response().errorBody();
                                if (responseBody != null) {
                                    // The parsed server body is sent unchanged, with whatever
                                    // error fields the server filled in.
                                    NewPost response = converter.convert(responseBody);
                                    rxBus.send(new AddPostEvent(response));
                                } else {
                                    // When there is no error body, the code is error_unknown and
                                    // the message is the exception's own text, or the generic
                                    // string if that text is null.
                                    newPost.setError("error_unknown");
                                    String ms = e.getLocalizedMessage();
                                    if (ms != null)
                                        newPost.setErrorMessage(ms);
                                    else
                                        newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    rxBus.send(new AddPostEvent(newPost));
                                }

                            } catch (IOException | RuntimeException e1) {
                                // A failed parse always falls back to the generic message, unlike
                                // the null-body path, which prefers the exception's text.
                                e1.printStackTrace();
                                newPost.setError("error_unknown");
                                newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                rxBus.send(new AddPostEvent(newPost));
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // A socket timeout is reported with the slow-connection message.
                            newPost.setError("error_socket_timed_out");
                            newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new AddPostEvent(newPost));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as error_wrong_json with the
                            // invalid-JSON message.
                            newPost.setError("error_wrong_json");
                            newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new AddPostEvent(newPost));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both give
                            // error_no_connection with the same message, so listeners cannot tell
                            // them apart.
                            newPost.setError("error_no_connection");
                            newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new AddPostEvent(newPost));
                        } else if (e instanceof UnknownHostException) {
                            newPost.setError("error_no_connection");
                            newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new AddPostEvent(newPost));
                        } else {
                            newPost.setError("error_unknown");
                            // For example, a throwable with message m gives errorMessage m, and
                            // one with a null message gives the unknown_error_please string.
                            String ms = e.getLocalizedMessage();
                            if (ms != null)
                                newPost.setErrorMessage(ms);
                            else
                                newPost.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            rxBus.send(new AddPostEvent(newPost));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Every success and failure path in onRun builds one of these, and its constructor clears
     * isPosting.
     */
    public class AddPostEvent {
        private NewPost newPost;

        public NewPost getNewPost() {
            return newPost;
        }

        public AddPostEvent(NewPost post) {
            // The flag is cleared when the event is built, whether or not it is ever sent.
            isPosting = false;
            newPost = post;
        }
    }


}
