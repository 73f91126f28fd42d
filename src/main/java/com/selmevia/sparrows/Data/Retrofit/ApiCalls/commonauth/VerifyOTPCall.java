/*
 * Holds a mobile country code, a mobile number and a one-time code, and defines OTPVerifyEvent,
 * which wraps a VerifyOTPData result in the same event style the other calls use. The constructor
 * stores the three values and then calls onRun.
 */
package com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.VerifyOTPData;

public class VerifyOTPCall extends BaseCall {


    private final String otp;
    private final String mobileCode;
    private final String mobile;

    public VerifyOTPCall(String mobileCode, String mobile, String otp) {
        this.mobileCode = mobileCode;
        this.mobile = mobile;
        this.otp = otp;
        onRun();
    }
    @Override
    public void onRun() {
    }

    public class OTPVerifyEvent {

        private VerifyOTPData verifyOTPData;

        public OTPVerifyEvent(VerifyOTPData verifyOTPData) {
            this.verifyOTPData = verifyOTPData;
        }

        public VerifyOTPData getVerifyOTPData() {
            return this.verifyOTPData;
        }
    }
}
