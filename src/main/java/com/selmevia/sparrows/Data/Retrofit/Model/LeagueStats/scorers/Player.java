/*
 * Wraps the PlayerData object under a JSON "data" key; PlayerData here resolves to this scorers
 * package's class, separate from the team package's.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Player {

    @SerializedName("data")
    @Expose
    private PlayerData data;

    public Player() {
    }

    public Player(PlayerData data) {
        this.data = data;
    }

    public PlayerData getData() {
        return data;
    }

    public void setData(PlayerData data) {
        this.data = data;
    }

}
