/*
 * Sets out the contract between the sign-up screen and its presenter. The View side gives access
 * to the form inputs, field errors, the loading indicator and navigation results. The Presenter
 * side takes bus events, and the presenter calls back into View with what it finds.
 */
package com.selmevia.sparrows.Signup.Register;

import android.content.Context;

public interface IRegisterActions {
    interface View{
        void showLoading();

        void hideLoading();

        void setNameError(String nameError);

        void setMobileError(String mobileError);

        void setPasswordError(String passwordError);

        void setCountry(String countryCode);

        void setCountryError(String countryError);

        void clearAllErrors();

        void onRegisterSuccess();

        void onRegisterEmailSuccess(String message);

        void onRegisterFailed(String errorMessage);

        Context getRegisterContext();

        String getName();

        String getMobileNumber();

        String getPassword();

        String getCountryCode();

        void setCountryHint(String hint);

        void popFragment();

        void setPasswordHintVisible(boolean visible);

    }

    interface Presenter{
        /**
         * Takes Object because events come from a shared bus that carries mixed types, and
         * RegisterPresenter sorts them with instanceof.
         */
        void onHandleEvent(Object event);
    }
}
