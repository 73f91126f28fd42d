/*
 * Contract between the account authentication screen and its presenter: the presenter holds and
 * supplies the AccountAuthenticationModel and reacts to selected media, while the view fills user
 * details, picks media, uploads it and sends the request.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

public interface IAccountAuthentication {
    interface Presenter {
        void setDataModel();

        void onPhotoIDSelected();

        void onVideoProofSelected();

        AccountAuthenticationModel getDataModel();


    }

    interface View {
        void fillUserDetails();

        void onPhotoIDClicked();

        void onVideoProofClicked();

        void uploadSelectedMediaToAWS();

        void sendRequest();
    }
}
