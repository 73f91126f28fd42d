/*
 * Wraps a PlayerData object found under a JSON "data" key; PlayerData here resolves to the team
 * package's class.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Player {

    @SerializedName("data")
    @Expose
    private PlayerData data;

    /**
     * Leaves data null.
     */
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
