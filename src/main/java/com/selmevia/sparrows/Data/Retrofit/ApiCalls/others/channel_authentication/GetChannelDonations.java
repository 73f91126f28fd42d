/*
 * Fetches a channel's donation list and hands the outcome to the application's RxBus as a
 * GetChannelDonationsEvent, whether the call succeeded or failed. The constructor stores the query
 * values and the bearer token, then calls onRun straight away, so creating an instance is what
 * sends the request. onRun builds a query map and gets the observable from the shared Retrofit
 * client. It runs that observable on a new thread and receives the results on the Android main
 * thread. Each failure becomes a Donations object carrying an error code and message, so listeners
 * handle a single event type for both outcomes.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.Donations;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

import io.reactivex.Observable;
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

public class GetChannelDonations extends BaseCall {

    /**
     * Used only to look up localized error strings on the failure paths.
     */
    private Context context;
    private String accessToken;
    /**
     * Field initializers run before the constructor body, so the values passed in, null included,
     * replace these empty defaults.
     */
    private String channelId, offset, fromDate="", toDate="";

    /**
     * The token is read from shared preferences once, here, and prefixed with "Bearer ", so a
     * later token change does not reach this instance. onRun is called last so every field is set
     * before the query map is built.
     */
    public GetChannelDonations(Context context, String channelId, String offset, String fromDate, String toDate) {
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelId = channelId;
        this.offset = offset;
        this.fromDate = fromDate;
        this.toDate = toDate;
        onRun();
    }

    @Override
    public void onRun() {
        // All three keys are always put, whatever their values, so empty date strings are still
        // handed to listDonations.
        HashMap<String,String> param = new HashMap<>();
        param.put("offset",offset);
        param.put("from_date",fromDate);
        param.put("to_date",toDate);

        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // channelId is passed to listDonations as its own argument rather than inside the map.
        Observable<Donations> call = apiService.listDonations(accessToken, channelId , param);

        // The request runs on a freshly created thread, while onNext and onError run on the main
        // thread, so the bus send happens there.
        call.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Donations>() {
                    @Override
                    public void onNext(Donations donations) {
                        // A successful body is forwarded unchanged; no error fields are touched.
                        _rxBus.send(new GetChannelDonationsEvent(donations));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Filled in only by the branches that build their own error; the branch
                        // that parses an HTTP error body sends that parsed object instead.
                        Donations donations = new Donations();
                        // For HTTP errors the error body is parsed with the client's own converter
                        // into a Donations, so the server's error fields reach listeners as sent;
                        // with no body, error_unknown is used with the exception's message.
                        if (e instanceof HttpException) {
                            try {
                                Converter<ResponseBody, Donations> convertor = ApiClient.getClient().responseBodyConverter(Donations.class, new Annotation[0]);
                                ResponseBody errorBody = ((HttpException) e).response().errorBody();
                                if(errorBody != null) {
                                    Donations errorResponse = convertor.convert(errorBody);
                                    _rxBus.send(new GetChannelDonationsEvent(errorResponse));
                                }
                                else {
                                    donations.setError("error_unknown");
                                    final String errorMessage = e.getLocalizedMessage();
                                    if(errorMessage != null) {
                                        donations.setErrorMessage(errorMessage);
                                    } else {
                                        donations.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetChannelDonationsEvent(donations));
                                }

                            } catch (IOException | RuntimeException exc) {
                                donations.setError("error_server_html");
                                donations.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new GetChannelDonationsEvent(donations));
                                exc.printStackTrace();
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            donations.setError("error_socket_timed_out");
                            donations.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetChannelDonationsEvent(donations));
                        }
                        else if (e instanceof IllegalStateException) {
                            donations.setError("error_wrong_json");
                            donations.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetChannelDonationsEvent(donations));
                        }
                        else if(e instanceof ConnectException) {
                            donations.setError("error_no_connection");
                            donations.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetChannelDonationsEvent(donations));
                        }
                        else if(e instanceof UnknownHostException) {
                            donations.setError("error_no_connection");
                            donations.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetChannelDonationsEvent(donations));
                        }
                        else {
                            donations.setError("error_unknown");
                            final String errorMessage = e.getLocalizedMessage();
                            if(errorMessage != null) {
                                donations.setErrorMessage(errorMessage);
                            } else {
                                donations.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetChannelDonationsEvent(donations));
                        }
                    }

                    // Nothing to do here, because the event was already sent from onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to the GetChannelDonations that
     * created it; getDonations returns either server data or an error-filled object.
     */
    public class GetChannelDonationsEvent {
        /**
         * This default instance is always replaced by the constructor argument.
         */
        Donations donations = new Donations();

        public GetChannelDonationsEvent(Donations donations) {
            this.donations = donations;
        }

        public Donations getDonations() {
            return donations;
        }
    }
}
