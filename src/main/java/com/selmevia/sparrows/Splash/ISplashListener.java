/*
 * Contract between the splash screen and its presenter: the presenter checks accounts, and the
 * view navigates to one of three destinations.
 */
package com.selmevia.sparrows.Splash;

public interface ISplashListener {
    interface View {
        void goLanding();
        void goHome();
        void goCommonSignin(String OthersAccessToken, String fullName, String userImage);
    }

    interface Presenter {
        void checkAccounts();
    }
}
