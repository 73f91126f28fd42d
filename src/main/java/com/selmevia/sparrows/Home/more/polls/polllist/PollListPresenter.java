/*
 * Mediates between the poll list screen and its network calls: getPollList starts a page fetch by
 * constructing a GetPollList, and handleEvent dispatches incoming objects on their runtime type to
 * update the view. Poll pages, report outcomes, delete outcomes, plain SimpleResults codes and
 * socket messages each take their own branch, and any other event type is ignored. The presenter
 * keeps no list state of its own and asks the view for its current size when it must choose how to
 * show an error.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;

import java.util.List;

public class PollListPresenter implements IPollListPresenter.Presenter{
    Context context;
    IPollListPresenter.View presenterView;
    String filterType;

    public PollListPresenter(Context context,String filterType,IPollListPresenter.View presenterView){
        this.context=context;
        this.filterType=filterType;
        this.presenterView=presenterView;
    }

    @Override
    public void getPollList(String page,boolean isForegroundRefresh, boolean isMyPoll, boolean participatedPolls)
    {
        // The full-screen loader appears only for a first-page load that is not a foreground
        // refresh; for example page "0" with isForegroundRefresh false shows it, while page "2",
        // or page "0" with isForegroundRefresh true, does not.
        if(page.equals("0")&&!isForegroundRefresh)
            presenterView.showLoading();

        // The object is created only for its side effect, and nothing is returned here; the page
        // and the two fixed string arguments are passed as given, and handleEvent is where the
        // PollDataEvent type nested in GetPollList is processed.
        new GetPollList(context,"","30",page,isMyPoll,participatedPolls);
    }

    @Override
    public void setFilterType(String polltype) {
        this.filterType=polltype;
    }

    @Override
    public void handleEvent(Object event) {
        if(event instanceof GetPollList.PollDataEvent){
            GetPollList.PollDataEvent eventData = ( (GetPollList.PollDataEvent)event);
            List<PollItem> polls = eventData.getPollData().getPollItems();

            // A non-empty page goes to the adapter, and an empty or null one is shown as a
            // message. If rows are already listed, the message is appended at the list end so they
            // stay visible; otherwise the retry view stands in for the empty list.
            if(polls!=null&&polls.size()>0){
                presenterView.hideLoading();
                presenterView.setPollItemsToAdapter(eventData);
            }else{
                if(presenterView.getListSize()>0)
                    presenterView.setErrorMessageToRecyclerEnd(eventData.getPollData().getErrorMessage());
                else
                    presenterView.showRetryFetchPollList(eventData.getPollData().errorMessage);
            }
        }else if(event instanceof ReportPollCall.ReportPollEvent){
            ReportPollCall.ReportPollEvent eventData = ( (ReportPollCall.ReportPollEvent)event);
            SimpleResults simpleResults = eventData.getSimpleResults();
            int pollID = eventData.getPollID();
            // A report counts as successful only when both the success code and its message are
            // present; any other result shows the failure.
            if(simpleResults.getSuccess()!=null&&simpleResults.getSuccess_message()!=null){
                presenterView.showReportSuccess(pollID);
            }else{
                presenterView.showReportFailed();
            }
        }else if(event instanceof DeletePollCall.DeletePollEvent){
            DeletePollCall.DeletePollEvent eventData = ( (DeletePollCall.DeletePollEvent)event);
            SimpleResults simpleResults = eventData.getSimpleResults();
            int pollID = eventData.getPollID();
            // Only a complete success removes the poll from the view by its id; any other result
            // leaves the list unchanged.
            if(simpleResults.getSuccess()!=null&&simpleResults.getSuccess_message()!=null){
                presenterView.showDeleteSuccess(pollID);
            }
        }else if(event instanceof SimpleResults){
            SimpleResults results = (SimpleResults) event;
            // For a poll answer, the success message carries the id of the poll to update in
            // place, while REFRESH_POLL_LIST reloads the whole list through the view.
            if(results.getSuccess().equals("SUCCESS_POLL_ANSWER")){
                String id = results.getSuccess_message();
                presenterView.updatePollItem(id);
            }else if(results.getSuccess().equals("SUCCESS_POLL_CREATION")){

            }else if(results.getSuccess().equals("REFRESH_POLL_LIST")){
                presenterView.getPollList();
            }
        }else if(event instanceof SocketDataUpdate.Message){
            SocketDataUpdate.Message message = ( (SocketDataUpdate.Message)event);
            // A socket notice that a poll was reported triggers a full reload so the list matches
            // the server's state.
            if(message.getMessage().equals("sparrows_poll_reported")){
                presenterView.getPollList();
            }
        }

    }
}
