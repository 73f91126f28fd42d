/*
 * Gson maps the reply onto a match list plus error, error_code and error_message by serialized
 * name; all four are read-only after parsing, and a key absent from the JSON leaves its field
 * null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Matches of a competition or team: {"matches": [Match], "error", "error_code", "error_message"}.
 */
public class MatchesData {

    @SerializedName("matches")
    @Expose
    private List<Match> matches;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Held as a String, so a numeric code in the JSON arrives as its text.
     */
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Match> getMatches() {
        return matches;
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
