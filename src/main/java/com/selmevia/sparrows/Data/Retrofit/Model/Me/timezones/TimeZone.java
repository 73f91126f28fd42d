/*
 * Gson-mapped time zone entry with an id, a name and a time difference, filled from JSON keys by
 * @SerializedName; its simple name matches java.util.TimeZone, so importing both clashes.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me.timezones;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeZone {

    /**
     * Boxed Integer, so an absent "timezone_id" key leaves null rather than zero.
     */
    @SerializedName("timezone_id")
    @Expose
    private Integer timezoneId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("timediff")
    @Expose
    private String timediff;

    public Integer getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(Integer timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimediff() {
        return timediff;
    }

    public void setTimediff(String timediff) {
        this.timediff = timediff;
    }

}
