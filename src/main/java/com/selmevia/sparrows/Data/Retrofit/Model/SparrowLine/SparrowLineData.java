package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the home line, liked posts, public posts or paid posts: {"data": [SparrowLineDatum],
 * "meta": Meta, "error", "error_message"}.
 */
public class SparrowLineData {

    @SerializedName("data")
    @Expose
    private List<SparrowLineDatum> data;
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<SparrowLineDatum> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
