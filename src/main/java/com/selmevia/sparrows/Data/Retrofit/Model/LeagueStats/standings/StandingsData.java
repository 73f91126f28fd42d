/*
 * Gson binds the standings list and three error strings to the reply by serialized name; with no
 * setters they are fixed after parsing, and any key not present stays null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Standings of a competition: {"standings": [Standing], "error", "error_code", "error_message"}.
 */
public class StandingsData {

    /**
     * Null when the reply has no "standings" array, so callers check it before iterating.
     */
    @SerializedName("standings")
    @Expose
    private List<Standing> standings;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Standing> getStandings() {
        return standings;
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
