/*
 * Sends an add-account request for the given account id and publishes the outcome on the
 * application's RxBus. Building the object starts the request, because the constructor calls
 * onRun. A 2xx reply posts a ResendOTPModel whose message depends on userType, and an HTTP error
 * posts a SimpleResults holding only the error fields from the error body. A transport failure
 * posts a ResendOTPModel with FAILED_TO_LINK_ACCOUNT. The from value is copied into every
 * ResendOTPModel so receivers can tell which flow sent it.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.Context;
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
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public class LinkMyAccountCall extends BaseCall {
    /**
     * Tags echoed in ResendOTPModel.from; LinkAccountPresenter reacts only to LINK.
     */
    public static final int LINK = 0;
    public static final int MULTI_LIST = 1;
    private static final String LOG_TAG = LinkMyAccountCall.class.getName();
    /**
     * phoneNumber holds either the mobile number or the email address, depending on userType.
     */
    String phoneNumber, accountId, isLinking, userType, countryCode;
    int from;
    Context context;

    public LinkMyAccountCall(Context context, String countryCode, String phoneNumber, String accountId, String isLinking, String userType, int from) {
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.accountId = accountId;
        this.isLinking = isLinking;
        this.userType = userType;
        this.countryCode = countryCode;
        this.from = from;
        onRun();
    }

    @Override
    public void onRun() {

        final RxBus rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("reg_type", userType);
        params.put("account_id", accountId);
        params.put("is_linking", isLinking);
        // For "mobile", the number is passed through GlobalMethods.removeZerosIfAny and written
        // back to the field, so later events carry the processed value; any userType other than
        // "mobile" or "email" sends only the three common parameters.
        if (userType.equals("mobile")) {
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                phoneNumber = GlobalMethods.removeZerosIfAny(phoneNumber);
            }
            params.put("mobile", phoneNumber);
            params.put("mobile_country_code", countryCode);
        } else if (userType.equals("email")) {
            params.put("email", phoneNumber);
        }

        RetrofitApiInterface apiService = ApiClient.getClient().create(RetrofitApiInterface.class);
        Call<SimpleResults> call = apiService.addAccount(params);
        call.enqueue(new Callback<SimpleResults>() {
            @Override
            public void onResponse(Call<SimpleResults> call, Response<SimpleResults> response) {
                // On a 2xx reply the body is not read; only userType picks the message, and no
                // event is sent for any other userType.
                if (response.isSuccessful()) {
                    if (userType.equals("mobile")) {
                        Log.e(LOG_TAG, "Link account success::");
                        ResendOTPModel resendOTPModel = new ResendOTPModel();
                        resendOTPModel.setMessage("LINK_ACCOUNT_SUCCESS");
                        resendOTPModel.setMobile(phoneNumber);
                        resendOTPModel.setFrom(from);
                        rxBus.send(resendOTPModel);
                    } else if (userType.equals("email")) {
                        ResendOTPModel resendOTPModel = new ResendOTPModel();
                        resendOTPModel.setMessage("LINK_ACCOUNT_EMAIL_SUCCESS");
                        resendOTPModel.setMobile(phoneNumber);
                        resendOTPModel.setFrom(from);
                        rxBus.send(resendOTPModel);
                    }
                } else {
                    Log.e(LOG_TAG, "Link account failure::");


                    // The error body is converted with the client's own converter for
                    // SimpleResults, and only error and error_message are copied into a fresh
                    // object.
                    Converter<ResponseBody, SimpleResults> errorbody = ApiClient.getClient()
                            .responseBodyConverter(SimpleResults.class, new Annotation[0]);

                    SimpleResults my_response = new SimpleResults();


                    // If conversion throws, the empty SimpleResults created above is still posted,
                    // so receivers get an object whose fields are all unset.
                    try {
                        my_response = errorbody.convert(response.errorBody());
                        SimpleResults convertedResult = new SimpleResults();
                        convertedResult.setError(my_response.getError());
                        convertedResult.setError_message(my_response.getError_message());
                        my_response = convertedResult;
                    } catch (IOException | RuntimeException e) {
                        Log.e(LOG_TAG, "Converter error::" + e.getMessage());
                    }
                    rxBus.send(my_response);
                }

            }

            @Override
            public void onFailure(Call<SimpleResults> call, Throwable t) {

                Log.e(LOG_TAG, "Throwable::" + t.getMessage());

                // Reached when no HTTP response arrives at all, for example when the connection
                // cannot be made.
                ResendOTPModel resendOTPModel = new ResendOTPModel();
                resendOTPModel.setMessage("FAILED_TO_LINK_ACCOUNT");
                resendOTPModel.setMobile(phoneNumber);
                resendOTPModel.setFrom(from);
                rxBus.send(resendOTPModel);

            }
        });
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the call that created it;
     * onRun sets only message, mobile and from.
     */
    public class ResendOTPModel {
        private String message;
        private String mobile;
        private String mobile_country_code;
        private int from;


        public String getMobile_country_code() {
            return mobile_country_code;
        }

        public void setMobile_country_code(String mobile_country_code) {
            this.mobile_country_code = mobile_country_code;
        }


        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }


    }

}
