package com.selmevia.sparrows.Home.Channels.authentication.donatedchannels;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;

import java.util.List;

/**
 * Holds the Presenter and View contracts together. Both interfaces are package-private, so only
 * classes in this package can implement or call them.
 */
public class IDonatedChannelActions {
    /*Contract For intermediate
     * This Will Hold Contracts For Presenter And View
     * */


    interface Presenter{
        void getDonatedChannelsApi(String reason);

        void onHandleEvent(Object o);
    }

    /*Contract for Views*/
    interface View{
        void onSuccess(List<Channels> donatedChannels);
        void onChannelClicked(String channelId);
        void showLoading();
        void hideLoading();
        void setError(String errors);
        Context getDonationContext();
    }

}
