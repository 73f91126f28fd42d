/*
 * Wraps the Channels list read from a JSON object's "Charity" array.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.charity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.Channels;

import java.util.List;

public class CharityData {

    /**
     * The key is matched case-sensitively, so a lowercase "charity" key would leave this list
     * null.
     */
    @SerializedName("Charity")
    @Expose
    private List<Channels> charity = null;

    public List<Channels> getCharity() {
        return charity;
    }

    public void setCharity(List<Channels> charity) {
        this.charity = charity;
    }

}
