/*
 * Links the authentication screen to the shared model. setDataModel fetches the singleton model
 * and copies the full name, user name and profile picture from shared preferences into it.
 * getDataModel returns that stored reference, which is null until setDataModel has run, so the
 * view must call setDataModel first.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

public class AccountAuthenticationPresenter implements IAccountAuthentication.Presenter
{

    private IAccountAuthentication.View viewActions;
    /**
     * Reference to the shared model; it is set only by setDataModel.
     */
    AccountAuthenticationModel accoutModel;

    public AccountAuthenticationPresenter(IAccountAuthentication.View viewActions)
    {
        this.viewActions =viewActions;
    }

    @Override
    public void onPhotoIDSelected() {

    }

    @Override
    public void onVideoProofSelected() {

    }

    @Override
    public AccountAuthenticationModel getDataModel() {
        return accoutModel;
    }

    @Override
    public void setDataModel() {

        // Fetched again on each call, so a model dropped by clearModel is replaced here by a new
        // instance.
        accoutModel = AccountAuthenticationModel.getInstance();
        String fullName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME);
        String userName = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_NAME);
        String profilePic = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_PROFILE_PIC);
        accoutModel.setUserFullName(fullName);
        accoutModel.setUserSparrowID(userName);
        accoutModel.setUserProfilePic(profilePic);

    }
}
