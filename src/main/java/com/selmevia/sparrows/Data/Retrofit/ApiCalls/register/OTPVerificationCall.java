/*
 * Sends either a verify or a resend OTP request for a mobile number and reports the outcome
 * asynchronously as an OTPVerificationEvent on the application's RxBus. The constructor stores its
 * inputs and immediately calls onRun, so creating an instance is what starts the request. onRun
 * builds a string parameter map, picks the endpoint from requestType, runs the call on a new
 * thread and delivers results on the Android main thread. Successful bodies and the handled
 * failures both arrive as SimpleResults, and failures are turned into an error code plus a
 * localized message instead of an exception. Each event echoes the request type, country code and
 * possibly rewritten mobile number, so subscribers can tell verify replies from resend replies.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.register;

import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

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

public class OTPVerificationCall extends BaseCall {
    //region: Variables

    private final String otp;
    /**
     * Not final because onRun may replace it with the output of GlobalMethods.removeZerosIfAny,
     * and the events carry that rewritten value.
     */
    private String mobileNumber;
    private final String countryCode;

    /**
     * Selects the endpoint in onRun. Only TYPE_VERIFY (0) and TYPE_RESEND (1) build a call; any
     * other value leaves otpCall null, so no request is sent and no event is ever posted.
     */
    private int requestType;
    public static final int TYPE_VERIFY = 0;
    public static final int TYPE_RESEND = 1;
    //endregion

    //region: Public Class

    public class OTPVerificationEvent {

        private SimpleResults otpResults;
        /**
         * Echoes the type of the request that produced this event, so a subscriber can match the
         * event against TYPE_VERIFY or TYPE_RESEND.
         */
        private int requestType;
        private String countryCode;
        private String mobileNumber;

        /**
         * Package-private, so events are only built by code in this package, in practice by the
         * observer in onRun.
         */
        OTPVerificationEvent(int requestType,
                SimpleResults otpResults,
                String countryCode,
                String mobileNumber) {
            this.requestType = requestType;
            this.otpResults = otpResults;
            this.countryCode = countryCode;
            this.mobileNumber = mobileNumber;
        }

        /**
         * @return The simpleResult
         */
        public SimpleResults getOTPResults() {
            return otpResults;
        }

        /**
         * @return requestType
         */

        public int getRequestType() {
            return requestType;
        }

        /**
         * @return countryCode
         */

        public String getCountryCode() {
            return countryCode;
        }

        /**
         * Returns the number as sent in the request, which after onRun may differ from the one
         * given to the constructor.
         */
        public String getMobileNumber() {
            return mobileNumber;
        }
    }
    //endregion

    public OTPVerificationCall(int requestType, String countryCode, String mobileNumber,
            String otp) {
        this.requestType = requestType;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
        // Runs last so that every field is already assigned; calling it earlier would send null
        // parameters.
        onRun();
    }

    /**
     * This method has the main logic to make a verify or resend OTP api call
     * and posts the outcome as an OTPVerificationEvent on the RxBus
     */
    @Override
    public void onRun() {
        // Stays null when requestType matches neither constant, which the check before subscribing
        // relies on.
        Observable<SimpleResults> otpCall = null;

        RetrofitApiInterface apiInterface = ApiClient.getClient().create(
                RetrofitApiInterface.class);

        //object creation so that it can be accesed in anonymous classes
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Null or empty numbers are sent unchanged; only a non-empty number goes through
        // removeZerosIfAny.
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            mobileNumber = GlobalMethods.removeZerosIfAny(mobileNumber);
        }
        // Holds at most four entries: country code and mobile always, plus mobile_otp and
        // account_id for a verify request.
        final HashMap<String, String> params = new HashMap<>(10);
        params.put("mobile_country_code", countryCode);
        params.put("mobile", mobileNumber);
        if (requestType == TYPE_VERIFY) {
            params.put("mobile_otp", otp);
            // Reads the stored account id; it is added only when positive, so a stored 0 or
            // negative value leaves account_id out. For example, a stored 42 is sent as "42",
            // while 0 sends no account_id key at all.
            final int tempAccountId = SharedPreference.getInstance().getIntPreference(
                    SharedPreferenceKeys.ACCOUNTID);
            final String accountId =
                    String.valueOf(tempAccountId);
            if (tempAccountId > 0) {
                params.put("account_id", accountId);
            }
            otpCall =
                    apiInterface.verifyOtp(params);
        }
        else if (requestType == TYPE_RESEND) {
            // A resend request sends only the country code and mobile number, without the OTP or
            // the account id.
            otpCall =
                    apiInterface.resendOtp(params);
        }
        if (otpCall != null) {
            // subscribeOn moves the network work off the caller's thread, and observeOn makes both
            // onNext and onError, and so every RxBus send here, run on the main thread.
            otpCall.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SimpleResults>() {

                        // Posts the parsed body as is, so a response that parsed successfully
                        // still reaches subscribers through this path.
                        @Override
                        public void onNext(SimpleResults simpleResults) {
                            //Converting our data as an Object and sending it back as an event
                            rxBus.send(
                                    new OTPVerificationEvent(requestType, simpleResults,
                                            countryCode, mobileNumber));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Filled in only by the non-HTTP branches and by the unreadable-body
                            // fallback; the HTTP branch normally posts the server's own parsed
                            // error body instead.
                            final SimpleResults simpleResults = new SimpleResults();
                            if (e instanceof HttpException) {
                                final HttpException error = (HttpException) e;
                                // An HTTP error status carries a JSON body; the client's converter
                                // for SimpleResults, with no annotations, parses it into the same
                                // shape as a success response.
                                final Converter<ResponseBody, SimpleResults> errorConverter =
                                        ApiClient.getClient().responseBodyConverter(
                                                SimpleResults.class, new Annotation[0]);
                                try {
                                    final SimpleResults errorResults =
                                            errorConverter.convert(error.response().errorBody());
                                            // Subscribers get the server's error fields exactly as
                                            // parsed from the error body.
                                            rxBus.send(new OTPVerificationEvent(requestType,
                                                    errorResults, countryCode, mobileNumber));
                                } catch (final IOException e1) {
                                    // If the error body cannot be read, it is reported as a
                                    // malformed server response.
                                    e1.printStackTrace();
                                    simpleResults.setError("error_wrong_json");
                                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                    rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                            countryCode, mobileNumber));
                                }
                            } else if (e instanceof SocketTimeoutException) {
                                // A timeout is reported with the code error_socket_timed_out and
                                // the slow-connection message.
                                simpleResults.setError("error_socket_timed_out");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.error_connection_slow));
                                rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                        countryCode, mobileNumber));
                            } else if (e instanceof IllegalStateException) {
                                // An IllegalStateException is given the same error_wrong_json code
                                // and message as an unreadable HTTP error body.
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.invalid_json_format));
                                rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                        countryCode, mobileNumber));
                            } else if (e instanceof ConnectException) {
                                // ConnectException and the UnknownHostException branch below share
                                // the error_no_connection code and message, so subscribers cannot
                                // tell them apart.
                                simpleResults.setError("error_no_connection");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                                rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                        countryCode, mobileNumber));
                            } else if (e instanceof UnknownHostException) {
                                simpleResults.setError("error_no_connection");
                                simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.no_connection_please_try_again));
                                rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                        countryCode, mobileNumber));
                            } else {
                                // Any other failure uses error_unknown, with the exception's
                                // localized message when it has one and a generic resource string
                                // otherwise.
                                simpleResults.setError("error_unknown");
                                final String errorString = e.getLocalizedMessage();
                                if (errorString != null) {
                                    simpleResults.setError_message(errorString);
                                } else {
                                    simpleResults.setError_message(SparrowApplication.getInstance().getString(R.string.unknown_error_please));
                                }
                                rxBus.send(new OTPVerificationEvent(requestType, simpleResults,
                                        countryCode, mobileNumber));
                            }

                        }

                        // Nothing to do here, because every event has already been posted from
                        // onNext or onError.
                        @Override
                        public void onComplete() {
                            //unused
                        }
                    });
        }
    }
}
