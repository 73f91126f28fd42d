/*
 * Contract between the multi-account screen and its presenter. The Presenter loads the account
 * list, handles bus events, prepares logout and checks or deletes offline posts. The View renders
 * the list and API failures, and it redirects to linking, OTP verification, landing or home. It
 * also reports account option clicks back to the screen.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.selmevia.sparrows.Data.Retrofit.ApiCalls.commonauth.ResendOTPCall;

import java.util.List;

public interface IMultiAccount {
    interface View {
        void updateAdapter();

        void notifyUserAPIResult(String message);

        void redirectToLinkFragment(String number, boolean showLinkLayout);

        void showLoadingText();

        void setDataList(List<MultiAccountItem> dataList);

        void showApiFailText(String message);

        void hideApiFailText();

        void onAccountMoreOptionClicked(MultiAccountItem item);

        void onAccountMoreOptionSelected(int code, MultiAccountItem item);

        void showAlertDialog(String message);

        void redirectToOTPVerification(ResendOTPCall.ResendOTPEvent resendOTPEvent);

        void goToLanding();

        void goHome();
    }

    interface Presenter {
        void handleEvent(Object event);

        void loadMultiAccountsList();

        boolean checkIfPendingPostsAreThere();

        void prepareLogout(String deviceId, boolean isLogoutAll, String id);

        void deleteOfflinePostTable();

        /**
         * Takes the tapped account, so the view can decide per item whether to go through login
         * before switching.
         */
        boolean checkIfLoginRequired(MultiAccountItem item);
    }
}
