/*
 * Sends a feedback title and description with the user's phone number and email, and posts the
 * outcome on the app-wide RxBus as a SubmitFeedbackEvent. Creating the object starts onRun, which
 * builds the form map and runs the Retrofit call on a new thread, with callbacks on the main
 * thread. No access token is read or sent. The reply and each failure are wrapped in a
 * SimpleResults, so subscribers get one event per outcome.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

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
 * The constructor sends the feedback, so each instance submits once.
 */
public class SubmitFeedbackCall extends BaseCall {

    private String mobile;
    private String title;
    private String description;
    private String email;


    /**
     * The argument order is mobile, email, title, description. All four are Strings, so swapped
     * arguments still compile.
     */
    public SubmitFeedbackCall(String mobile,  String email,String title, String description) {
        this.mobile = mobile;
        this.email = email;
        this.title = title;
        this.description = description;

        onRun();

    }

    @Override
    public void onRun() {

        // The rewritten number replaces the field before it goes into the map.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        HashMap<String, String> map = new HashMap<>();

        // All four fields are put unconditionally, nulls included.
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("title", title);
        map.put("description", description);


        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Only the form map is passed, with no authorization header.
        api.submitFeedback(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults submitFeedbackResults) {
                        rxBus.send(new SubmitFeedbackEvent(submitFeedbackResults));
                    }

                    @Override
                    public void onError(Throwable throwie) {
                        SimpleResults simpleResults = new SimpleResults();
                        // A non-2xx reply is parsed as SimpleResults and posted like a success. If
                        // the conversion throws, the stack trace is printed and an unknown error is
                        // posted.
                        if (throwie instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[]{});
                                simpleResults = converter.convert(((HttpException) throwie).response().errorBody());
                                rxBus.send(new SubmitFeedbackEvent(simpleResults));
                            } catch (IOException | RuntimeException e) {
                                e.printStackTrace();
                                // A body that cannot be converted is reported here as
                                // error_unknown, while the IllegalStateException branch below uses
                                // error_wrong_json.
                                simpleResults.setError("error_unknown");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                rxBus.send(new SubmitFeedbackEvent(simpleResults));
                            }
                        } else if (throwie instanceof SocketTimeoutException) {
                            // Each remaining branch posts one event, so every failure reaches
                            // subscribers.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new SubmitFeedbackEvent(simpleResults));
                        } else if (throwie instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new SubmitFeedbackEvent(simpleResults));
                        } else if (throwie instanceof ConnectException) {
                            // Same code and message as the UnknownHostException branch.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new SubmitFeedbackEvent(simpleResults));
                        } else if (throwie instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new SubmitFeedbackEvent(simpleResults));
                        } else {
                            simpleResults.setError("error_unknown");
                            // The exception's text is used when it has one; otherwise the generic
                            // resource string is used.
                            String msg = throwie.getLocalizedMessage();
                            if (msg != null) {
                                simpleResults.setError_message(msg);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new SubmitFeedbackEvent(simpleResults));
                        }
                    }

                    // Completion posts nothing; the single event from onNext or onError is the
                    // result.
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Non-static inner class, so each event holds a reference to the SubmitFeedbackCall that built
     * it.
     */
    public class SubmitFeedbackEvent {
        private SimpleResults simpleResults;

        public SubmitFeedbackEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        /**
         * Returns the server's body or the object filled in by onError.
         */
        public SimpleResults getFeedbackResults() {
            return simpleResults;
        }
    }
}
