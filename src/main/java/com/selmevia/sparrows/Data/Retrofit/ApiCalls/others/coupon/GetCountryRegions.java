/*
 * Searches country regions by keyword and publishes the result or an error as a CountryTagsEvent
 * on the application's RxBus. The constructor stores the context and keyword, reads the bearer
 * token, then calls onRun, so creating an instance starts the request. onRun sends a map holding
 * only the keyword, runs the call on a new thread and handles callbacks on the main thread.
 * Failures are turned into RegionData objects with an error code and a message resolved through
 * the stored context, so subscribers receive the same event type in all cases.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.regions.RegionData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.R;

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

/**
 * get country regions api call
 */

public class GetCountryRegions extends BaseCall {

    /**
     * Sent under the key keyword without a null check.
     */
    private String keyWord;
    /**
     * Used only in onError to resolve message strings, so it must remain usable until the request
     * fails.
     */
    private Context context;
    private final String accessToken;

    /**
     * Fields are assigned before onRun because onRun reads them straight away; moving the call
     * earlier would send a null keyword and token.
     */
    public GetCountryRegions(Context context, String keyWord) {

        this.context = context;
        this.keyWord = keyWord;
        // Read once at construction, so later changes to the stored token do not affect this
        // request.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(
                SharedPreferenceKeys.ACCESS_TOKEN
        );
        onRun();
    }

    @Override
    public void onRun() {

        HashMap<String, String> fieldMap = new HashMap<>();
        // The keyword is the only field; no limit or offset is sent by this call.
        fieldMap.put("keyword", keyWord);

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn moves the request to a new thread, and observeOn delivers onNext and onError
        // on the main thread, where bus subscribers receive the event.
        rai.getCountryRegion(accessToken, fieldMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RegionData>() {
                    @Override
                    public void onNext(RegionData countryData) {
                        // The server reply is forwarded unchanged, including any error it reports.
                        _rxBus.send(new CountryTagsEvent(countryData));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Populated only by the branches that build their own error; an HTTP error
                        // with a body sends the converted body instead.
                        RegionData regionData = new RegionData();
                        if (e instanceof HttpException) {

                            // Converts the HTTP error body into RegionData so server error JSON
                            // arrives in the same shape as a success reply.
                            Converter<ResponseBody, RegionData> errorConverter = ApiClient.getClient().responseBodyConverter(RegionData.class, new Annotation[0]);
                            try {
                                HttpException error = (HttpException) e;
                                ResponseBody responseBody = error.response().errorBody();

                                if (responseBody != null) {
                                    RegionData errorResponses = errorConverter.convert(responseBody);
                                    _rxBus.send(new CountryTagsEvent(errorResponses));

                                } else {
                                    // Without an error body the exception message is used, or the
                                    // generic unknown-error string if that message is null.
                                    regionData.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null)
                                        regionData.setErrorMessage(errorMessage);
                                    else
                                        regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    _rxBus.send(new CountryTagsEvent(regionData));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Covers an IOException or any RuntimeException thrown while
                                // reading or converting the error body; it is reported as
                                // error_server_html so the subscriber still gets an event.
                                regionData.setError("error_server_html");
                                regionData.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new CountryTagsEvent(regionData));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // Only the first matching instanceof branch runs, so a type that
                            // matches several checks gets the earliest one's code.
                            regionData.setError("error_socket_timed_out");
                            regionData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new CountryTagsEvent(regionData));

                        } else if (e instanceof IllegalStateException) {
                            regionData.setError("error_wrong_json");
                            regionData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new CountryTagsEvent(regionData));

                        } else if (e instanceof ConnectException) {
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CountryTagsEvent(regionData));

                        } else if (e instanceof UnknownHostException) {
                            // Same code and message as the ConnectException branch above.
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CountryTagsEvent(regionData));
                        } else {
                            // Catch-all for other Throwables, using their message when present.
                            regionData.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null)
                                regionData.setErrorMessage(errorMessage);
                            else
                                regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            _rxBus.send(new CountryTagsEvent(regionData));
                        }

                    }

                    // Sends nothing, so the onNext event is the only success signal.
                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * A non-static inner class that carries either the reply or a locally built error;
     * getCountryData returns it in both cases.
     */
    public class CountryTagsEvent{
        private RegionData countryData;

        public CountryTagsEvent(RegionData countryData){
            this.countryData = countryData;
        }

        public RegionData getCountryData(){
            return countryData;
        }
    }
}
