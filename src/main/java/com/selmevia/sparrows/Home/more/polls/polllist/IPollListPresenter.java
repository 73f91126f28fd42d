/*
 * Contract between the poll list screen and its presenter. The View side shows pages from
 * GetPollList events, loading and error states, retry prompts, and the outcomes of delete and
 * report. The Presenter side takes a filter type, requests pages by offset with the same two flags
 * GetPollList sends, and receives bus events through handleEvent. MoreOptionsClicked carries
 * share, delete and report taps for a PollItem.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

public interface IPollListPresenter {

    interface View {
        void setPollItemsToAdapter(GetPollList.PollDataEvent event);

        void showErrorMessage(String value);

        void hideLoading();

        int getListSize();

        void showLoading();

        void setErrorMessageToRecyclerEnd(String value);

        void showRetryFetchPollList(String value);

        void updatePollItem(String pollID);

        void showDeleteSuccess(int pollID);

        void showDeleteFailed();

        void showReportSuccess(int pollID);

        void showReportFailed();

        void getPollList();
    }

    interface Presenter {
        void setFilterType(String filterType);

        void getPollList(String offset, boolean isForegroundRefresh, boolean isMyPoll, boolean participatedPolls);

        void handleEvent(Object event);
    }

    public interface MoreOptionsClicked{
        void onShareClicked(PollItem pollItem);
        void onDeleteClicked(PollItem pollItem);
        void onReportClicked(PollItem pollItem);
    }
}
