/*
 * Gson model for a response carrying an authentication code. The field maps to the JSON key
 * authentication_code, and @Expose keeps it when Gson is limited to exposed fields.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecretCodeModel {
    @SerializedName("authentication_code")
    @Expose
    private String authenticationCode;

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

}
