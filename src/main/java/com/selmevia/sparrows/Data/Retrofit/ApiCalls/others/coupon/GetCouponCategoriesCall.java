/*
 * Fetches coupon categories for one category id and broadcasts the result on the application-wide
 * RxBus instead of returning it. The constructor does all the work: it stores the bearer token and
 * id, then calls onRun, which builds the Retrofit service, runs the request on a new thread and
 * delivers results on the Android main thread. Success and every failure both post a
 * GetCouponCategoryEvent, so subscribers listen for one event type and tell failure from success
 * by the error and message fields on CouponCategoryData. The Context is kept only to read
 * localized error strings.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.categories.CouponCategoryData;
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

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;

public class GetCouponCategoriesCall extends BaseCall {

    /**
     * Kept as text because getCouponCategories takes a String; set once in the constructor.
     */
    private String categoryId;
    /**
     * Full Authorization header value, "Bearer " plus the stored access token, read once at
     * construction, so a token saved later is not used by this instance.
     */
    private String accessToken;
    /**
     * Used only in onError to load localized messages from string resources.
     */
    private Context context;

    /**
     * Creating the object starts the request at once; there is no separate start call, and each
     * new instance sends one more request. For example categoryId 12 is sent as "12".
     */
    public GetCouponCategoriesCall(Context context, int categoryId) {
        this.context = context;
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.categoryId = String.valueOf(categoryId);
        onRun();
    }

    @Override
    public void onRun() {
        // A new Retrofit service proxy is created from the shared client on every run.
        RetrofitApiInterface apiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // With Retrofit's RxJava adapter the HTTP request is made when subscribeWith subscribes
        // below, not here.
        Observable<CouponCategoryData> observable = apiInterface.getCouponCategories(accessToken, categoryId);

        // The network call runs on a freshly created thread, while onNext and onError run on the
        // main thread, so bus subscribers and the getString calls below run on the UI thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<CouponCategoryData>() {
                    @Override
                    public void onNext(@NonNull CouponCategoryData categoryData) {
                        // The parsed body is posted as is; any error fields the server filled in
                        // are left for the subscriber to read.
                        _rxBus.send(new GetCouponCategoryEvent(categoryData));

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Blank result that the branches below fill with an error code and message
                        // when there is no server body to use.
                        CouponCategoryData couponCategoryData = new CouponCategoryData();
                        // Each exception kind maps to a fixed error code and string resource;
                        // ConnectException and UnknownHostException share "error_no_connection".
                        if (e instanceof HttpException) {
                            //Retrofit http error. use retrofit error converter
                            try {
                                // A non-2xx reply is parsed with the same converter as a success
                                // body, so the server's own error JSON reaches subscribers as a
                                // CouponCategoryData.
                                Converter<ResponseBody, CouponCategoryData> errorConverter = ApiClient.getClient()
                                        .responseBodyConverter(CouponCategoryData.class, new Annotation[0]);
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                if (body != null) {
                                    // If the body cannot be converted, convert throws and the
                                    // catch below reports "error_server_html" instead.
                                    CouponCategoryData errorResponse = errorConverter.convert(body);
                                    _rxBus.send(new GetCouponCategoryEvent(errorResponse));
                                } else {
                                    // With no error body there is nothing to parse, so the
                                    // exception's message is used, or a generic string when that
                                    // message is null.
                                    couponCategoryData.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null) {
                                        couponCategoryData.setErrorMessage(errorMessage);
                                    } else {
                                        couponCategoryData.setErrorMessage(context.getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Reached when reading or converting the error body fails, for
                                // example when the server answers with an HTML page instead of
                                // JSON.
                                couponCategoryData.setError("error_server_html");
                                couponCategoryData.setErrorMessage(context.getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Socket time out
                            couponCategoryData.setError("error_socket_timed_out");
                            couponCategoryData.setErrorMessage(context.getString(R.string.error_connection_slow));
                            _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                        } else if (e instanceof IllegalStateException) {
                            //Wrong json
                            couponCategoryData.setError("error_wrong_json");
                            couponCategoryData.setErrorMessage(context.getString(R.string.invalid_json_format));
                            _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                        } else if (e instanceof ConnectException) {
                            couponCategoryData.setError("error_no_connection");
                            couponCategoryData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));

                        } else if (e instanceof UnknownHostException) {
                            couponCategoryData.setError("error_no_connection");
                            couponCategoryData.setErrorMessage(context.getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                        } else {
                            couponCategoryData.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                couponCategoryData.setErrorMessage(errorMessage);
                            } else {
                                couponCategoryData.setErrorMessage(context.getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new GetCouponCategoryEvent(couponCategoryData));
                        }
                    }

                    // All results are delivered in onNext and onError, so completion needs no
                    // action.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Non-static inner class, so each event holds a reference to the call that created it;
     * subscribers pick it off the bus by this type.
     */
    public class GetCouponCategoryEvent {
        CouponCategoryData couponCategoryData;

        public GetCouponCategoryEvent(CouponCategoryData categoryData) {
            this.couponCategoryData = categoryData;
        }

        /**
         * Returns either the server data or the error-filled object; callers tell them apart by
         * its error field.
         */
        public CouponCategoryData getCategories() {
            return couponCategoryData;
        }
    }
}
