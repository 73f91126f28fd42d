/*
 * Wraps the pagination object found under the JSON key pagination. It stays null until Gson or
 * setPagination fills it.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticationMeta {

    @SerializedName("pagination")
    @Expose
    private AuthenticationPagination pagination;

    /**
     * Leaves pagination null, so getPagination returns null until it is set.
     */
    public AuthenticationMeta() {
    }

    public AuthenticationMeta(AuthenticationPagination pagination) {
        this.pagination = pagination;
    }

    public AuthenticationPagination getPagination() {
        return pagination;
    }

    public void setPagination(AuthenticationPagination pagination) {
        this.pagination = pagination;
    }

}
