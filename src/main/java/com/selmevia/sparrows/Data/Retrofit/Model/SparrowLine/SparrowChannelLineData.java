/*
 * Gson model of a channel's post list, read-only after parsing: a list of SparrowLineDatum plus
 * the ChannelMeta paging block.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Posts of one channel: {"data": [SparrowLineDatum], "meta": {"lastId"}}.
 */
public class SparrowChannelLineData {

    @SerializedName("data")
    @Expose
    private List<SparrowLineDatum> data;
    /**
     * An absent meta key leaves null rather than an empty ChannelMeta.
     */
    @SerializedName("meta")
    @Expose
    private ChannelMeta meta;

    public List<SparrowLineDatum> getData() {
        return data;
    }

    public ChannelMeta getMeta() {
        return meta;
    }
}
