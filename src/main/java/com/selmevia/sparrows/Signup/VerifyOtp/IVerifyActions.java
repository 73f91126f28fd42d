/*
 * Contract between the OTP verification screen and its presenter: the View exposes entered text,
 * error display, loading and result callbacks, and the Presenter receives every bus event.
 */
package com.selmevia.sparrows.Signup.VerifyOtp;

import android.content.Context;

public interface IVerifyActions {
    interface View {

        void showLoading();

        void hideLoading();

        void setOTPError(String error);

        void clearOTPError();

        Context getVerifyContext();

        String getOTP();        //to get entered OTP

        void onVerifySuccess();

        void onVerifyFailure(String message);

        void onResendEvent(String message);
    }

    interface Presenter {
        void onHandleEvent(Object eventObject);
    }
}
