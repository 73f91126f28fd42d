/*
 * Defines the contract between the account authentication list screen and its presenter: display
 * callbacks on View, data requests on Presenter.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

public interface IListAccoutAuth {

    interface View{
        void showLoading();
        void hideLoading();
        void showErrorMessage(String error);
        void onClick(AccountAuthListModel accountAuthListModel);
    }

    interface Presenter{
         void handleData(Object response);
         void fetchList(String offset, String limit);
         void refreshList();
    }
}
