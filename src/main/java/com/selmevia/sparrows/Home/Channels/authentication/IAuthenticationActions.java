/*
 * Groups the presenter and view contracts for the authentication forms. The view supplies the
 * typed fields and shows loading, errors and results; the presenter validates a verification type
 * and makes the API call.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.content.Context;

public class IAuthenticationActions {

    interface Presenter {
        /**
         * IndividualAuthentication passes "I" as verificationType.
         */
        void apiCall(String channelId, String verificationType, String channelCategory);

        boolean validate(String verificationType);

        void onHandleEvent(Object event);

    }


    interface View {
        void setError(String error);

        void onSuccess(String message);
        void onFailed(String message);

        void showLoading();

        void hideLoading();

        String getName();

        String getCountryCode();

        String getAddress();

        String getPassportNumber();

        String getPhoneNumber();
        void onUploadSuccess(String message);

        void onUploadFailed(String message);

        Context getContext();

    }
}
