/*
 * Connects the donations screen to the channel donations request and to list clicks. onApiCall
 * shows loading and creates a GetChannelDonations for the given user, channel, offset and date.
 * onHandleEvent hides loading when a GetChannelDonationsEvent arrives and passes on either its
 * error or its data with meta. It also forwards the user id and full name from DonationsAdapter
 * member clicks.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.channel_authentication.GetChannelDonations;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.Donations;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsMeta;

import java.util.List;

public class ViewDonationsPresenter implements IDonationsActions.Presenter {

    Context context;
    IDonationsActions.View viewActions;

    public ViewDonationsPresenter(Context context,IDonationsActions.View viewActions){
        this.context=context;
        this.viewActions=viewActions;
    }
    @Override
    public void onHandleEvent(Object event) {
        // Events of any other type are ignored.
        if(event instanceof GetChannelDonations.GetChannelDonationsEvent) {
            Donations donations = ((GetChannelDonations.GetChannelDonationsEvent) event).getDonations();
            String errorMessage = donations.getErrorMessage();
            List<DonationsData> donationsData = donations.getData();
            DonationsMeta donationsMeta = donations.getMeta();

            // Hidden before branching, so the spinner also goes away when the reply has no error
            // and incomplete data, a case that produces no other view call.
            viewActions.hideLoading();

            // An error message takes precedence even if data is also present; success needs both
            // data and meta to be non-null.
            if (errorMessage != null) {
                viewActions.setError(errorMessage);
            } else if (donationsData != null && donationsMeta != null) {
                viewActions.onSuccess(donationsData, donationsMeta);
            }
        }else if(event instanceof DonationsAdapter.MemberClicked){
            String userId=((DonationsAdapter.MemberClicked) event).getUserId();
            String title=((DonationsAdapter.MemberClicked)event).getFullName();
            viewActions.onMemberClicked(userId,title);
        }
    }

    @Override
    public void onApiCall(String userId, String channelId,String offset,String date) {
        viewActions.showLoading();
        // The created object is not stored; this class only sees its reply as a
        // GetChannelDonationsEvent.
        new GetChannelDonations(context, userId, channelId,offset,date);
    }
}
