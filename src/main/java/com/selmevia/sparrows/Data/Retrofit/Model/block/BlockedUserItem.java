/*
 * One entry of the blocked-user list as Gson reads it from JSON: the row id, the blocked user's
 * id, the name, the full-size and thumbnail picture addresses, and the location. The getters and
 * setters pass values through with no checks. Objects of this type are what UnBlockClickListener
 * hands back when a row is tapped or unblocked.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.block;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedUserItem {

    /**
     * id and user_id are primitive ints, so a missing key or a JSON null leaves them at 0 rather
     * than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("user_id")
    @Expose
    private int user_id;
    @SerializedName("full_name")
    @Expose
    private String full_name;
    @SerializedName("user_profile_pic")
    @Expose
    private String user_profile_pic;
    @SerializedName("user_profile_pic_thumb")
    @Expose
    private String user_profile_pic_thumb;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }

    public void setUser_profile_pic(String user_profile_pic) {
        this.user_profile_pic = user_profile_pic;
    }

    public String getUser_profile_pic_thumb() {
        return user_profile_pic_thumb;
    }

    public void setUser_profile_pic_thumb(String user_profile_pic_thumb) {
        this.user_profile_pic_thumb = user_profile_pic_thumb;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Declared after its accessors. Gson matches fields by this annotation, not by where they sit,
     * so the position has no effect on parsing.
     */
    @SerializedName("location")
    @Expose
    private String location;

}
