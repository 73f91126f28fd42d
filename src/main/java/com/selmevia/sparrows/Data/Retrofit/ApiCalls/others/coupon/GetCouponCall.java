/*
 * Fetches coupons, optionally narrowed to a channel and to filter tags, and publishes the result
 * or an error as a GetCouponEvent on the application's RxBus. The constructor reads the bearer
 * token and a stored lastId from SharedPreference, keeps the channel and tag map, then calls
 * onRun, so creating an instance starts the request. onRun merges these into one field map, sets
 * isFilter when tags are given, runs the call on a new thread and handles callbacks on the main
 * thread. Every event, success or failure, carries isFilter so subscribers can tell filtered
 * results from unfiltered ones.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponData;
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
 * get coupons api call
 */

public class GetCouponCall extends BaseCall {

    /**
     * channelId and tagMap may be null: a null channelId leaves channel_id out, and a null tagMap
     * leaves isFilter false. Fields are assigned before onRun because onRun reads them
     * immediately.
     */
    public GetCouponCall(Context applicationContext, String channelId, HashMap<String, String> tagMap) {
        this.context = applicationContext;
        this.accessToken = "Bearer " + SharedPreference.getInstance()
                .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.channelId = channelId;
        this.tagMap = tagMap;
        // Read once here, so a value stored under LAST_ID_COUPON_LIST after construction is not
        // used by this instance.
        this.lastId = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LAST_ID_COUPON_LIST);
        onRun();
    }

    /**
     * Sent under the key lastId with whatever the preference returned, without a null check.
     */
    private String lastId;
    private HashMap<String, String> tagMap;
    /**
     * Starts false and is set in onRun before the subscription, so every callback of this request
     * reads its final value.
     */
    private boolean isFilter;
    private Context context;
    private String accessToken;
    /**
     * The null initializer runs before the constructor body, so the constructor's assignment is
     * the value onRun sees.
     */
    private String channelId = null;

    @Override
    public void onRun() {

        HashMap<String, String> fieldMap = new HashMap<>();
        if (channelId != null) {
            fieldMap.put("channel_id", channelId);
        }
        fieldMap.put("lastId", lastId);
        // putAll runs after channel_id and lastId are put, so a tag map holding either key
        // replaces it; for example, tagMap {lastId=7} sends lastId 7 instead of the stored value.
        // An empty but non-null map still sets isFilter to true.
        if (tagMap != null) {
            isFilter = true;
            fieldMap.putAll(tagMap);
        }

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        RetrofitApiInterface rai = ApiClient.getClient().create(RetrofitApiInterface.class);
        // The request runs on a new thread and callbacks run on the main thread, so GetCouponEvent
        // reaches bus subscribers there.
        rai.getCoupon(accessToken, fieldMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CouponData>() {
                    @Override
                    public void onNext(@NonNull CouponData couponData) {
                        // The server reply is forwarded unchanged along with the filter flag.
                        _rxBus.send(new GetCouponEvent(couponData, isFilter));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        // Filled in only by branches that build their own error; the
                        // HTTP-with-body branch sends the converted body instead.
                        CouponData couponData = new CouponData();
                        if (e instanceof HttpException) {

                            // Parses the HTTP error body into CouponData so server error JSON has
                            // the same shape as a success reply.
                            Converter<ResponseBody, CouponData> errorConverter = ApiClient.getClient().responseBodyConverter(CouponData.class, new Annotation[0]);
                            try {
                                HttpException error = (HttpException) e;
                                ResponseBody responseBody = error.response().errorBody();
                                if (responseBody != null) {

                                    CouponData errorResponses = errorConverter.convert(responseBody);
                                    _rxBus.send(new GetCouponEvent(errorResponses, isFilter));

                                } else {
                                    // Without an error body, the exception message is used, or the
                                    // generic unknown-error string when that message is null.
                                    couponData.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null)
                                        couponData.setErrorMessage(errorMessage);
                                    else
                                        couponData.setErrorMessage(context.getString(R.string.unknown_error_please));

                                    _rxBus.send(new GetCouponEvent(couponData, isFilter));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Any IOException or RuntimeException while reading or converting
                                // the error body becomes error_server_html, and an event is still
                                // sent.
                                couponData.setError("error_server_html");
                                couponData.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new GetCouponEvent(couponData, isFilter));
                                e1.printStackTrace();
                            }

                        } else if (e instanceof SocketTimeoutException) {
                            // The type checks run in order and only the first match is reported.
                            couponData.setError("error_socket_timed_out");
                            couponData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetCouponEvent(couponData, isFilter));

                        } else if (e instanceof IllegalStateException) {
                            couponData.setError("error_wrong_json");
                            couponData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetCouponEvent(couponData, isFilter));

                        } else if (e instanceof ConnectException) {
                            couponData.setError("error_no_connection");
                            couponData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCouponEvent(couponData, isFilter));

                        } else if (e instanceof UnknownHostException) {
                            // Same code and message as the ConnectException branch above.
                            couponData.setError("error_no_connection");
                            couponData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCouponEvent(couponData, isFilter));
                        } else {
                            // Catch-all for any other Throwable, using its message when present.
                            couponData.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null)
                                couponData.setErrorMessage(errorMessage);
                            else
                                couponData.setErrorMessage(context.getString(R.string.unknown_error_please));

                            _rxBus.send(new GetCouponEvent(couponData, isFilter));
                        }

                    }

                    // Sends nothing, so the onNext event is the only success signal.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A non-static inner class; isFilter is copied from the call at send time so each event
     * records whether tag filters were part of its request.
     */
    public class GetCouponEvent {
        CouponData couponData;
        private boolean isFilter;
        public GetCouponEvent(CouponData couponData, boolean isFilter) {
            this.couponData = couponData;
            this.isFilter = isFilter;
        }

        public CouponData getCoupon() {
            return couponData;
        }

        public boolean isFilter() {
            return isFilter;
        }
    }
}
