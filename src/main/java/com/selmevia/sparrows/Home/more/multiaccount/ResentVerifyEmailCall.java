/*
 * Asks the server to resend the verification email for one address and reports the outcome as a
 * SimpleResults on the app's RxBus. The request starts as soon as the object is built and the
 * callback runs later. A success is tagged with RESEND_EMAIL_SUCCESS in its success field;
 * failures send a SimpleResults carrying an error and a message.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.selmevia.sparrows.R;
import android.util.Log;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.API.ApiClient;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Interface.RetrofitApiInterface;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.rxbus.RxBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class ResentVerifyEmailCall extends BaseCall {
    private static final String LOG_TAG = ResentVerifyEmailCall.class.getCanonicalName();
    private String email;

    /**
     * The constructor starts the request itself, so creating the object is the whole call.
     */
    public ResentVerifyEmailCall(String emailAddress) {
        this.email = emailAddress;
        onRun();
    }


    @Override
    public void onRun() {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        final RxBus rxBusSingleton = SparrowApplication.getInstance().getRxBusSingleton();
        Call<SimpleResults> call = ApiClient.getClient().create(RetrofitApiInterface.class).resendVerificationEmail(map);
        // enqueue runs the request asynchronously; exactly one SimpleResults is sent to the bus
        // from whichever callback fires.
        call.enqueue(new Callback<SimpleResults>() {
            @Override
            public void onResponse(Call<SimpleResults> call, Response<SimpleResults> response) {
                if (response.isSuccessful()) {
                    Log.e(LOG_TAG, "Resend Verify Email success::");
                    // The marker is written into the body before it is sent, since listeners
                    // compare the success field with this string.
                    response.body().setSuccess("RESEND_EMAIL_SUCCESS");
                    rxBusSingleton.send(response.body());
                } else {
                    Log.e(LOG_TAG, "Resend Verify Email failure::");
                    // A non-2xx body is parsed into a SimpleResults with Retrofit's converter.
                    // Only error and error_message are copied; if parsing throws, an empty result
                    // with both null is still sent.
                    Converter<ResponseBody, SimpleResults> converter =
                            ApiClient.getClient().responseBodyConverter(SimpleResults.class, new Annotation[0]);
                    SimpleResults errorResponse = new SimpleResults();
                    try {
                        SimpleResults parsedError = converter.convert(response.errorBody());
                        errorResponse.setError(parsedError.getError());
                        errorResponse.setError_message(parsedError.getError_message());
                    } catch (IOException | RuntimeException e) {
                        Log.e(LOG_TAG, "Converter error::" + e.getMessage());
                    }
                    rxBusSingleton.send(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SimpleResults> call, Throwable t) {
                // On a network failure a fixed error code and a localized message are sent instead
                // of a server reply.
                Log.e(LOG_TAG, "Throwable::" + t.getMessage());
                SimpleResults errorResponse = new SimpleResults();
                errorResponse.setError("resend_failed");
                errorResponse.setError_message(SparrowApplication.getInstance().getString(R.string.code_resend_email_failed));
                rxBusSingleton.send(errorResponse);
            }
        });

    }
}
