/*
 * Gson builds the competitions list and two error strings from the reply by serialized name; there
 * are no setters, so all three are read-only after parsing, and any key the JSON lacks stays null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * List of competitions: {"competitions": [Competition], "error", "error_message"}.
 */
public class CompetitionsData {

    /**
     * Null, not empty, when "competitions" is missing.
     */
    @SerializedName("competitions")
    @Expose
    private List<Competition> competitions;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Competition> getCompetitions() {
        return competitions;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
