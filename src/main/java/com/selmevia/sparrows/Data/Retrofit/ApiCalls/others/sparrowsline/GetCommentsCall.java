/*
 * Fetches the comments of one post from the API and reports the outcome on the application's RxBus
 * as a GetCommentsEvent. Creating the object starts the request at once. The token is read while
 * fields are initialised, then the constructor stores the post id and calls onRun. The request
 * runs on a new thread and results are handled on the Android main thread. There, a success and
 * every handled failure each become one GetCommentsEvent. A failure is sent as a fresh CommentList
 * that carries an error code and a user-facing message instead of list data.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.sparrowsline;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.comments.CommentList;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetCommentsCall extends BaseCall {

    /**
     * Field initialisers run before the constructor body, so the token is read from
     * SharedPreference once, when the object is created, and reused by onRun. A null stored value
     * would become the text "Bearer null" through string concatenation.
     */
    private String accessToken = "Bearer " + SharedPreference
            .getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private String postId;

    public GetCommentsCall(String postId) {
        this.postId = postId;
        // Calling onRun here means that creating the object is what sends the request, so no
        // separate start call is needed and each new instance sends one more request.
        onRun();
    }


    @Override
    public void onRun() {
        // The bus is fetched here and captured by the observer, so every result goes to the
        // application-wide singleton rather than to a listener supplied by the caller.
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, String> para = new HashMap<>();
        // Besides the token and post id, the only parameter sent is limit with the fixed text 120,
        // and callers cannot change it.
        para.put("limit", "120");
        // Each run subscribes on a new thread and observes on the main thread, so onNext and
        // onError, and with them every bus send, run on the UI thread.
        Observable<CommentList> call
                = ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getCommentList(accessToken, postId,para);

        //noinspection ConstantConditions
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CommentList>() {
                    @Override
                    public void onNext(@NonNull CommentList commentList) {
                        // Success and failure share this event type, so subscribers tell them
                        // apart only by the error fields that the onError branches set.
                        rxBus.send(new GetCommentsEvent(commentList));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // One blank CommentList is prepared up front and filled by whichever
                        // branch below matches. The branch that forwards a parsed error body sends
                        // that object instead.
                        CommentList commentList = new CommentList();
                        if (e instanceof HttpException) {

                            try {
                                HttpException httpException = (HttpException) e;
                                // The converter comes from ApiClient's Retrofit client for
                                // CommentList, so a JSON error body from the server is mapped onto
                                // the same model fields as a successful response.
                                Converter<ResponseBody, CommentList> errorConvertor =
                                        ApiClient.getClient().
                                                responseBodyConverter(CommentList.class, new Annotation[0]);
                                ResponseBody responseBody = httpException.response().errorBody();
                                // Without an error body there is nothing to parse. The code is
                                // then error_unknown and the message is the exception's own, or
                                // the unknown_error_please string when that message is null.
                                if (responseBody != null) {
                                    CommentList errorResponse = errorConvertor.convert(responseBody);
                                    rxBus.send(new GetCommentsEvent(errorResponse));
                                } else {
                                    commentList.setError("error_unknown");
                                    String errorString = e.getLocalizedMessage();
                                    if (errorString != null) {
                                        commentList.setErrorMessage(errorString);
                                    } else {
                                        commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new GetCommentsEvent(commentList));
                                }

                            } catch (IOException | RuntimeException e1) {
                                // Reached when reading or converting the error body throws, for
                                // example when the body is not JSON in CommentList's form. The
                                // exception is only printed, and subscribers get the fixed
                                // error_server_html code.
                                commentList.setError("error_server_html");
                                commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new GetCommentsEvent(commentList));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            // SocketTimeoutException, ConnectException and UnknownHostException
                            // are separate IOException subclasses, so the order of these checks
                            // does not change which branch runs. Only HttpException has to be
                            // tested first.
                            commentList.setError("error_socket_timed_out");
                            commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new GetCommentsEvent(commentList));
                        } else if (e instanceof IllegalStateException) {
                            commentList.setError("error_wrong_json");
                            commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new GetCommentsEvent(commentList));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both map to
                            // error_no_connection with the same message, so subscribers cannot
                            // tell a refused connection from a failed host lookup.
                            commentList.setError("error_no_connection");
                            commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetCommentsEvent(commentList));
                        } else if (e instanceof UnknownHostException) {
                            commentList.setError("error_no_connection");
                            commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new GetCommentsEvent(commentList));
                        } else  {
                            // Anything not matched above lands here, including other IOExceptions.
                            // The exception's localized message is shown when present.
                            commentList.setError("error_unknown");
                            String errorString = e.getLocalizedMessage();
                            if (errorString != null) {
                                commentList.setErrorMessage(errorString);
                            } else {
                                commentList.setErrorMessage(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new GetCommentsEvent(commentList));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * This is an inner, non-static class, so each event also holds a reference to the
     * GetCommentsCall that created it.
     */
    public class GetCommentsEvent {
        CommentList commentList;

        public GetCommentsEvent(CommentList comms) {
            this.commentList = comms;
        }

        public CommentList getComments() {
            return commentList;
        }
    }
}
