/*
 * Gson model holding the user profile found under the data key of a response; data stays null when
 * the key is absent, and the presenter treats this type as the account to switch to.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.commonauth.LoggedUser;

public class UserData{

    @SerializedName("data")
    @Expose
    private LoggedUser data = null;

    public LoggedUser getData() {
        return data;
    }

    public void setData(LoggedUser data) {
        this.data = data;
    }
}
