/*
 * Deletes a poll on the server and reports the outcome on the app-wide RxBus instead of returning
 * it. Constructing a DeletePollCall starts the request at once, because the constructor calls
 * onRun, and the bearer token is read from shared preferences when the object is created. The
 * response is wrapped with the poll id in a DeletePollEvent and sent on the bus from the main
 * thread, so receivers use getPollID to tell which poll the result is for. A failure is first
 * turned into a SimpleResults.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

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
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class DeletePollCall extends BaseCall {
    /**
     * Built in a field initializer, so the token is read once per call object, before the
     * constructor body runs; a token saved after that is not seen by this object.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private int pollID;

    /**
     * Delete Poll
     */
    public DeletePollCall(int pollID) {
        // Must be assigned before onRun, since the request and every event read pollID; swapping
        // these two lines would send 0.
        this.pollID = pollID;
        onRun();
    }

    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request runs on a new thread and results come back on the Android main thread, so
        // bus receivers may update views directly.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .deletePoll(accessToken, String.valueOf(pollID))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        // A successful response is forwarded as is; any error the server reports
                        // inside it is left for the receiver to check.
                        rxBus.send(new DeletePollEvent(simpleResults, pollID));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Each branch below fills this object with an error code and a user-facing
                        // message, so receivers handle failures through the same SimpleResults
                        // type as server replies.
                        SimpleResults simpleResults = new SimpleResults();
                        if (e instanceof HttpException) {
                            Converter<ResponseBody, SimpleResults> converter = null;
                            try {
                                // For an HTTP error status the server's error body is converted
                                // with the converter the Retrofit client holds for SimpleResults.
                                converter = ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    simpleResults = converter.convert(errorBody);
                                    rxBus.send(new DeletePollEvent(simpleResults, pollID));
                                } else {
                                    // With no body to convert, the exception's own message is
                                    // used, falling back to a localized generic text when it is
                                    // null.
                                    simpleResults.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        simpleResults.setError_message(message);
                                    } else {
                                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new DeletePollEvent(simpleResults, pollID));
                                }

                            } catch (IOException | RuntimeException exception) {
                                // Reached when the error body cannot be read or converted; it is
                                // reported under its own code and the stack trace is printed.
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                rxBus.send(new DeletePollEvent(simpleResults, pollID));
                                exception.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new DeletePollEvent(simpleResults, pollID));
                        } else if (e instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new DeletePollEvent(simpleResults, pollID));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException share this code and
                            // message, so receivers see both as no connection.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new DeletePollEvent(simpleResults, pollID));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new DeletePollEvent(simpleResults, pollID));
                        } else {
                            // Any other failure keeps its localized message when it has one.
                            simpleResults.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                simpleResults.setError_message(message);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new DeletePollEvent(simpleResults, pollID));
                        }
                    }

                    // Nothing to do here, because the single response was already posted from
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Bus payload pairing the result with the poll id; as a non-static inner class, each instance
     * also holds a reference to the DeletePollCall that created it.
     */
    public class DeletePollEvent {
        private SimpleResults simpleResults;
        private int pollID;

        public DeletePollEvent(SimpleResults simpleResults, int pollID) {
            this.simpleResults = simpleResults;
            this.pollID = pollID;
        }

        public SimpleResults getSimpleResults() {
            return simpleResults;
        }

        public int getPollID() {
            return pollID;
        }
    }
}
