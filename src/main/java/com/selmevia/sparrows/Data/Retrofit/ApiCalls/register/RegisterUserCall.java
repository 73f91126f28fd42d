/*
 * Submits a user registration request and posts the outcome as a RegisterUserEvent on the
 * application's RxBus. The constructor stores its inputs and immediately calls onRun, so creating
 * an instance starts the request. regType decides whether mobileNumber is sent as an email address
 * or as a mobile number with its country code, and addAsMultiAccount attaches the stored account
 * id. The call runs on a new thread, and results come back on the Android main thread. Failures
 * are mapped to the same error codes as the OTP call, but messages are resolved through the stored
 * Context, and the event carries only the results.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.register;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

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

public class RegisterUserCall extends BaseCall {

    private final String fullName;
    private final String countryCode;
    /**
     * Holds either an email address or a mobile number, depending on regType; it is never
     * reassigned, and only the copy placed in the parameters is normalised.
     */
    private String mobileNumber;
    private final String password;
    /**
     * Only "email" and "mobile" add a contact field; any other value sends neither, and a null
     * value throws NullPointerException in onRun when equals is called on it.
     */
    private String regType;
    /**
     * Used only to resolve error message strings in onError, so the Context stays referenced until
     * the request ends.
     */
    private Context context;
    private final boolean addAsMultiAccount;

    public class RegisterUserEvent {

        /**
         * Carries either the parsed success body, the parsed HTTP error body or a locally built
         * error result.
         */
        SimpleResults registerUser;

        public RegisterUserEvent(SimpleResults registerUser) {
            this.registerUser = registerUser;
        }

        /**
         * @return The simpleResult
         */
        public SimpleResults getRegisterResults() {
            return registerUser;
        }
    }

    public RegisterUserCall(Context context, String fullName,
            String countryCode,
            String mobileNumber,
            String password,
            boolean addAsMultiAccount,
            String regType) {
        this.context = context;
        this.fullName = fullName;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.addAsMultiAccount = addAsMultiAccount;
        this.regType = regType;

        // Called after every field is set, because onRun reads all of them straight away.
        onRun();
    }

    /**
     * This method has the main logic to make a register user api call
     * and posts the outcome as a RegisterUserEvent on the RxBus
     */

    @Override
    public void onRun() {
        final HashMap<String, String> params = new HashMap<>(15);
        // Both client credentials are fixed literals added to every registration request.
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("full_name", fullName);
        params.put("reg_type", regType);
        params.put("password", password);
        // For email registration the mobileNumber value is sent under the "email" key, and the
        // country code is not sent.
        if (regType.equals("email")) {
            params.put("email", mobileNumber);
        } else if (regType.equals("mobile")) {
            params.put("mobile_country_code", countryCode);
            // Only the value placed in the parameters passes through removeZerosIfAny; the field
            // itself keeps the original text.
            params.put("mobile", GlobalMethods.removeZerosIfAny(mobileNumber));
        }

        // Unlike an OTP verification, the stored id is sent even when it is 0 or negative; a
        // stored 0 becomes the string "0".
        if (addAsMultiAccount) {
            final String accountId =
                    String.valueOf(SharedPreference.getInstance().getIntPreference(
                            SharedPreferenceKeys.ACCOUNTID));
            params.put("account_id", accountId);
        }
        final RetrofitApiInterface client = ApiClient.getClient().create(
                RetrofitApiInterface.class);

        //object creation so that it can be accesed in anonymous classes
        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Work runs on a new thread and callbacks arrive on the main thread, so subscribers
        // receive the event on the main thread.
        client.registerUser(params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleResults>() {

                    @Override
                    public void onNext(SimpleResults simpleResults) {
                        // Both callbacks log at error level with just the callback name, whichever
                        // way the request ends.
                        Log.e("RegisterUserCall", "onNext");
                        //Converting our data as an Object and sending it back as an event
                        rxBus.send(new RegisterUserEvent(simpleResults));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RegisterUserCall", "onError");
                        final SimpleResults simpleResults = new SimpleResults();
                        // For an HTTP error status, the error body is parsed into SimpleResults.
                        // If reading it throws IOException, the stack trace is printed and a
                        // malformed JSON response is reported.
                        if (e instanceof HttpException) {
                            final HttpException error = (HttpException) e;
                            final Converter<ResponseBody, SimpleResults> errorConverter =
                                    ApiClient.getClient().responseBodyConverter(
                                            SimpleResults.class, new Annotation[0]);
                            try {
                                final SimpleResults errorResults =
                                        errorConverter.convert(error.response().errorBody());
                                rxBus.send(new RegisterUserEvent(errorResults));
                            } catch (final IOException e1) {
                                e1.printStackTrace();
                                simpleResults.setError("error_wrong_json");
                                simpleResults.setError_message(
                                        context.getString(R.string.invalid_json_format));
                                rxBus.send(new RegisterUserEvent(simpleResults));
                            }
                        }
                        else if (e instanceof SocketTimeoutException) {
                            // A timeout maps to error_socket_timed_out and the slow-connection
                            // message.
                            simpleResults.setError("error_socket_timed_out");
                            simpleResults.setError_message(
                                    context.getString(R.string.error_connection_slow));
                            rxBus.send(new RegisterUserEvent(simpleResults));
                        }
                        else if (e instanceof IllegalStateException) {
                            // An IllegalStateException shares the error_wrong_json code and
                            // message with an unreadable error body.
                            simpleResults.setError("error_wrong_json");
                            simpleResults.setError_message(
                                    context.getString(R.string.invalid_json_format));
                            rxBus.send(new RegisterUserEvent(simpleResults));
                        }
                        else if (e instanceof ConnectException) {
                            // ConnectException and UnknownHostException both produce
                            // error_no_connection with the same message.
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(
                                    context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new RegisterUserEvent(simpleResults));
                        } else if (e instanceof UnknownHostException) {
                            simpleResults.setError("error_no_connection");
                            simpleResults.setError_message(
                                    context.getString(R.string.no_connection_please_try_again));
                            rxBus.send(new RegisterUserEvent(simpleResults));
                        }
                        else {
                            // For any other failure the localized exception message is used if
                            // present, and otherwise a generic resource string.
                            simpleResults.setError("error_unknown");
                            final String errorString = e.getLocalizedMessage();
                            if (errorString != null) {
                                simpleResults.setError_message(errorString);
                            } else {
                                simpleResults.setError_message(
                                        context.getString(R.string.unknown_error_please));
                            }
                            rxBus.send(new RegisterUserEvent(simpleResults));
                        }

                    }

                    // Empty because the event has already been sent from onNext or onError.
                    @Override
                    public void onComplete() {
                        //unused
                    }
                });
    }

}
