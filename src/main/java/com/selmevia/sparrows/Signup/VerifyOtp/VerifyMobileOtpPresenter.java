/*
 * Presenter for OTP verification. It validates the entered code, starts network calls using the
 * stored country code and mobile number, and maps result events to View callbacks. Request type 0
 * verifies and type 1 resends. The event carries the type back, so one handler serves both.
 * setArguments must run before verifyOTP or resendOTP, or both numbers stay null.
 */
package com.selmevia.sparrows.Signup.VerifyOtp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.register.OTPVerificationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.R;

public class VerifyMobileOtpPresenter implements IVerifyActions.Presenter {

    public static final String COUNTRY_CODE_EXTRA = "country_code";
    public static final String MOBILE_NUMBER_EXTRA = "mobile_number";
    /**
     * Argument key whose value, one of the VERIFY_FROM_* constants, picks the fragment's
     * navigation after success.
     */
    public static final String VERIFY_FROM = "verify_from";
    public static final String VERIFY_FROM_REGISTER = "verify_register";
    public static final String VERIFY_FROM_LOGIN = "verify_login";
    public static final String FROM_MULTI = "from_multi";
    public static final String VERIFY_FROM_MULTI_ACCOUNT = "verify_multi_account";
    private IVerifyActions.View verifyActions;
    private Context verifyContext;
    private String countryCode, mobileNumber;

    VerifyMobileOtpPresenter(IVerifyActions.View actionView) {
        this.verifyActions = actionView;
        // The context is captured once and must be non-null, since validation reads its error
        // strings from it.
        this.verifyContext = this.verifyActions.getVerifyContext();
    }

    //to Validate Entered OTP
    boolean validateEnteredOTP() {
        boolean validEnteredOTP = false;

        // Clearing first means a now-valid entry shows no stale error.
        verifyActions.clearOTPError();
        String enteredOTP = verifyActions.getOTP();
        // Example with trimmed input: "" gives the required-field error, "12" gives the
        // minimum-length error, and "1234" passes. Only length is checked, not the characters.
        if (TextUtils.isEmpty(enteredOTP)) {
            verifyActions.setOTPError(verifyContext.getString(R.string.error_field_required));
        } else if (enteredOTP.length() < 4) {
            verifyActions.setOTPError(verifyContext.getString(R.string.error_otp_min_length));
        } else {
            validEnteredOTP = true;     // All validations passed
        }

        return validEnteredOTP;
    }

    //to make network call; request type 0 verifies the OTP
    void verifyOTP() {
        verifyActions.showLoading();

        String enteredOTP = verifyActions.getOTP();
        // The call object is not kept; onHandleEvent tells its result apart by the request type
        // carried in the event.
        new OTPVerificationCall(0, countryCode, mobileNumber, enteredOTP);
    }

    // request type 1 resends the OTP
    void resendOTP() {
        verifyActions.showLoading();

        new OTPVerificationCall(1, countryCode, mobileNumber, "");
    }


    // events from network call
    @Override
    public void onHandleEvent(Object eventObject) {
        if (eventObject instanceof OTPVerificationCall.OTPVerificationEvent) {
            // Loading is hidden for any OTP event before it is inspected; all other bus objects
            // are ignored.
            verifyActions.hideLoading();
            OTPVerificationCall.OTPVerificationEvent verificationEvent = (OTPVerificationCall.OTPVerificationEvent) eventObject;
            int requestType = verificationEvent.getRequestType();
            SimpleResults otpResults = verificationEvent.getOTPResults();

            String errorMessage = otpResults.getError_message();
            String successMessage = otpResults.getSuccess_message();

            switch (requestType) {
                case 0: {
                    // An error message wins over a success message. If both are null, nothing is
                    // shown beyond hiding the loading dialog.
                    if (errorMessage != null) {
                        verifyActions.onVerifyFailure(errorMessage);
                    } else if (successMessage != null) {
                        verifyActions.onVerifySuccess();
                    }
                    break;
                }
                case 1: {
                    if (errorMessage != null) {
                        // Either message goes through the same resend callback, so the user sees
                        // the server's text in both cases.
                        verifyActions.onResendEvent(errorMessage);
                    } else if (successMessage != null) {
                        verifyActions.onResendEvent(successMessage);
                    }
                    break;
                }
            }
        }
    }

    void setArguments(Bundle arguments) {
        // A null bundle leaves countryCode and mobileNumber unchanged.
        if (arguments != null) {
            countryCode = arguments.getString(COUNTRY_CODE_EXTRA);
            mobileNumber = arguments.getString(MOBILE_NUMBER_EXTRA);
        }
    }

}
