/*
 * Loads the regions of a country, filtered by a keyword and paged by an offset with a fixed page
 * size of 300, and broadcasts the outcome on the application RxBus. The constructor captures the
 * token and paging values and immediately calls onRun, which packs limit, offset and keyword into
 * a map sent with the country id to getStateRegion. The request runs on a new thread and results
 * arrive on the main thread. Success posts the server's RegionData; each failure posts a
 * RegionData carrying an error code and localized message, always wrapped in a StateRegionEvent.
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

public class GetStateRegions extends BaseCall {

    /**
     * Sent to getStateRegion as its own argument, apart from the query map.
     */
    private final String country_id;
    /**
     * Passed through unchanged under the "offset" key; this class never advances it, so paging is
     * up to the caller.
     */
    private final String offset;
    private final String keyWord;
    /**
     * Fixed at "300" for every request; callers cannot change the page size.
     */
    private final String limit;
    /**
     * "Bearer " plus the access token stored at construction time.
     */
    private final String accessToken;
    /**
     * Used only to read localized error messages in onError.
     */
    private Context context;

    /**
     * Constructing starts the request immediately, so each new instance is one request.
     */
    public GetStateRegions(Context context, String country_id, String keyWord, String offset) {
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.country_id = country_id;
        this.keyWord = keyWord;
        this.offset = offset;
        this.limit = String.valueOf(300);
        onRun();
    }

    @Override
    public void onRun() {
        // A fresh map per run; for example offset "0" and keyword "ab" give {limit=300, offset=0,
        // keyword=ab} under exactly these key names.
        HashMap<String, String> map = new HashMap<>();
        map.put("limit", limit);
        map.put("offset", offset);
        map.put("keyword", keyWord);
        RetrofitApiInterface retrofitApiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();
        // Token and country id go as separate arguments; the paging and search values travel in
        // the map.
        retrofitApiInterface.getStateRegion(accessToken, country_id, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RegionData>() {
                    @Override
                    public void onNext(RegionData stateRegionData) {
                        // The server's RegionData is forwarded unchanged, including any error
                        // fields it set.
                        _rxBus.send(new StateRegionEvent(stateRegionData));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Blank result used by every branch that has no parsable server body.
                        RegionData regionData = new RegionData();
                        if (e instanceof HttpException) {
                            //Retrofit http error. use retrofit error converter
                            try {
                                // Error replies are read with the success-body converter, so an
                                // error JSON from the server arrives as a RegionData.
                                Converter<ResponseBody, RegionData> errorConverter = ApiClient.getClient()
                                        .responseBodyConverter(RegionData.class, new Annotation[0]);
                                // The error body can be null, which the branch below handles with
                                // the exception's own message.
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                if (body != null) {
                                    RegionData errorResponse = errorConverter.convert(body);
                                    _rxBus.send(new StateRegionEvent(errorResponse));
                                } else {
                                    regionData.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null) {
                                        regionData.setErrorMessage(errorMessage);
                                    } else {
                                        regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new StateRegionEvent(regionData));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Conversion or reading of the body failed, for example on an HTML
                                // error page, so a fixed server-problem code is sent.
                                regionData.setError("error_server_html");
                                regionData.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));

                                _rxBus.send(new StateRegionEvent(regionData));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Socket time out
                            regionData.setError("error_socket_timed_out");
                            regionData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new StateRegionEvent(regionData));
                        } else if (e instanceof IllegalStateException) {
                            //Wrong json
                            regionData.setError("error_wrong_json");
                            regionData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new StateRegionEvent(regionData));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException produce the same code and
                            // message.
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new StateRegionEvent(regionData));
                        } else if (e instanceof UnknownHostException) {
                            regionData.setError("error_no_connection");
                            regionData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new StateRegionEvent(regionData));
                        } else {
                            // Any other exception falls back to its localized message, or a
                            // generic string when that is null.
                            regionData.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                regionData.setErrorMessage(errorMessage);
                            } else {
                                regionData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new StateRegionEvent(regionData));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Non-static inner class, so each event keeps a reference to the call that created it;
     * subscribers select it by this type.
     */
    public class StateRegionEvent {
        private RegionData regionData;

        public StateRegionEvent(RegionData regionData) {
            this.regionData = regionData;
        }

        public RegionData getRegionData() {
            return regionData;
        }
    }
}
