/*
 * Sends a mobile number and an OTP to the server for verification and reports the outcome on the
 * shared RxBus as a SimpleResults. Building an instance runs onRun at once, so the request starts
 * on construction and the result comes back later in the Retrofit callback. Each outcome posts a
 * SimpleResults: success with the fixed code OTP_VERIFIED_SUCCESS, an HTTP error with the server's
 * error fields copied over, and a network failure with the fixed code FAILED_TO_VERIFY_OTP.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Helper.GlobalMethods;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class VerifyLinkAccountOTP extends BaseCall {

    private String mobileNumber;
    private String OTP;
    private static final String LOG_TAG = VerifyLinkAccountOTP.class.getName();

    public VerifyLinkAccountOTP(String mobileNumber, String OTP) {
        this.mobileNumber = mobileNumber;
        this.OTP = OTP;
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, Object> paramMap = new HashMap<>();

        // Only a non-empty number is normalized by GlobalMethods.removeZerosIfAny, which also
        // overwrites the field. A null or empty number goes into the map unchanged.
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            mobileNumber = GlobalMethods.removeZerosIfAny(mobileNumber);
        }

        // "mobile" and "mobile_otp" are the parameter names passed to verifyAccountOTP.
        paramMap.put("mobile", mobileNumber);
        paramMap.put("mobile_otp", OTP);

        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        apiService.verifyAccountOTP(paramMap).enqueue(new Callback<SimpleResults>() {
            @Override
            public void onResponse(Call<SimpleResults> call, Response<SimpleResults> response) {

                if (response.isSuccessful()) {
                    Log.e(LOG_TAG, "verify otp success::");
                    // The response body is ignored, and a fresh result with a fixed success code
                    // is posted for subscribers to match on.
                    SimpleResults results = new SimpleResults();
                    results.setSuccess("OTP_VERIFIED_SUCCESS");
                    results.setSuccess_message("Successfully Verified OTP");
                    _rxBus.send(results);
                } else {
                    Log.e(LOG_TAG,"verify otp failure::");

                    Converter<ResponseBody, SimpleResults> converter =
                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);

                    // Stays empty if the error body can't be converted, and is posted either way.
                    SimpleResults results = new SimpleResults();
                    SimpleResults errorResults;
                    try {
                        errorResults = converter.convert(response.errorBody());
                        results.setError(errorResults.getError());
                        results.setError_message(errorResults.getError_message());
                    } catch (IOException | RuntimeException e) {
                        Log.e(LOG_TAG,"Converter error::" + e.getMessage());

                    }
                    _rxBus.send(results);
                }

            }

            @Override
            public void onFailure(Call<SimpleResults> call, Throwable t) {
                Log.e(LOG_TAG,"verify otp throwable::"+t.getMessage());
                // A network failure gets a hard-coded English message rather than a string
                // resource.
                SimpleResults results = new SimpleResults();
                results.setError("FAILED_TO_VERIFY_OTP");
                results.setError_message("Failed to verify OTP.");
                _rxBus.send(results);
            }
        });
    }
}
