/*
 * Turns events passed to onHandleEvent into calls on the view: answer results, poll details, a
 * socket notice, and report and delete results. After a successful answer it also marks the
 * matching poll as answered in the local content provider by rewriting the poll's stored JSON. The
 * presenter keeps the first poll from the latest poll details result in pollItem, which the getter
 * and setter expose. It starts no requests itself; the view supplies the context and the poll id
 * it needs.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.AnswerPollCall;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.polls.PollDetailsCall;
import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatas;
import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;
import com.selmevia.sparrows.Data.socket.SocketDataUpdate;
import com.selmevia.sparrows.Home.more.polls.polllist.DeletePollCall;
import com.selmevia.sparrows.Home.more.polls.polllist.PollItem;
import com.selmevia.sparrows.Home.more.polls.polllist.ReportPollCall;
import com.selmevia.sparrows.R;

import java.util.List;

public class AnswerPollPresenter implements IAnswerPollActions.Presenter {

    /**
     * Receives every result; the presenter also asks it for the context and the current poll id.
     */
    IAnswerPollActions.View viewActions;

    /**
     * First poll from the latest non-empty details result, unless replaced through setPollItem.
     */
    PollDatum pollItem;

    public AnswerPollPresenter(IAnswerPollActions.View viewActions){
        this.viewActions = viewActions;
    }

    public PollDatum getPollItem() {
        return pollItem;
    }

    public void setPollItem(PollDatum pollItem) {
        this.pollItem = pollItem;
    }

    @Override
    public void onHandleEvent(Object event) {
        if (event instanceof AnswerPollCall.AnswerPollEvent) {
            AnswerPollCall.AnswerPollEvent answerPollEvent = (AnswerPollCall.AnswerPollEvent) event;

            // An error message wins over a success message; if both are null, only the loading
            // indicator is hidden.
            SimpleResults simpleResults = answerPollEvent.getResult();

            String errorMessage = simpleResults.getError_message();
            String successMessage = simpleResults.getSuccess_message();

            viewActions.hideLoading();

            if (errorMessage != null) {
                viewActions.showErrorMessage(errorMessage);
            } else if (successMessage != null) {
                viewActions.showSuccessMessage(successMessage);
                // The poll list is told which poll was answered before the local copy below is
                // updated.
                viewActions.sendMessageToPollList(viewActions.getPollsID());

                // Reads the stored line entries whose post_type is "P"; each row holds its poll as
                // JSON in the "polls" column.
                String[] selectionArgs = {"P"};
                Cursor cursor = viewActions.getAnswerPollContext().getContentResolver().query(
                        SparrowContract.SparrowLineEntry.CONTENT_URI,
                        null,
                        "post_type=?",
                        selectionArgs,
                        null
                );

                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        for (int i = 0 ; i < cursor.getCount() ; i++) {
                            String jsonPollItem = cursor.getString(cursor.getColumnIndex("polls"));
                            PollItem innerPollItem = new Gson().fromJson(jsonPollItem, PollItem.class);

                            // Integer.parseInt throws NumberFormatException if the view's poll id
                            // is not a decimal integer: "42" parses, "abc" throws.
                            if (innerPollItem.getId() == Integer.parseInt(viewActions.getPollsID())) {
                                // The matching poll gets isAnswered set to 1, and its JSON is
                                // written back to the rows whose polls_id equals the same id
                                // string.
                                innerPollItem.setIsAnswered(1);
                                ContentValues contentValues = new ContentValues();

                                contentValues.put("polls", new Gson().toJson(innerPollItem));

                                viewActions.getAnswerPollContext().getContentResolver().update(SparrowContract.SparrowLineEntry.CONTENT_URI,
                                        contentValues,
                                        "polls_id=?",
                                        new String[]{viewActions.getPollsID()});
                            } else {
                                // The cursor moves on only when the row does not match; the loop
                                // runs getCount() times in all.
                                cursor.moveToNext();
                            }
                        }
                    }
                    // Closed whenever the query returned a cursor, including when it had no rows.
                    cursor.close();
                }
            }
        } else if (event instanceof PollDetailsCall.PollDetailsEvent) {
            PollDetailsCall.PollDetailsEvent pollDetailsEvent = (PollDetailsCall.PollDetailsEvent) event;

            PollDatas pollData = pollDetailsEvent.getPollData();

            // An error goes to showPollDataMessage, and the loading state is left unchanged.
            String errorMessage = pollData.getError_message();
            List<PollDatum> pollDatums = pollData.getData();

            if (errorMessage != null) {
                viewActions.showPollDataMessage(errorMessage);
            } else if (pollDatums != null && !pollDatums.isEmpty()) {
                viewActions.hideLoading();
                viewActions.showPollData(pollDatums);

                // For example, a result with three polls shows all three and keeps the first one
                // as pollItem.
                pollItem = pollDatums.get(0);
            }
        } else if (event instanceof SocketDataUpdate.Message) {
            SocketDataUpdate.Message message = (SocketDataUpdate.Message) event;
            // Only the "sparrows_poll_reported" message is acted on; any other message text is
            // ignored.
            if (message.getMessage().equals("sparrows_poll_reported")) {
                viewActions.showToastMessage(viewActions.getAnswerPollContext().getString(R.string.poll_reported));
            }
        }  else if (event instanceof ReportPollCall.ReportPollEvent) {
            ReportPollCall.ReportPollEvent simpleEvent = (ReportPollCall.ReportPollEvent) event;

            SimpleResults simpleResults = simpleEvent.getSimpleResults();
            int pollID = simpleEvent.getPollID();

            // A report counts as successful only when both the success field and the success
            // message are non-null; otherwise the failure view is shown.
            if (simpleResults.getSuccess() != null && simpleResults.getSuccess_message() != null) {
                viewActions.showReportSuccess(pollID);
            } else {
                viewActions.showReportFailed();
            }
        } else if (event instanceof DeletePollCall.DeletePollEvent) {
            DeletePollCall.DeletePollEvent simpleEvent = (DeletePollCall.DeletePollEvent) event;

            SimpleResults simpleResults = simpleEvent.getSimpleResults();
            int pollID = simpleEvent.getPollID();

            // A delete reaches the view only under the same two-field success check; any other
            // outcome is not passed on.
            if (simpleResults.getSuccess() != null && simpleResults.getSuccess_message() != null) {
                viewActions.showDeleteSuccess(pollID);
            }
        }
    }

}
