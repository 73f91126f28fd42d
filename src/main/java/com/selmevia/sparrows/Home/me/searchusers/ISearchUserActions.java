/*
 * Callbacks that the user-options sheet sends to its host fragment.
 */
package com.selmevia.sparrows.Home.me.searchusers;

public interface ISearchUserActions {


     void onReportUser();

    void onNoNetworkConnection(String message);
}
