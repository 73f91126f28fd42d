/*
 * Contract between the link-account screen and its presenter. The View side exposes the UI
 * operations the presenter drives: loading, errors, the country code, switching between the link
 * and OTP layouts, and leaving the screen. The Presenter side takes input validation and the bus
 * events forwarded by the view.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.content.Context;

public interface ILinkAccountPresenter {
    interface View {
        void showLoading();

        void hideLoading();

        void showErrorMessage(String message);

        void showAlertDialog(String message, String successMessage);

        void setCountry(String countryCode);

        void setCountryError(String message);

        Context getCurrentContext();

        void showLinkLayout(boolean showLinkLayout);

        void popFragment();

        void clearFields();
    }

    interface Presenter {
        void validatePhoneNumber(String PhoneNumber, String countryCode);

        boolean validateOTP(String otp);

        void handleEvents(Object object);
    }
}
