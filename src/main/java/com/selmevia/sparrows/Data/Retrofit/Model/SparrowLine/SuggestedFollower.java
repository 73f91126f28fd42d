/*
 * Gson model of one follow suggestion. Its snake_case fields mirror the JSON keys and have getters
 * only, so their values come from parsing alone.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SparrowLine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user suggested to follow, from the line's meta.follow_suggestions: {"id", "user_name",
 * "full_name", "user_profile_pic", "user_timeline_pic"}.
 */
public class SuggestedFollower {

    /**
     * Boxed Integer, so a missing or null id stays null instead of 0, and unboxing it into an int
     * would then throw a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_name")
    @Expose
    private String user_name;
    @SerializedName("full_name")
    @Expose
    private String full_name;
    @SerializedName("user_profile_pic")
    @Expose
    private String user_profile_pic;
    @SerializedName("user_timeline_pic")
    @Expose
    private String user_timeline_pic;

    public Integer getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public String getUser_timeline_pic() {
        return user_timeline_pic;
    }
}
