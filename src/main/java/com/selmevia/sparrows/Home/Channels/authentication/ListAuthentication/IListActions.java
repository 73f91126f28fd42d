/*
 * Contract between the list fragment and its presenter: the presenter drives the View callbacks
 * from bus events, and the View asks for pages through apiCall.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthenticationData;

import java.util.List;

public class IListActions {

    interface View {
        void showLoading();

        void hideLoading();

        void setError(String message);

        void onSuccess(List<AuthenticationData> list);
        /**
         * Sets the shared page counter and then requests that page.
         */
        void callApi(String pageCount);
    }

    interface Presenter {
        void onHandleEvent(Object event);
        void apiCall(String pageCount, boolean isCharityChannel);
    }
}
