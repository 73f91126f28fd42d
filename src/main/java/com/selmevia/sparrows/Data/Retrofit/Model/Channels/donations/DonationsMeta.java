/*
 * Gson sets grandTotal from "grand_total", and it stays null when the key is absent.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.donations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Totals block of a donation list: {"grand_total"}.
 */
public class DonationsMeta {

    /**
     * Held as text, so arithmetic on it needs an explicit numeric parse.
     */
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;

    public String getGrandTotal() {
        return grandTotal;
    }
}
