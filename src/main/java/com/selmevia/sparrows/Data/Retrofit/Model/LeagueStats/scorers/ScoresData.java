/*
 * Gson fills the scorer list and the error, error_code and error_message strings by serialized
 * name; nothing can set them afterwards, and keys absent from the reply stay null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top scorers of a competition: {"scorers": [Scorer], "error", "error_code", "error_message"}.
 */
public class ScoresData {

    /**
     * Null rather than empty when "scorers" is missing, so check before iterating.
     */
    @SerializedName("scorers")
    @Expose
    private List<Scorer> scorers;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Scorer> getScorers() {
        return scorers;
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
