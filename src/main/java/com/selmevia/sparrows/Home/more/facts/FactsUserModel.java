package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "users" block of users/facts. The count is a boxed Integer; a missing JSON key leaves null,
 * and unboxing that null into an int throws NullPointerException.
 */
public class FactsUserModel {

    @SerializedName("active_users_count")
    @Expose
    private Integer activeUsersCount;

    public Integer getActiveUsersCount() {
        return activeUsersCount;
    }

}
