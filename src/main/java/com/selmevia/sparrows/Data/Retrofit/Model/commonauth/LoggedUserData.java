/*
 * Gson model of a login or account-switch reply. It holds the token set, the account id, the
 * signed-in user, any pending mobile verification and the error fields. Parsing fills it from
 * JSON, and the setters let code build one by hand for a stored account, as the class note says.
 * verificationPending has only a getter, so it comes from parsing alone.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login and switch_app: {"access_token", "refresh_token", "token_type",
 * "resource_server", "account_id", "logged_user": LoggedUser, "verification_pending": {"mobile",
 * "mobile_country_code"}, "error", "error_message"}. The multi-account switch fills one itself
 * with the setters.
 */
public class LoggedUserData {

    /**
     * Token strings are stored as received; nothing in this class combines tokenType with
     * accessToken.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    @SerializedName("token_type")
    @Expose
    private String tokenType;
    @SerializedName("resource_server")
    @Expose
    private String resourceServer;
    /**
     * Primitive int, so a reply without account_id gives 0 rather than null, and that 0 cannot be
     * told apart from a real zero id.
     */
    @SerializedName("account_id")
    @Expose
    private int accountID;
    @SerializedName("logged_user")
    @Expose
    private LoggedUser loggedUser;
    /**
     * Null unless the reply carries the verification_pending object. With no setter, an instance
     * built by hand keeps null here.
     */
    @SerializedName("verification_pending")
    @Expose
    private VerificationPending verificationPending;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }

    public int getAccountID() {
        return accountID;
    }

    public void setAccountID(int accountID) {
        this.accountID = accountID;
    }

    public LoggedUser getLoggedUser() {
        return loggedUser;
    }

    public void setLoggedUser(LoggedUser loggedUser) {
        this.loggedUser = loggedUser;
    }

    public VerificationPending getVerificationPending() {
        return verificationPending;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
