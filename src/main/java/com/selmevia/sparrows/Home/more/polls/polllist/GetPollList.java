/*
 * Fetches a page of polls from the server and posts the result on the app RxBus as a
 * PollDataEvent. Creating a GetPollList runs the request at once through onRun. onRun builds a
 * query map from the non-null constructor arguments, reads the bearer token from shared
 * preferences, and subscribes on a new thread with delivery on the main thread. Each outcome,
 * success or failure, is posted as an event that also carries the request's id, limit, offset and
 * both filter flags, so a receiver can tell which request a result answers. Failures become a
 * PollData whose error code and message are set here.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

public class GetPollList extends BaseCall {
    /**
     * Holds the request observable built in onRun; each run replaces it.
     */
    Observable<PollData> pollList = null;
    /**
     * Used only to look up localized error messages in onError.
     */
    private Context context;
    String id, limit, offset;
    boolean isMyPoll;
    boolean participatedPolls;

    /**
     * Getting Poll List
     */
    public GetPollList(Context context, String id, String limit, String offset, boolean isMyPoll, boolean participatedPolls) {
        this.context = context;
        this.id = id;
        this.limit = limit;
        this.offset = offset;
        this.isMyPoll = isMyPoll;
        this.participatedPolls = participatedPolls;
        // All fields are set before this call because onRun reads them to build the query and the
        // events.
        onRun();
    }


    @Override
    public void onRun() {
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Only parameters that are present are sent: null strings are left out, and each flag adds
        // its key with "1" only when it is true. For example, id=null, limit="10", offset="20" and
        // isMyPoll=true give {limit=10, offset=20, is_mypoll=1}.
        HashMap<String, String> data = new HashMap<>();
        if (id != null) {
            data.put("id", id);
        }
        if (limit != null) {
            data.put("limit", limit);
        }
        if (offset != null) {
            data.put("offset", offset);
        }
        if (isMyPoll) {
            data.put("is_mypoll", "1");
        }
        if (participatedPolls) {
            data.put("is_participated", "1");
        }

        // Read on each run, so the token stored at request time is used.
        String accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        pollList = ApiClient.getClient().create(RetrofitApiInterface.class).getAllPolls(accessToken, data);
        pollList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PollData>() {
                    @Override
                    public void onNext(@NonNull PollData pollData) {
                        // The event echoes the request parameters, for example offset "20", so a
                        // receiver can match the page to the request that asked for it.
                        rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Starts empty. Each branch below sets an error code and message on it, or
                        // replaces it with the converted error body.
                        PollData pollData = new PollData();
                        if (e instanceof HttpException) {
                            Converter<ResponseBody, PollData> converter = null;
                            try {
                                // An HTTP error status may carry a body with the same shape as
                                // PollData, and it is converted with the client's converter for
                                // that class.
                                converter = ApiClient.getClient()
                                        .responseBodyConverter(PollData.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if (errorBody != null) {
                                    pollData = converter.convert(errorBody);
                                    rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                                } else {
                                    // Without a body, the exception message is used, falling back
                                    // to a generic localized text when it is null.
                                    pollData.setError("error_unknown");
                                    String message = e.getLocalizedMessage();
                                    if (message != null) {
                                        pollData.setErrorMessage(message);
                                    } else {
                                        pollData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                                }

                            } catch (IOException | RuntimeException exception) {
                                // When the error body cannot be converted, the exception is
                                // logged and a wrong-JSON PollDataEvent is posted.
                                exception.printStackTrace();
                                // A failed conversion shares the error_wrong_json code with the
                                // IllegalStateException branch below, while DeletePollCall reports
                                // the same situation as error_server_html.
                                pollData.setError("error_wrong_json");
                                pollData.setErrorMessage(context.getString(R.string.invalid_json_format));
                                rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            pollData.setError("error_socket_timed_out");
                            pollData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                        } else if (e instanceof IllegalStateException) {
                            // An IllegalStateException is reported as malformed JSON.
                            pollData.setError("error_wrong_json");
                            pollData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both map to
                            // error_no_connection.
                            pollData.setError("error_no_connection");
                            pollData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                        } else if (e instanceof UnknownHostException) {
                            pollData.setError("error_no_connection");
                            pollData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                        } else {
                            // Any other throwable keeps its localized message when it has one.
                            pollData.setError("error_unknown");
                            String message = e.getLocalizedMessage();
                            if (message != null) {
                                pollData.setErrorMessage(message);
                            } else {
                                pollData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new PollDataEvent(pollData, id, limit, offset, isMyPoll, participatedPolls));
                        }
                    }

                    // Empty because the single PollData was already posted in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Simple Event Class for Event bus
     */
    public class PollDataEvent {

        /**
         * Values copied from the request that produced this result; as an inner class, each event
         * also holds a reference to the GetPollList that posted it.
         */
        PollData pollData;
        String id, limit, offset;
        boolean isMyPoll;
        boolean participatedPolls;

        public PollDataEvent(PollData pollData, String id, String limit, String offset, boolean isMyPoll, boolean participatedPolls) {
            this.pollData = pollData;
            this.id = id;
            this.limit = limit;
            this.offset = offset;
            this.isMyPoll = isMyPoll;
            this.participatedPolls = participatedPolls;
        }

        public PollData getPollData() {
            return pollData;
        }

        public String getId() {
            return id;
        }

        public String getLimit() {
            return limit;
        }

        public String getOffset() {
            return offset;
        }

        public boolean isMyPoll() {
            return isMyPoll;
        }

        public boolean isParticipatedPolls() {
            return participatedPolls;
        }
    }
}
