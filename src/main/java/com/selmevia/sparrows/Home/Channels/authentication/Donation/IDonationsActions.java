/*
 * Contracts for the channel donations screen. The presenter fetches donations for a channel by
 * sort order, page number and search query, all passed as strings. The view shows loading, errors,
 * a page of results with its metadata, and member taps.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsData;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations.DonationsMeta;

import java.util.List;

public class IDonationsActions {

    interface View {
        void showLoading();

        void hideLoading();

        void setError(String message);

        void onSuccess(List<DonationsData> donationsDataList, DonationsMeta donationsMeta);

        void onMemberClicked(String userId, String fullName);
    }

    interface Presenter {

        void onApiCall(String channelId, String sortBy, String pageNumber, String query);

        void onHandleEvent(Object event);
    }
}
