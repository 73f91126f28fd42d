/*
 * Links the list view to the network request and to bus events. apiCall shows loading and
 * constructs a ListAuthenticationRequest; its result later arrives on the bus as an
 * AuthenticationListEvent, which the fragment forwards to onHandleEvent. Socket messages of the
 * three listed kinds trigger a reload from page "0" through the view's callApi.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import android.content.Context;
import android.util.Log;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.ListAuthenticationRequest;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.AuthenticationData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication.ListAuthentication;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;

import java.util.List;

public class AuthenticationListPresenter implements IListActions.Presenter {


    Context context;
    IListActions.View actions;

    public AuthenticationListPresenter(Context context, IListActions.View actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public void onHandleEvent(Object event) {
        if (event instanceof ListAuthenticationRequest.AuthenticationListEvent) {
            ListAuthentication authenticationList = ((ListAuthenticationRequest.AuthenticationListEvent) event).getAuthenticationList();
            // An error message takes precedence over data; if both are null, only hideLoading
            // runs.
            String strError = authenticationList.getErrorMessage();
            List<AuthenticationData> list = authenticationList.getData();
            // Loading is hidden before either outcome, so the spinner is cleared on both success
            // and error.
            actions.hideLoading();
            if (strError != null) {
                actions.setError(strError);
            } else if (list != null) {
                actions.onSuccess(list);
            }
        } else if (event instanceof SocketDataUpdate.Message) {
            SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;
            if (message.getMessage().equals("sparrows_channel_auth_request") || message.getMessage().equals("sparrows_charity_auth_request") ||  message.getMessage().equals("sparrows_newnotification_in_list")) {
                try {
                    // Goes through the view so that its shared page counter is reset to "0" as
                    // well; any exception is only logged.
                    actions.callApi("0");
                } catch (Exception ex) {
                    Log.e("error", "error " + ex.getMessage());
                }
            }
        }
    }

    @Override
    public void apiCall(String pageCount, boolean isCharityChannel) {
        actions.showLoading();
        // The request object is not kept; its result comes back only through the bus.
        new ListAuthenticationRequest(context, pageCount, isCharityChannel);
    }
}
