/*
 * Contract a create-poll screen fulfils for CreatePollPresenter: it supplies form values and a
 * context, shows messages and toggles the loading indicator.
 */
package com.selmevia.sparrows.Home.more.polls.createpoll;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public interface ICreatePollActions {
    interface View {

        String getPollTitle();

        String getPollQuestion();

        Uri getPollImage();

        String getPollFromDuration();

        String getPollToDuration();

        List<String> getAdditionalPollAnswers();

        String getAnswerA();

        String getAnswerB();

        /**
         * Read apart from the answer list; validateAnswers skips the list checks when this is
         * zero.
         */
        int getAdditionalAnswersCount();

        void showMessage(String message);

        Context getPollContext();

        void onCreatePollSuccess();

        void showLoading();

        void hideLoading();
    }
}
