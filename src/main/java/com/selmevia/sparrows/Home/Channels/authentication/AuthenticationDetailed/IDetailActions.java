/*
 * Contracts between the authentication detail screen and its presenter: the view shows loading,
 * results, errors and channel details; the presenter loads data by user id and handles events.
 */
package com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;

public class IDetailActions {

    interface View {
        void showLoading();

        void hideLoading();

        void onSuccess(String success);

        void onFailed(String message);

        void onSetErrorMessage(String message);

        void setDetailsFromAPI(Channels channels);
    }

    interface Presenter {

        void onApiCall(String userId);

        void onHandleEvent(Object event);
    }
}
