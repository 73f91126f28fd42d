/*
 * Fetches the details of one poll and posts them on the RxBus, choosing between two event types by
 * where the request came from. The constructor captures a Context, reads the bearer token, stores
 * the poll id and the fromNotification flag, and starts onRun at once. onRun requests the poll,
 * and both the success path and each failure path produce a PollDatas. That result goes to
 * whichever event class the flag selects, so a listener for one type does not receive results
 * posted under the other. Error messages are resolved through the stored Context rather than the
 * application instance.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatas;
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

import retrofit2.Converter;
import retrofit2.HttpException;

public class PollDetailsCall extends BaseCall{

    private String accessToken;
    private String pollId;
    /**
     * Set once per call; it decides the event class for every result of this request, success or
     * error.
     */
    private boolean fromNotification;
    /**
     * Kept until the request finishes because onError uses it to resolve message strings; it is
     * the caller's Context, not the application's.
     */
    private Context context;


    public PollDetailsCall(Context context, String pollId, boolean fromNotification){
        this.context = context;
        // Assigned before onRun is called below; moving the onRun call above this line would send
        // the request with a null token field.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.pollId = pollId;
        this.fromNotification = fromNotification;


        // Starts the request from the constructor, so creating the object is enough to fetch the
        // poll.
        onRun();
    }



    @Override
    public void onRun() {
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request is subscribed on a new thread and observed on the main thread, so the
        // callbacks below, and every bus send, run on the main thread.
        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .getPollDetails(accessToken,pollId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PollDatas>() {

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull PollDatas pollData) {
                        // Routes the result: requests started from a notification get
                        // PollDetailsEventToNotification, and all others get PollDetailsEvent, so
                        // the two kinds of subscriber stay separate.
                        if(fromNotification){
                            _rxBus.send(new PollDetailsEventToNotification(pollData));
                        }else {
                            _rxBus.send(new PollDetailsEvent(pollData));
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        // Starts empty and is filled with error fields below; only the HTTP branch
                        // with a body replaces it with the parsed server response.
                        PollDatas pollResult = new PollDatas();
                        if (e instanceof HttpException) {
                            try {
                                // Parses a non-2xx reply's body into PollDatas, so listeners read
                                // server errors through the same model as a successful fetch.
                                Converter<ResponseBody, PollDatas> converter = ApiClient.getClient().responseBodyConverter(PollDatas.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    pollResult = converter.convert(errorBody);
                                    // Parsed error bodies follow the same routing by
                                    // fromNotification as successes.
                                    if(fromNotification){
                                        _rxBus.send(new PollDetailsEventToNotification(pollResult));
                                    }else {
                                        _rxBus.send(new PollDetailsEvent(pollResult));
                                    }



                                } else {
                                    //empty error body
                                    pollResult.setError("error_unknown");
                                    // With no body to parse, the exception's message is used;
                                    // getLocalizedMessage can be null, in which case the generic
                                    // string resource is used.
                                    String localizedMessage = e.getLocalizedMessage();
                                    if (localizedMessage != null) {
                                        pollResult.setError_message(localizedMessage);
                                    } else {
                                        pollResult.setError_message(context.getString(R.string.unknown_error_please));
                                    }

                                    if(fromNotification){
                                        _rxBus.send(new PollDetailsEventToNotification(pollResult));
                                    }else {
                                        _rxBus.send(new PollDetailsEvent(pollResult));
                                    }
                                }
                            } catch (IOException | RuntimeException e2) {
                                //htmlError with response
                                pollResult.setError("error_server_html");
                                // Reached when reading or parsing the error body throws, as with a
                                // body that is not PollDatas JSON; one event is still posted.
                                pollResult.setError_message(context.getString(R.string.problem_with_server_contact_developer));
                                if(fromNotification){
                                    _rxBus.send(new PollDetailsEventToNotification(pollResult));
                                }else {
                                    _rxBus.send(new PollDetailsEvent(pollResult));
                                }

                                e2.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //TimeOut Exception
                            pollResult.setError("error_socket_timed_out");
                            // Timeouts get their own error code so the screen can show a
                            // slow-connection message.
                            pollResult.setError_message(context.getString(R.string.error_connection_slow));
                            if(fromNotification){
                                _rxBus.send(new PollDetailsEventToNotification(pollResult));
                            }else {
                                _rxBus.send(new PollDetailsEvent(pollResult));
                            }

                        } else if (e instanceof IllegalStateException) {
                            // jsonError wrong argument
                            pollResult.setError("error_wrong_json");
                            // Reported as a JSON format problem, with its own code and message.
                            pollResult.setError_message(context.getString(R.string.invalid_json_format));
                            if(fromNotification){
                                _rxBus.send(new PollDetailsEventToNotification(pollResult));
                            }else {
                                _rxBus.send(new PollDetailsEvent(pollResult));
                            }

                        } else if (e instanceof ConnectException) {
                            //no internet connection
                            pollResult.setError("error_no_connection");
                            // No-connection errors share one code and message with the
                            // UnknownHostException branch below.
                            pollResult.setError_message(context.getString(R.string.no_connection_please_try_again));
                            if(fromNotification){
                                _rxBus.send(new PollDetailsEventToNotification(pollResult));
                            }else {
                                _rxBus.send(new PollDetailsEvent(pollResult));
                            }

                        } else if (e instanceof UnknownHostException) {
                            //unknown host exception
                            pollResult.setError("error_no_connection");
                            // Same code and message as the ConnectException branch, so listeners
                            // cannot tell them apart.
                            pollResult.setError_message(context.getString(R.string.no_connection_please_try_again));
                            if(fromNotification){
                                _rxBus.send(new PollDetailsEventToNotification(pollResult));
                            }else {
                                _rxBus.send(new PollDetailsEvent(pollResult));
                            }

                        } else {
                            // default exception
                            pollResult.setError("error_unknown");
                            // Fallback for any other Throwable; it uses the exception's own
                            // message when present and the generic string otherwise.
                            String localizedMessage = e.getLocalizedMessage();
                            if (localizedMessage != null) {
                                pollResult.setError_message(localizedMessage);
                            } else {
                                pollResult.setError_message(context.getString(R.string.unknown_error_please));
                            }

                            // Routed like every other result of this call, by the fromNotification
                            // flag.
                            if(fromNotification){
                                _rxBus.send(new PollDetailsEventToNotification(pollResult));
                            }else {
                                _rxBus.send(new PollDetailsEvent(pollResult));
                            }
                        }


                    }

                    // Nothing to do here because the result was already posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same shape as PollDetailsEvent; only its type differs, which is what lets subscribers tell
     * notification-started requests apart.
     */
    public class PollDetailsEventToNotification{
        PollDatas pollData;

        public PollDetailsEventToNotification(PollDatas pollData) {
            this.pollData = pollData;
        }

        /**
         * Returns the fetched poll on success or the filled-in error result on failure.
         */
        public PollDatas getPollData() {
            return pollData;
        }
    }

    /**
     * Inner non-static class, so each event also keeps a reference to its PollDetailsCall; it
     * carries results for requests not started from a notification.
     */
    public class PollDetailsEvent{
        PollDatas pollData;

        public PollDetailsEvent(PollDatas pollData) {
            this.pollData = pollData;
        }

        public PollDatas getPollData() {
            return pollData;
        }
    }
}
