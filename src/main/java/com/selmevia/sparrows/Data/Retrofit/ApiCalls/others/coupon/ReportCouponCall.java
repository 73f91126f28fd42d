/*
 * Reports a coupon by id with a free-text reason and broadcasts the server's reply on the
 * application RxBus. The constructor stores the token and inputs and immediately calls onRun,
 * which puts them in a parameter map and calls reportCoupon. The request runs on a new thread and
 * results are observed on the main thread. Whether it succeeds or fails, one ReportCouponEvent
 * type is posted, carrying either the server's SimpleResults or one filled with an error code and
 * message. Unlike the other calls it needs no Context, taking strings from the application
 * instance instead.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.coupon;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;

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

public class ReportCouponCall extends BaseCall {
    /**
     * Both are sent as text; the id is converted from an int in the constructor.
     */
    private String couponId, reason;
    /**
     * "Bearer " plus the access token read from preferences at construction time.
     */
    private String accessToken;

    /**
     * Creating the object sends the report at once, so building two instances sends two reports.
     * For example couponId 7 becomes "7".
     */
    public ReportCouponCall(int couponId, String reason) {
        this.accessToken = "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        this.couponId = String.valueOf(couponId);
        this.reason = reason;
        onRun();
    }

    @Override
    public void onRun() {
        // Parameter names "id" and "reason" are what the server receives; a new map is built each
        // run.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", couponId);
        params.put("reason", reason);
        RetrofitApiInterface apiInterface = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The request is sent when subscribeWith subscribes below, not when the Observable is
        // created.
        Observable<SimpleResults> observable = apiInterface.reportCoupon(accessToken, params);

        // Work runs on a newly created thread; callbacks, and so the bus posts, happen on the main
        // thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(@NonNull SimpleResults simpleResults) {
                        // The server reply is forwarded as is, including any error fields it
                        // contains.
                        _rxBus.send(new ReportCouponEvent(simpleResults));

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Blank result filled by the branches that have no server body to forward.
                        SimpleResults simpleResults = new SimpleResults();
                        if (e instanceof HttpException) {
                            //Retrofit http error. use retrofit error converter
                            try {
                                // Error replies are converted with the success-body converter, so
                                // the server's error JSON reaches subscribers as a SimpleResults.
                                Converter<ResponseBody, SimpleResults> errorConverter = ApiClient.getClient()
                                        .responseBodyConverter(SimpleResults.class, new Annotation[0]);
                                ResponseBody body = ((HttpException) e).response().errorBody();
                                if (body != null) {
                                    SimpleResults errorResponse = errorConverter.convert(body);
                                    _rxBus.send(new ReportCouponEvent(errorResponse));
                                } else {
                                    // No error body to parse, so the exception's message is used,
                                    // or a generic string when it is null.
                                    simpleResults.setError("error_unknown");
                                    String errorMessage = e.getLocalizedMessage();
                                    if (errorMessage != null) {
                                        simpleResults.setError_message(errorMessage);
                                    } else {
                                        // Strings come from the application instance because this
                                        // call holds no Context.
                                        simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                    }
                                    _rxBus.send(new ReportCouponEvent(simpleResults));
                                }
                            } catch (IOException | RuntimeException e1) {
                                // Reading or converting the error body threw, for example on an
                                // HTML page, so a fixed server-problem code is posted.
                                simpleResults.setError("error_server_html");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.problem_with_server_contact_developer));
                                _rxBus.send(new ReportCouponEvent(simpleResults));
                                e1.printStackTrace();
                            }
                        } else if (e instanceof SocketTimeoutException) {
                            //Socket time out
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            _rxBus.send(new ReportCouponEvent(simpleResults));
                        } else if (e instanceof IllegalStateException) {
                            //Wrong json
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            _rxBus.send(new ReportCouponEvent(simpleResults));
                        } else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException give the same code and
                            // message.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportCouponEvent(simpleResults));

                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            _rxBus.send(new ReportCouponEvent(simpleResults));
                        } else {
                            // Any other exception falls back to its localized message, or a
                            // generic string when that is null.
                            simpleResults.setError("error_unknown");
                            String errorMessage = e.getLocalizedMessage();
                            if (errorMessage != null) {
                                simpleResults.setError_message(errorMessage);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            _rxBus.send(new ReportCouponEvent(simpleResults));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Non-static inner class, so each event keeps a reference to its call; subscribers pick it off
     * the bus by this type.
     */
    public class ReportCouponEvent {
        SimpleResults simpleResults;

        public ReportCouponEvent(SimpleResults simpleResults) {
            this.simpleResults = simpleResults;
        }

        /**
         * Returns the server reply or the locally built error result; the error field tells which.
         */
        public SimpleResults getReportCouponResult() {
            return simpleResults;
        }
    }
}
