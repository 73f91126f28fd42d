/*
 * Sends a create-coupon request built from the constructor arguments and reports the outcome as a
 * CreateCouponEvent on the application's RxBus. The constructor stores every argument and then
 * calls onRun, so creating an instance starts the request; there is no separate start step. onRun
 * flattens the arguments into one form field map, including one entry per region tag. It runs the
 * Retrofit call on a new thread and handles callbacks on the Android main thread. Success and each
 * failure branch end in the same event type, and failures carry an error code and a user-facing
 * message inside SimpleResults.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags.RegionTag;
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
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * create coupon api call
 */

public class CreateCouponCall extends BaseCall {

    /**
     * Every field must be assigned before the final onRun call, because onRun reads them at once;
     * calling it earlier would build the request from nulls. couponDesc, couponFrom and couponTo
     * may be null and are then left out of the request. regionTags must not be null, since onRun
     * calls size() on it.
     */
    public CreateCouponCall(String channelId, String couponTitle, String couponOffer, String couponDesc, String couponImage,
                            String couponFrom, String couponTo, String categoryCSV, List<RegionTag> regionTags) {

        this.categoryCSV = categoryCSV;
        this.regionTags = regionTags;
        this.channelId = channelId;
        this.couponTitle = couponTitle;
        this.couponOffer = couponOffer;
        this.couponDesc = couponDesc;
        this.couponImage = couponImage;
        this.couponFrom = couponFrom;
        this.couponTo = couponTo;

        onRun();
    }

    private List<RegionTag> regionTags;
    private String categoryCSV, channelId, couponTitle, couponOffer, couponDesc, couponImage, couponFrom, couponTo;

    /**
     * Instance field initializers run before the constructor body, so the token is read from
     * SharedPreference once, when the instance is created. A token stored after that is not used
     * by this instance.
     */
    private String accessToken = "Bearer " + SharedPreference.getInstance()
            .getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);

    @Override
    public void onRun() {

        HashMap<String, String> fieldMap = new HashMap<>();
        fieldMap.put("channel_id", channelId);
        fieldMap.put("title", couponTitle);
        fieldMap.put("offer", couponOffer);
        // Only description, valid_from and valid_to are checked for null; channel_id, title,
        // offer, image_url and categories are put into the map even when null.
        if (couponDesc != null)
            fieldMap.put("description", couponDesc);
        fieldMap.put("image_url", couponImage);
        if (couponFrom != null)
            fieldMap.put("valid_from", couponFrom);
        if (couponTo != null)
            fieldMap.put("valid_to", couponTo);
        fieldMap.put("categories", categoryCSV);
        // Each region tag becomes an indexed field whose value joins its three ids with commas.
        // For example, two tags with ids 1/10/100 and 2/20/200 give location[0] = "1,10,100" and
        // location[1] = "2,20,200". An empty list adds no location field, and a null id appears as
        // the text "null" through string concatenation.
        for (int i = 0; i < regionTags.size(); i++) {
            RegionTag currentTag = regionTags.get(i);
            String countryId = currentTag.getCountryId();
            String stateId = currentTag.getStateId();
            String regionId = currentTag.getRegionId();
            fieldMap.put("location[" + i + "]", countryId + "," + stateId + "," + regionId);
        }

        // Fetched before subscribing and held in a final local so the anonymous observer below can
        // post to it.
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // subscribeOn moves the network call off the caller's thread, and observeOn makes onNext
        // and onError run on the Android main thread, so bus subscribers receive events there.
        ApiClient.getClient().create(RetrofitApiInterface.class)
                .createCoupon(accessToken, fieldMap).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleResults>() {
            @Override
            public void onNext(@NonNull SimpleResults results) {
                // The server reply is forwarded unchanged; any error it reports is left in the
                // SimpleResults for subscribers to read.
                _rxBus.send(new CreateCouponEvent(results));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Filled in only by the branches that build their own error. An HTTP error with a
                // body sends the converted body instead of this object.
                SimpleResults results = new SimpleResults();
                if (e instanceof HttpException) {

                    // Converts the HTTP error body into the same SimpleResults type, so error JSON
                    // from the server reaches subscribers in the same shape as a normal reply.
                    Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                    try {
                        HttpException error = (HttpException) e;
                        ResponseBody responseBody = error.response().errorBody();
                        if (responseBody != null) {
                            SimpleResults errorResponses = errorConverter.convert(responseBody);
                            _rxBus.send(new CreateCouponEvent(errorResponses));
                        } else {
                            // With no error body there is nothing to convert, so the exception's
                            // own message is used, or the generic unknown-error string if that
                            // message is null.
                            results.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null)
                                results.setError_message(errorMessage);
                            else
                                results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            _rxBus.send(new CreateCouponEvent(results));
                        }
                    } catch (IOException | RuntimeException e1) {
                        // Reached when conversion throws an IOException or when any
                        // RuntimeException occurs in the try block, for example from a body that
                        // is not in the expected format. The subscriber still gets an event,
                        // marked error_server_html.
                        results.setError("error_server_html");
                        results.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                        _rxBus.send(new CreateCouponEvent(results));
                        e1.printStackTrace();
                    }

                } else if (e instanceof SocketTimeoutException) {
                    // The instanceof checks run in order and only the first match applies.
                    results.setError("error_socket_timed_out");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                    _rxBus.send(new CreateCouponEvent(results));

                } else if (e instanceof IllegalStateException) {
                    results.setError("error_wrong_json");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                    _rxBus.send(new CreateCouponEvent(results));

                } else if (e instanceof ConnectException) {
                    // ConnectException here and UnknownHostException below both map to the same
                    // error_no_connection code and message.
                    results.setError("error_no_connection");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new CreateCouponEvent(results));

                } else if (e instanceof UnknownHostException) {
                    results.setError("error_no_connection");
                    results.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                    _rxBus.send(new CreateCouponEvent(results));
                } else {
                    // Fallback for any other Throwable: the exception's message if present,
                    // otherwise the generic unknown-error string.
                    results.setError("error_unknown");
                    String errorMessage = e.getLocalizedMessage();
                    if (errorMessage != null)
                        results.setError_message(errorMessage);
                    else
                        results.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                    _rxBus.send(new CreateCouponEvent(results));
                }
            }

            // Sends nothing, so the onNext event is the only success signal.
            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * A non-static inner class, so each event holds a reference to the CreateCouponCall that
     * created it and can only be built with an enclosing instance. Subscribers get both the
     * success reply and error results through getResults.
     */
    public class CreateCouponEvent {
        public CreateCouponEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        SimpleResults simpleResults;

        public SimpleResults getResults() {
            return simpleResults;
        }
    }
}
