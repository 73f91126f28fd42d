/*
 * Fetches one post's details by id and delivers the outcome on the application-wide RxBus as a
 * DetailedPostEvent. The constructor stores the context and post id, reads the saved access token
 * once with a "Bearer " prefix, and then calls onRun, so creating the object starts the request.
 * The request runs on a new thread and its callbacks run on the Android main thread. Success and
 * every failure branch send a DetailedPostEvent, so subscribers listen for one type and tell
 * errors apart by the error fields of the PostDetail inside it.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine.PostDetail;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class GetDetailedPostCall extends BaseCall {

    /**
     * Used only in onError, to read localized error strings; it is held for the life of the
     * request.
     */
    private Context context;
    private String accessToken;
    private String postId;


    public GetDetailedPostCall(Context context, String postId) {
        this.context = context;
        this.postId = postId;
        // The token is read here, not in onRun, so a token saved after construction is not used by
        // this call.
        this.accessToken = "Bearer " + SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // Every field onRun reads (accessToken and postId) is assigned above, so the request can
        // start from the constructor.
        onRun();
    }

    @Override
    public void onRun() {
        // A new service proxy is created per call from the shared client; the same client later
        // converts HTTP error bodies.
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();


        // Each emitted PostDetail is wrapped and sent as is, and onComplete sends nothing, so
        // subscribers get no separate end signal.
        retrofitApiInterface.getPostDetails(accessToken, postId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PostDetail>() {
                    @Override
                    public void onNext(PostDetail postDetail) {
                        _rxBus.send(new DetailedPostEvent(postDetail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // One error object serves every branch except a parsed HTTP body; data is
                        // set to null and each branch fills only error and errorMessage.
                        PostDetail errorDetail = new PostDetail();
                        errorDetail.setData(null);
                        // HttpException is tested first, and none of the exception types tested
                        // here is a subclass of another, so each failure lands in exactly one
                        // branch.
                        if (e instanceof HttpException) {
                            try {
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();

                                // The server's error body is parsed into the same PostDetail type,
                                // so an HTTP error reaches subscribers with whatever error fields
                                // the server sent. If parsing throws, a generic error event is sent instead.
                                PostDetail getDetailedPostErrorResponse = ((PostDetail) ApiClient.getClient()
                                        .responseBodyConverter(PostDetail.class, new Annotation[0])
                                        .convert(errorBody));


                                _rxBus.send(new DetailedPostEvent(getDetailedPostErrorResponse));
                            } catch (IOException | RuntimeException e1) {
                                // Couldn't even parse error body :/
                                e1.printStackTrace();
                                errorDetail.setError("error_unknown");
                                // A body that cannot be parsed is reported with the same
                                // error_unknown code as the final fallback branch, so the two
                                // cannot be told apart by code.
                                errorDetail.setErrorMessage(context.getString(R.string.unknown_error_please));
                                _rxBus.send(new DetailedPostEvent(errorDetail));

                            }
                        } else if (e instanceof SocketTimeoutException) {
                            errorDetail.setError("error_socket_timed_out");
                            errorDetail.setErrorMessage(context.getString(R.string.error_connection_slow));

                            _rxBus.send(new DetailedPostEvent(errorDetail));

                        } else if (e instanceof IllegalStateException) {
                            // wrong json format
                            errorDetail.setError("error_wrong_json");
                            errorDetail.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new DetailedPostEvent(errorDetail));
                        } else if (e instanceof ConnectException) {
                            // No Internet Connection
                            errorDetail.setError("error_no_connection");
                            errorDetail.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new DetailedPostEvent(errorDetail));
                        } else if (e instanceof UnknownHostException) {
                            // No Internet Connection
                            errorDetail.setError("error_no_connection");
                            // ConnectException and UnknownHostException share one code and
                            // message, so subscribers see a single no-connection case for both.
                            errorDetail.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new DetailedPostEvent(errorDetail));
                        } else {
                            errorDetail.setError("error_unknown");
                            // getLocalizedMessage may be null, e.g. for an exception built without
                            // a message; then the generic unknown-error string is used instead.
                            String error = e.getLocalizedMessage();
                            if (error != null) {
                                errorDetail.setErrorMessage(error);
                            } else {
                                errorDetail.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new DetailedPostEvent(errorDetail));

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Wraps a PostDetail so RxBus subscribers can filter by event type; as a non-static inner
     * class, each instance also holds a reference to the enclosing call.
     */
    public class DetailedPostEvent {
        private PostDetail postDetail;

        public DetailedPostEvent(PostDetail postDetail) {
            this.postDetail = postDetail;
        }

        public PostDetail getPostDetail() {
            return postDetail;
        }

    }

}
