/*
 * Asks the server to resend a one-time code to a phone number and reports the outcome on the
 * app-wide RxBus. Creating a ResendOTPCall starts the request at once. onRun builds a form map
 * from the country code and number, runs the Retrofit call on a new thread and delivers callbacks
 * on the Android main thread. The server reply and each mapped failure become one ResendOTPEvent.
 * The event also carries the number and country code, so a subscriber can tell which request it
 * answers.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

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

/**
 * The constructor sends the request itself, so creating an instance is enough to send one, and
 * each new request needs a new instance.
 */
public class ResendOTPCall extends BaseCall {


    /**
     * Sent as mobile_country_code and echoed back in the event unchanged.
     */
    private String mobileCode;
    /**
     * onRun overwrites this with the result of GlobalMethods.removeZerosIfAny, so the event
     * carries the rewritten number, not the one passed to the constructor.
     */
    private String mobile;


    public ResendOTPCall(String mobileCode, String mobile) {
        this.mobileCode = mobileCode;
        this.mobile = mobile;
        // Runs after both assignments so the map is built from the values just stored.
        onRun();
    }

    @Override
    public void onRun() {

        HashMap<String, String> map = new HashMap<>();

        // A null or empty number skips the rewrite and goes into the map as it is.
        if (mobile != null && !mobile.isEmpty()) {
            mobile = GlobalMethods.removeZerosIfAny(mobile);
        }
        map.put("mobile_country_code", mobileCode);
        map.put("mobile", mobile);

        // A new service proxy is created from the shared client on every run.
        final RetrofitApiInterface api = ApiClient.getClient().create(RetrofitApiInterface.class);
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // The network work runs on a newly created thread, while onNext and onError run on the
        // main thread, so bus subscribers receive events there.
        api.resendOtp(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {
                    @Override
                    public void onNext(SimpleResults resendOTPResults) {
                        // The reply is forwarded as received; its error fields are not inspected
                        // here.
                        rxBus.send(new ResendOTPCall.ResendOTPEvent(resendOTPResults, mobile, mobileCode));
                    }

                    @Override
                    public void onError(Throwable throwie) {
                        // Fresh result that the non-HTTP branches fill with an error code and a
                        // localized message.
                        SimpleResults simpleResults = new SimpleResults();
                        // A non-2xx reply is expected to carry a body in the SimpleResults shape.
                        // It is parsed with the client's own converter and posted the same way as
                        // a success. If the conversion throws, a wrong-JSON error event is posted
                        // instead.
                        if (throwie instanceof HttpException) {
                            try {
                                Converter<ResponseBody, SimpleResults> converter =
                                        ApiClient.getClient()
                                                .responseBodyConverter(SimpleResults.class, new Annotation[]{});
                                simpleResults = converter.convert(((HttpException) throwie).response().errorBody());
                                rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                            } catch (Exception e) {
                                // If convert throws, simpleResults is still the fresh object from
                                // above, so only the error code and message are set on it before
                                // posting.
                                e.printStackTrace();
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                            }
                        } else if (throwie instanceof SocketTimeoutException) {
                            // Every failure branch posts exactly one event, so a subscriber hears
                            // about each failure the same way it hears about a reply.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                            rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                        } else if (throwie instanceof IllegalStateException) {
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                            rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                        } else if (throwie instanceof ConnectException) {
                            // ConnectException and UnknownHostException get the same code and
                            // message, so a subscriber cannot tell an unreachable server from a
                            // failed host lookup.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                        } else if (throwie instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                            rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                        } else {
                            simpleResults.setError("error_unknown");
                            // The exception's own text is preferred. For example, an exception
                            // with message "timeout reading" posts error_unknown with that text,
                            // and a null message falls back to the generic resource string.
                            String msg = throwie.getLocalizedMessage();
                            if (msg != null) {
                                simpleResults.setError_message(msg);
                            } else {
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new ResendOTPCall.ResendOTPEvent(simpleResults, mobile, mobileCode));
                        }
                    }

                    // Nothing is posted on completion; the event from onNext or onError is the
                    // only signal.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Non-static inner class, so each event keeps a reference to the ResendOTPCall that created it
     * and can only be built through such an instance.
     */
    public class ResendOTPEvent {

        String mobile;
        /**
         * Country code echoed from the request, read through getCcd.
         */
        String ccd;

        public ResendOTPEvent(SimpleResults simpleResults, String mobile, String ccd) {
            this.simpleResults = simpleResults;
            this.mobile = mobile;
            this.ccd = ccd;
        }

        /**
         * Either the server's body or an object filled in by onError; returned by
         * getResendOtpResults.
         */
        private SimpleResults simpleResults;

        public String getCcd() {
            return ccd;
        }

        public SimpleResults getResendOtpResults() {
            return simpleResults;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
