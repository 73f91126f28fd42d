/*
 * Submits one answer to a poll and reports the outcome on the application's RxBus as an
 * AnswerPollEvent. Creating the object starts the request at once. The constructor stores the poll
 * and answer ids and calls onRun, which builds the form parameters and sends them with the stored
 * bearer token. onRun then turns either the server reply or any failure into a SimpleResults.
 * Listeners receive the same event type on success and on failure; on failure, error and
 * error_message are set either from the server's error body or locally.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls;

import com.selmevia.sparrows.R;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class AnswerPollCall extends BaseCall {
    /**
     * Field initializers run before the constructor body, so the token is read from preferences
     * when the object is created and is already set when the constructor calls onRun.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private String pollsId, answerId;

    public AnswerPollCall(String pollsId, String answerId) {
        this.pollsId = pollsId;
        this.answerId = answerId;
        // The request starts here, so constructing an instance is enough to send it; no other call
        // is needed.
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Both keys are always put, even when an id is null, because HashMap accepts null values.
        HashMap<String,String> params = new HashMap<>();
        params.put("polls_id",pollsId);
        params.put("answer_id",answerId);

        // The request is subscribed on a new thread and observed on the Android main thread, so
        // onNext and onError, and with them every bus send, run on the main thread.
        ApiClient.getClient().create(RetrofitApiInterface.class).answerPoll(accessToken,params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull SimpleResults answerPoll) {
                        // On success the server's reply is forwarded unchanged inside the event.
                        _rxBus.send(new AnswerPollEvent(answerPoll));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Starts empty and is filled in by the branches below; only the HTTP
                        // branch with a body replaces it with the parsed server error.
                        SimpleResults pollResult = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // A non-2xx reply arrives as HttpException; its body is parsed
                                // with the client's own converter, so the server's error fields
                                // reach listeners in the same SimpleResults shape as a success.
                                Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    pollResult = converter.convert(errorBody);
                                    _rxBus.send(new AnswerPollEvent(pollResult));
                                } else {
                                    //empty error body
                                    pollResult.setError("error_unknown");
                                    String localizedMessage = e.getLocalizedMessage();
                                    if (localizedMessage != null) {
                                        pollResult.setError_message(localizedMessage);
                                    } else {
                                        pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }

                                    _rxBus.send(new AnswerPollEvent(pollResult));
                                }
                            } catch (IOException | RuntimeException e2) {
                                //htmlError with response
                                pollResult.setError("error_server_html");
                                // Reached when reading or parsing the error body throws, as with a
                                // body that is not SimpleResults JSON; the listener still gets one
                                // event.
                                pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new AnswerPollEvent(pollResult));
                                e2.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //TimeOut Exception
                            pollResult.setError("error_socket_timed_out");
                            // Timeouts get their own error code so the screen can show a
                            // slow-connection message instead of a generic one.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new AnswerPollEvent(pollResult));
                        } else if (e instanceof IllegalStateException) {
                            // jsonError wrong argument
                            pollResult.setError("error_wrong_json");
                            // Reported as a JSON format problem, with its own error code and
                            // message.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new AnswerPollEvent(pollResult));
                        } else if (e instanceof ConnectException) {
                            //no internet connection
                            pollResult.setError("error_no_connection");
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AnswerPollEvent(pollResult));
                        } else if (e instanceof UnknownHostException) {
                            //unknown host exception
                            pollResult.setError("error_no_connection");
                            // ConnectException and UnknownHostException map to the same
                            // error_no_connection code and message, so listeners cannot tell them
                            // apart.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new AnswerPollEvent(pollResult));
                        } else {
                            // default exception
                            pollResult.setError("error_unknown");
                            // getLocalizedMessage can return null; in that case the generic
                            // unknown-error string resource is used instead.
                            String localizedMessage = e.getLocalizedMessage();
                            if (localizedMessage != null) {
                                pollResult.setError_message(localizedMessage);
                            } else {
                                pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }

                            _rxBus.send(new AnswerPollEvent(pollResult));
                        }
                    }

                    // Nothing to do here because the result was already posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Inner non-static class, so each event also keeps a reference to the AnswerPollCall that
     * created it; subscribers select it by this type.
     */
    public class AnswerPollEvent {
        SimpleResults answerPoll;

        public AnswerPollEvent(SimpleResults answerPoll) {
            this.answerPoll = answerPoll;
        }

        /**
         * Returns the server reply on success or the filled-in error result on failure; callers
         * check its error fields to tell which.
         */
        public SimpleResults getResult() {
            return answerPoll;
        }
    }
}
