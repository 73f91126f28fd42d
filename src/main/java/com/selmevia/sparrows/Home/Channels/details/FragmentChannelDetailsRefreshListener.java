/*
 * Connects a refresh layout's pull and load-more gestures to a FragmentChannelDetails, reading and
 * writing that fragment's fields directly. A pull to refresh calls getChannelLineWithHandler. Load
 * more shows a loading footer text, then after one second queues a GetChannelLineJob in the
 * background and sets isAPICAllGoing.
 */
package com.selmevia.sparrows.Home.Channels.details;

import com.selmevia.sparrows.Components.swiprerefresh.OnRefreshListener;
import com.selmevia.sparrows.Data.priorityjobs.GetChannelLineJob;
import com.selmevia.sparrows.R;

class FragmentChannelDetailsRefreshListener implements OnRefreshListener {
    final FragmentChannelDetails fragmentChannelDetails;

    FragmentChannelDetailsRefreshListener(FragmentChannelDetails fragmentChannelDetails) {
        this.fragmentChannelDetails = fragmentChannelDetails;
    }

    public void onRefresh() {
        this.fragmentChannelDetails.getChannelLineWithHandler();
    }

    public void onLoadMore() {
        // The footer is optional; without one only the loading text is skipped.
        if (this.fragmentChannelDetails.footView != null) {
            this.fragmentChannelDetails.footView.setFooterText(this.fragmentChannelDetails.getActivity().getString(R.string.m_Loading));
        }
        // With no refresh layout there is nothing to post the delayed call on, so no page is
        // requested.
        if (this.fragmentChannelDetails.mRefreshLayout == null) {
            return;
        }
        // View.postDelayed runs loadMore on the main thread after 1000 ms.
        this.fragmentChannelDetails.mRefreshLayout.postDelayed(this::loadMore, 1000);
    }

    // Queues the next page of the channel line in the background
    private void loadMore() {
        // Concatenating with "" passes the String form of channelId, e.g. 42 becomes "42".
        this.fragmentChannelDetails.jobManager.addJobInBackground(new GetChannelLineJob(false, this.fragmentChannelDetails.channelId + ""));
        this.fragmentChannelDetails.isAPICAllGoing = true;
    }
}
