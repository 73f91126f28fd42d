/*
 * Contract between the poll answer screen and its presenter: the presenter pushes results to View
 * and reads the context and poll id from it, while the screen passes events to
 * Presenter.onHandleEvent.
 */
package com.selmevia.sparrows.Home.more.polls;

import android.content.Context;

import com.selmevia.sparrows.Data.Retrofit.Model.poll.PollDatum;

import java.util.List;

public interface IAnswerPollActions {

    interface View {
        void showLoading();
        void hideLoading();
        void showErrorMessage(String message);
        void showSuccessMessage(String message);
        void sendMessageToPollList(String pollsId);
        void showToastMessage(String message);
        void showPollData(List<PollDatum> pollDatums);
        void showPollDataMessage(String message);
        Context getAnswerPollContext();
        String getPollsID();
        void showReportSuccess(int pollID);
        void showReportFailed();
        void showDeleteSuccess(int pollID);
    }

    interface Presenter {
        void onHandleEvent(Object object);
    }

}
