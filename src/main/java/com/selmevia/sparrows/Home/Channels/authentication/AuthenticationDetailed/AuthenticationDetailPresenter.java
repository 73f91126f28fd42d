/*
 * Turns verification results, channel-detail responses and socket status pushes into calls on the
 * detail view. onApiCall shows loading and starts a details request with request type 2 and the
 * charity flag. The response event comes back through onHandleEvent, which hides loading and
 * passes either the error message or the channel data to the view. A socket message reporting an
 * approved, rejected or reverted authentication calls onApiCall again on the UI thread, so the
 * context must be an Activity.
 */
package com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed;

import android.app.Activity;
import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.GetChannelDetails;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.AuthenticationVerificationCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsObject;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;

public class AuthenticationDetailPresenter implements IDetailActions.Presenter {

    Context context;
    IDetailActions.View actionView;

    /**
     * Fixed at construction and sent with every details request, so one presenter fetches either
     * charity or channel details, never both.
     */
    private boolean isCharity = false;
    public AuthenticationDetailPresenter(Context context, IDetailActions.View actionView, boolean isCharity){
        this.context = context;
        this.actionView = actionView;
        this.isCharity = isCharity;
    }


    @Override
    public void onHandleEvent(Object event){
        if(event instanceof AuthenticationVerificationCall.VerificationEvent){
            SimpleResults verificationResult = ((AuthenticationVerificationCall.VerificationEvent)event).getVerificationResult();

            String success_message = verificationResult.getSuccess_message();
            String error_message = verificationResult.getError_message();

            actionView.hideLoading();

            // Both messages are checked independently, so a result carrying both reaches onSuccess
            // and then onFailed, and one carrying neither only hides loading.
            if(success_message != null){
                actionView.onSuccess(success_message);
            }

            if(error_message != null){
                actionView.onFailed(error_message);
            }

        }else if(event instanceof GetChannelDetails.GetChannelDetailsEvent){
            // Loading is hidden before the request type is checked, so events of other types still
            // dismiss the indicator.
            actionView.hideLoading();
            GetChannelDetails.GetChannelDetailsEvent channelEvent = (GetChannelDetails.GetChannelDetailsEvent)event;

            // Matches the request type that onApiCall sends.
            if(channelEvent.getReqType() == 2) {

                ChannelsObject channelsObject = channelEvent.getChannelsObject();

                String errorMessage = channelsObject.getErrorMessage();

                // An error message wins over data, and a response with neither leaves the view
                // unchanged.
                if(errorMessage != null){
                    actionView.onSetErrorMessage(errorMessage);
                }else{

                    Channels data = channelsObject.getData();
                    if (data != null) {
                        actionView.setDetailsFromAPI(data);
                    }

                }
            }
        }else if(event instanceof SocketDataUpdate.Content){

            SocketDataUpdate.Content content = (SocketDataUpdate.Content)event;

            String channelID = content.getId();
            String message = content.getMessage();

            // Reload the details when the authentication status of a channel or charity changes
            if(message.equals("sparrows_channel_auth_approved") || message.equals("sparrows_channel_auth_rejected") || message.equals("sparrows_channel_auth_reverted")
            || message.equals("charity_auth_approved") || message.equals("charity_auth_rejected") || message.equals("charity_auth_reverted")
            ){

                (((Activity) context)).runOnUiThread(new Runnable() {
                    public void run() {
                        // A push without an id gives no channel to reload, so it is ignored.
                        if(channelID != null){
                            onApiCall(channelID);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onApiCall(String channelId){
        actionView.showLoading();
        new GetChannelDetails(context, "" + channelId, 2, isCharity);
    }


}
