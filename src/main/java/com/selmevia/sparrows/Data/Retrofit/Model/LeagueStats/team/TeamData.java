/*
 * Gson maps the squad list and the error, error_code and error_message strings from a team reply
 * by serialized name; all are read-only afterwards and stay null when their key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of a team: {"squad": [Squad], "error", "error_code", "error_message"}.
 */
public class TeamData {

    /**
     * Null, not an empty list, if the reply has no "squad" array.
     */
    @SerializedName("squad")
    @Expose
    private List<Squad> squad;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Squad> getSquad() {
        return squad;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
