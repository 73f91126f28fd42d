/*
 * Holds the reply of the older registration calls; it is read-only, since no setters exist. Unlike
 * SimpleResults it has no "error" key, only "error_message", so the error side is available only
 * as message text. user_id, user_name and user_name_check_token are each null when the reply omits
 * them.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SignUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the legacy registration, user-name and profile-update calls: {"success",
 * "success_message", "error_message", "user_id", "user_name", "user_name_check_token"}.
 */
public class SignupModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("success_message")
    @Expose
    private String success_message;
    @SerializedName("error_message")
    @Expose
    private String error_message;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("user_name_check_token")
    @Expose
    private String user_name_check_token;

    public String getSuccess() {
        return success;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public String getError_message() {
        return error_message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_name_check_token() {
        return user_name_check_token;
    }
}
