/*
 * Creates a poll on the server from a title, a question, an optional image URL, start and end
 * values and a list of answers, then reports the outcome on the RxBus as a CreatePollEvent. The
 * constructor stores the inputs and immediately calls onRun. onRun flattens the inputs into a
 * string form map and sends it with the bearer token. It then converts either the reply or any
 * failure into a SimpleResults. Every error case posts the same event type, with error and
 * error_message set either from the server's error body or locally.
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class CreatePollCall extends BaseCall {

    /**
     * Field initializers run before the constructor body, so the token is already set when the
     * constructor calls onRun.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    /**
     * Each entry becomes one indexed answers[i] form key, and the list order sets the indices.
     */
    private List<String> answers;
    private final String pollTitle;
    private final String pollQuestion;
    private final String pollImage;
    private final String pollFrom;
    private final String pollTo;

    public CreatePollCall(String pollTitle, String pollQuestion, String pollImage, String pollFrom, String pollTo, List<String> answers){

        this.pollTitle = pollTitle;
        this.pollQuestion = pollQuestion;
        this.answers = answers;
        this.pollImage = pollImage;
        this.pollFrom = pollFrom;
        this.pollTo = pollTo;

        // Starts the request from inside the constructor, so the map is built from the stored
        // fields before the constructor returns.
        onRun();

    }


    @Override
    public void onRun() {
        // Only non-null inputs become keys, so omitted fields are left out of the request rather
        // than sent as null; an empty string is still sent.
        HashMap<String,String> map = new HashMap<>();
        if(pollTitle!=null){
            map.put("title",pollTitle);
        }
        if(pollQuestion!=null){
            map.put("question",pollQuestion);
        }
        if(pollImage!=null){
            // The single image is sent as the first element of an indexed media_url array.
            map.put("media_url[0]",pollImage);
        }
        if(pollFrom!=null){
            map.put("started_at",pollFrom);
        }
        if(pollTo!=null){
            map.put("ended_at",pollTo);
        }
        if(answers!=null) {
            // Indices follow list order: answers ["Yes", "No"] give answers[0]=Yes and
            // answers[1]=No, and an empty list adds no answer keys. Duplicate answer texts still
            // get separate keys because the key carries the index.
            for (int i = 0; i < answers.size(); i++) {
                map.put("answers[" + i + "]", answers.get(i));
            }
        }

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // The request is subscribed on a new thread and observed on the main thread, so the
        // callbacks below, and every bus send, run on the main thread.
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .createPoll(accessToken,map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull SimpleResults createPoll) {
                        // On success the server's reply is forwarded unchanged inside the event.
                        _rxBus.send(new CreatePollEvent(createPoll));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // Starts empty and is filled in by the branches below; only the HTTP
                        // branch with a body replaces it with the parsed server error.
                        SimpleResults pollResult = new SimpleResults();
                        if (e instanceof HttpException) {
                            try {
                                // Parses the error body of a non-2xx reply with the client's own
                                // converter, so validation messages from the server reach
                                // listeners in the same SimpleResults shape.
                                Converter<ResponseBody, SimpleResults> converter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    pollResult = converter.convert(errorBody);
                                    _rxBus.send(new CreatePollEvent(pollResult));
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
                                        pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }

                                    _rxBus.send(new CreatePollEvent(pollResult));
                                }
                            } catch (IOException | RuntimeException e2) {
                                //htmlError with response
                                pollResult.setError("error_server_html");
                                // Reached when reading or parsing the error body throws, as with a
                                // body that is not SimpleResults JSON; the listener still gets
                                // exactly one event.
                                pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new CreatePollEvent(pollResult));
                                e2.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //TimeOut Exception
                            pollResult.setError("error_socket_timed_out");
                            // Timeouts get their own error code so the screen can show a
                            // slow-connection message.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new CreatePollEvent(pollResult));
                        } else if (e instanceof IllegalStateException) {
                            // jsonError wrong argument
                            pollResult.setError("error_wrong_json");
                            // Reported as a JSON format problem, with its own code and message.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new CreatePollEvent(pollResult));
                        } else if (e instanceof ConnectException) {
                            //no internet connection
                            pollResult.setError("error_no_connection");
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CreatePollEvent(pollResult));
                        } else if (e instanceof UnknownHostException) {
                            //unknown host exception
                            pollResult.setError("error_no_connection");
                            // Shares the code and message of the ConnectException branch, so
                            // listeners see no difference between the two.
                            pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CreatePollEvent(pollResult));
                        } else {
                            // default exception
                            pollResult.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if (localizedMessage != null) {
                                pollResult.setError_message(localizedMessage);
                            } else {
                                // Same fallback as the empty-body case: the generic message is
                                // used when the exception carries none.
                                pollResult.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }

                            _rxBus.send(new CreatePollEvent(pollResult));
                        }
                    }

                    // Nothing to do here because the result was already posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Inner non-static class, so each event also keeps a reference to its CreatePollCall;
     * subscribers select it by this type.
     */
    public class CreatePollEvent{
        SimpleResults simpleResults;

        public CreatePollEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        /**
         * Returns the server reply on success or the filled-in error result on failure; callers
         * tell these apart by its error fields.
         */
        public SimpleResults getResults() {
            return simpleResults;
        }
    }
}
