/*
 * Connects the fragment's view interface to the donated-channels call and the bus. A request first
 * shows the loading state. Every bus event the fragment receives comes to onHandleEvent, which
 * picks out donated-channel results and row taps and ignores all other types.
 */
package com.selmevia.sparrows.Home.Channels.authentication.donatedchannels;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.more.GetDonatedChannelsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.ChannelsArray;

import java.util.List;

public class DonatedChannelsPresenter implements IDonatedChannelActions.Presenter
{
    IDonatedChannelActions.View viewActions;
    Context context;

    public DonatedChannelsPresenter(Context context, IDonatedChannelActions.View viewActions)
    {
        this.context = context;
        this.viewActions = viewActions;
    }

    @Override
    public void onHandleEvent(Object event)
    {
        if( event instanceof GetDonatedChannelsCall.GetDonatedChannelsEvent)
        {
            // Loading is hidden before the payload is checked, so it ends for both errors and
            // data.
            viewActions.hideLoading();
            ChannelsArray channels = ((GetDonatedChannelsCall.GetDonatedChannelsEvent) event).getChannels();
            String errorMessage = channels.getErrorMessage();
            List<Channels> donations = channels.getData();

            // An error message wins over data, and when both are null nothing happens besides
            // hideLoading.
            if (errorMessage != null)
            {
                viewActions.setError(errorMessage);
            }
            else if (donations != null)
            {
                viewActions.onSuccess(donations);
            }
        }
        else if (event instanceof DonatedChannelsAdapter.DonatedChannelClickedEvent)
        {
            Channels channel = ((DonatedChannelsAdapter.DonatedChannelClickedEvent) event).getClickedChannel();
            // The channel's ID is converted with String.valueOf before the view opens its
            // donations screen.
            String channelId = String.valueOf(channel.getId());
            viewActions.onChannelClicked(channelId);
        }
    }

    @Override
    public void getDonatedChannelsApi(String offset)
    {
        viewActions.showLoading();
        // The call object is not kept; its result is handled only when a GetDonatedChannelsEvent
        // reaches onHandleEvent.
        new GetDonatedChannelsCall(context, offset);
    }
}
