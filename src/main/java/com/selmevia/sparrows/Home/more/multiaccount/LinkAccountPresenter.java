/*
 * Checks link-account input, which may be a mobile number or an email address, and starts the
 * add-account request by constructing a LinkMyAccountCall. It then turns the result objects passed
 * to handleEvents into calls on the view. Those objects are either SimpleResults or
 * LinkMyAccountCall.ResendOTPModel, and handleEvents ignores any other type. validateOTP
 * separately checks a typed code and reports errors through the same view.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.Context;
import android.text.TextUtils;

import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;

public class LinkAccountPresenter implements ILinkAccountPresenter.Presenter {
    ILinkAccountPresenter.View linkActions;
    Context linkContext;
    /**
     * Overwritten on every validatePhoneNumber call, even when validation then fails; null until
     * the first call.
     */
    private String countryCode = null;

    public LinkAccountPresenter(Context linkContext, ILinkAccountPresenter.View linkActions) {
        this.linkContext = linkContext;
        this.linkActions = linkActions;
    }


    @Override
    public void handleEvents(Object data) {
        // A present success message means the success branch; otherwise the error fields decide
        // what is shown.
        if (data instanceof SimpleResults) {
            linkActions.hideLoading();
            SimpleResults simpleResults = (SimpleResults) data;
            if (simpleResults.getSuccess_message() != null) {
                // Only the OTP_VERIFIED_SUCCESS code shows the local success text and closes the
                // screen; any other success code shows the server's message and stays.
                if (simpleResults.getSuccess().equals("OTP_VERIFIED_SUCCESS")) {
                    linkActions.hideLoading();
                    linkActions.showErrorMessage(linkContext.getString(R.string.msg_link_account_success));

                    linkActions.popFragment();
                } else {
                    linkActions.showErrorMessage(simpleResults.getSuccess_message());
                }
            } else {
                // FAILED_TO_VERIFY_OTP gets the local error text; any other error shows the
                // server's error_message if present; with neither, only the loading view is
                // hidden.
                if (simpleResults.getError().equals("FAILED_TO_VERIFY_OTP")) {
                    linkActions.hideLoading();
                    linkActions.showErrorMessage(linkContext.getString(R.string.msg_verify_otp_error));
                    linkActions.clearFields();

                } else if (simpleResults.getError_message() != null) {
                    linkActions.hideLoading();
                    linkActions.showErrorMessage(simpleResults.getError_message());
                    linkActions.clearFields();
                }
            }
        } else if (data instanceof LinkMyAccountCall.ResendOTPModel) {
            LinkMyAccountCall.ResendOTPModel resendOTPModel = (LinkMyAccountCall.ResendOTPModel) data;
            // Only events tagged LINK are handled; events tagged MULTI_LIST fall through
            // untouched.
            if (resendOTPModel.getFrom() == LinkMyAccountCall.LINK) {
                if (resendOTPModel.getMessage().equals("LINK_ACCOUNT_SUCCESS")) {
                    // A linked mobile moves to the verification layout by hiding the link layout;
                    // a linked email shows an alert and closes the screen instead.
                    linkActions.showLinkLayout(false);
                    linkActions.hideLoading();
                } else if (resendOTPModel.getMessage().equals("LINK_ACCOUNT_EMAIL_SUCCESS")) {
                    linkActions.hideLoading();
                    linkActions.clearFields();
                    linkActions.showAlertDialog(linkActions.getCurrentContext().getString(R.string.email_verify_message), linkActions.getCurrentContext().getString(R.string.email_send_success));
                    linkActions.popFragment();
                } else if (resendOTPModel.getMessage().equals("FAILED_TO_LINK_ACCOUNT")) {
                    linkActions.hideLoading();
                    linkActions.showErrorMessage(linkContext.getString(R.string.failed_add_account));
                }
            }
        }
    }

    @Override
    public boolean validateOTP(String otp) {
        // Accepts only codes that parse to 1000–9999. For example "4821" passes; "0123" parses to
        // 123 and fails; "12ab" throws, becomes 0 and fails.
        if (otp == null || otp.length() == 0) {
            linkActions.hideLoading();
            linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.enter_otp));
            return false;
        } else {
            int otpNumber;
            try {
                otpNumber = Integer.parseInt(otp);
            } catch (NumberFormatException e) {
                otpNumber = 0;
            }
            if (otpNumber == 0 || otpNumber < 1000 || otpNumber > 9999) {
                linkActions.hideLoading();
                linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.invalid_otp));
                return false;
            }
            return true;
        }
    }

    /**
     * True only for non-empty input that GlobalMethods.isValidMobile accepts.
     */
    boolean enableCountryCodeIfMobile(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            if (GlobalMethods.isValidMobile(input)) {
                return true;
            } else
                return false;
        }
    }

    @Override
    public void validatePhoneNumber(String mobile, String code) {
        this.countryCode = code;
        // The input is tried first as a mobile number, which also needs a country code, and then
        // as an email address, which is sent with an empty country code.
        if (mobile == null || mobile.length() == 0) {
            linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.error_field_required));
        } else {
            if (GlobalMethods.isValidMobile(mobile)) {
                if (code == null || code.length() == 0) {
                    linkActions.setCountryError(linkContext.getString(R.string.error_invalid_country));
                } else if (GlobalMethods.isNetworkAvailable(linkActions.getCurrentContext())) {
                    linkActions.showLoading();
                    int accountId = SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID);

                    // The constructor itself calls onRun and sends the request; the outcome comes
                    // back later through the RxBus, not through this local variable.
                    LinkMyAccountCall linkAccountCall = new LinkMyAccountCall(linkActions.getCurrentContext(), this.countryCode, mobile, String.valueOf(accountId), "1", "mobile", LinkMyAccountCall.LINK);
                } else {
                    linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.m_isNetwork));
                }
            } else {
                if (GlobalMethods.isValidEmail(mobile)) {
                    if (GlobalMethods.isNetworkAvailable(linkActions.getCurrentContext())) {
                        linkActions.showLoading();
                        int accountId = SharedPreference.getInstance().getIntPreference(SharedPreferenceKeys.ACCOUNTID);
                        LinkMyAccountCall linkAccountCall = new LinkMyAccountCall(linkActions.getCurrentContext(), "", mobile, String.valueOf(accountId), "1", "email", LinkMyAccountCall.LINK);
                    } else {
                        linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.m_isNetwork));
                    }
                } else {
                    linkActions.showErrorMessage(linkActions.getCurrentContext().getString(R.string.error_invalid_mobile));
                }

            }
        }
    }

    public String getCountryCode() {
        return countryCode;
    }
}
