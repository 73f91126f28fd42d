package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One football competition: {"id", "name", "area": {"name"}}. The list is also kept as JSON in the
 * preferences.
 */
public class Competition {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("area")
    @Expose
    private Area area;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Area getArea() {
        return area;
    }

    /**
     * The "area" object of a competition; only its name is read.
     */
    public static class Area {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
