/*
 * Sends a report for one poll with a reason and publishes the outcome on the application's RxBus
 * as a ReportPollEvent tagged with the poll id. The request starts as soon as the object is
 * constructed; it runs on a new thread and delivers on the main thread. Success passes the
 * server's SimpleResults through unchanged. Every failure is turned into a SimpleResults with an
 * error code and a readable message, so a listener gets exactly one event per failed call,
 * whatever went wrong.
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
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class ReportPollCall extends BaseCall {

    /**
     * The token is read once, when the call object is created, and sent with the Bearer prefix.
     */
    private String accessToken="Bearer "+ SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
    private String reason;
    private int pollID;

    public ReportPollCall(int pollID, String reason) {
        this.pollID = pollID;
        this.reason = reason;
        // Constructing the object is enough to send the request. The fields are assigned first
        // because onRun reads them.
        onRun();
    }

    @Override
    public void onRun() {

        // The poll id is converted to text because the map holds only strings; both entries go to
        // reportPoll in this one map.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("id", String.valueOf(pollID));
        headers.put("reason", reason);

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        ApiClient.getClient()
                .create(RetrofitApiInterface.class)
                .reportPoll(accessToken,headers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                         // The poll id of this call is attached so the receiver knows which poll
                         // the result belongs to.
                         _rxBus.send(new ReportPollEvent(simpleResults,pollID));
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        SimpleResults errorResults = new SimpleResults();
                        // An HTTP error status may carry a body in the same SimpleResults shape,
                        // so the body is parsed with Retrofit's own converter and forwarded as is.
                        if(e instanceof HttpException){
                            try {
                                Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody errorBody = ( (HttpException)e).response().errorBody();
                                if(errorBody!=null){
                                    SimpleResults serverErrorResults = errorConverter.convert(errorBody);
                                    _rxBus.send(new ReportPollEvent(serverErrorResults,pollID));
                                }else{
                                    errorResults.setError("error_unknown");
                                    String localizedMessage = e.getLocalizedMessage();
                                    if(localizedMessage!=null)
                                        errorResults.setError_message(localizedMessage);
                                    else
                                        errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    _rxBus.send(new ReportPollEvent(errorResults,pollID));
                                }
                            } catch (IOException | RuntimeException ioException) {
                                errorResults.setError("error_server_html");
                                errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new ReportPollEvent(errorResults,pollID));
                                ioException.printStackTrace();
                            }
                        }else if(e instanceof SocketTimeoutException){
                            errorResults.setError("error_socket_timed_out");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new ReportPollEvent(errorResults,pollID));
                        }else if(e instanceof IllegalStateException){
                            errorResults.setError("error_wrong_json");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new ReportPollEvent(errorResults,pollID));
                        }else if(e instanceof ConnectException){
                            errorResults.setError("error_no_connection");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportPollEvent(errorResults,pollID));
                        }else if(e instanceof UnknownHostException){
                            errorResults.setError("error_no_connection");
                            errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportPollEvent(errorResults,pollID));
                        }else{
                            errorResults.setError("error_unknown");
                            String localizedMessage = e.getLocalizedMessage();
                            if(localizedMessage!=null)
                                errorResults.setError_message(localizedMessage);
                            else
                                errorResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            _rxBus.send(new ReportPollEvent(errorResults,pollID));
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * An inner class, so each instance is created alongside a ReportPollCall; it pairs a result
     * with its poll id for handlers such as PollListPresenter.handleEvent.
     */
    public class ReportPollEvent {
        private SimpleResults simpleResults;
        private int pollID;

        public ReportPollEvent(SimpleResults simpleResults,int pollid) {
            this.simpleResults = simpleResults;
            pollID=pollid;
        }
        public SimpleResults getSimpleResults() {
            return simpleResults;
        }
        public int getPollID() {
            return pollID;
        }
    }

}
