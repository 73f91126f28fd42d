/*
 * Requests the regions under one state, filtered by keyword and offset with a fixed limit, and
 * publishes the result or an error as a CityRegionEvent on the application's RxBus. The
 * constructor captures the context, the bearer token and the query values, then calls onRun, so
 * creating an instance starts the request. onRun builds the query map and passes state_id
 * separately to getCityRegion. It runs the call on a new thread and handles callbacks on the main
 * thread. Each failure type is mapped to an error code plus a message resolved through the stored
 * context.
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
 * get city regions api call
 */

public class GetCityRegions extends BaseCall {

    /**
     * Passed as its own argument to getCityRegion rather than placed in the field map.
     */
    private String state_id;
    private final String accessToken;
    /**
     * Fixed by the constructor, so every request from this class asks for the same page size.
     */
    private final String limit;
    private final String offset;
    private final String keyWord;
    /**
     * Used only in onError to resolve message strings, so it must still be usable when a failure
     * arrives on the main thread.
     */
    private Context context;

    /**
     * keyWord and offset are sent as given without null checks. All fields are assigned before
     * onRun because onRun reads them immediately.
     */
    public GetCityRegions(Context context, String state_id, String keyWord, String offset) {
        this.context = context;
        // Read once here; a token stored after construction is not seen by this call.
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(
                SharedPreferenceKeys.ACCESS_TOKEN
        );
        this.state_id = state_id;
        this.keyWord = keyWord;
        this.offset = offset;
        // String.valueOf(300) gives "300", which is sent as the limit field on every request.
        limit = String.valueOf(300);
        onRun();
    }

    @Override
    public void onRun() {

        // Only the paging and keyword values go into the map; state_id travels separately.
        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put("limit", limit);
        fieldMap.put("offset", offset);
        fieldMap.put("keyword", keyWord);

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The work runs on a new thread and results are observed on the main thread, so
        // CityRegionEvent reaches bus subscribers there.
        rai.getCityRegion(accessToken, state_id, fieldMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RegionData>() {
                    @Override
                    public void onNext(RegionData cityRegionData) {
                        // The server reply is forwarded as is, including any error fields it
                        // carries.
                        _rxBus.send(new CityRegionEvent(cityRegionData));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Filled in only by branches that build their own error; the
                        // HTTP-with-body branch sends the converted body instead.
                        RegionData regionData = new RegionData();
                        if (e instanceof HttpException) {

                            // Parses the HTTP error body into RegionData, so server error JSON
                            // arrives in the same shape as a success reply.
                            Converter<ResponseBody, RegionData> errorConverter = ApiClient.getClient().responseBodyConverter(RegionData.class, new Annotation[0]);
                            try {
                                HttpException error = (HttpException) e;
                                ResponseBody responseBody = error.response().errorBody();
                                if (responseBody != null) {
                                    RegionData errorResponses = errorConverter.convert(responseBody);
                                    _rxBus.send(new CityRegionEvent(errorResponses));
                                } else {
                                    // No error body to parse, so the exception message is used,
                                    // falling back to the generic unknown-error string when it is
                                    // null.
                                    regionData.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null)
                                        regionData.setErrorMessage(errorMessage);
                                    else
                                        regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    _rxBus.send(new CityRegionEvent(regionData));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Any IOException or RuntimeException while reading or converting
                                // the error body becomes error_server_html, so the subscriber
                                // still receives an event.
                                regionData.setError("error_server_html");
                                regionData.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new CityRegionEvent(regionData));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // The checks run in order and only the first matching type is
                            // reported.
                            regionData.setError("error_socket_timed_out");
                            regionData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new CityRegionEvent(regionData));

                        } else if (e instanceof IllegalStateException) {
                            regionData.setError("error_wrong_json");
                            regionData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new CityRegionEvent(regionData));

                        } else if (e instanceof ConnectException) {
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CityRegionEvent(regionData));

                        } else if (e instanceof UnknownHostException) {
                            // Same code and message as the ConnectException branch; both mean the
                            // server could not be reached.
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new CityRegionEvent(regionData));
                        } else {
                            // Any other Throwable is reported as error_unknown with its own
                            // message when it has one.
                            regionData.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null)
                                regionData.setErrorMessage(errorMessage);
                            else
                                regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            _rxBus.send(new CityRegionEvent(regionData));
                        }

                    }

                    // Sends nothing, so the onNext event is the only success signal.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A non-static inner class that wraps either the server reply or a locally built error in one
     * event type, so subscribers check RegionData for an error.
     */
    public class CityRegionEvent {
        private RegionData regionData;

        public CityRegionEvent(RegionData regionData){
            this.regionData = regionData;
        }

        public RegionData getRegionData(){
            return regionData;
        }
    }
}
