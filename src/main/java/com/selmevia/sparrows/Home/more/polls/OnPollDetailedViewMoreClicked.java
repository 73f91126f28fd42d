/*
 * Callbacks for the report, share and delete actions on a detailed poll, each given that poll.
 */
package com.selmevia.sparrows.Home.more.polls;

import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;

public interface OnPollDetailedViewMoreClicked {

    void onReportClicked(PollDatum pollDatum);
    void onShareClicked(PollDatum pollDatum);
    void onDeleteClicked(PollDatum pollDatum);

}
