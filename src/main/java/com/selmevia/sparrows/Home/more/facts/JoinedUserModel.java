package com.selmevia.sparrows.Home.more.facts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One month of "six_months_data" in channels/facts/{id}: how many users joined the channel in
 * that month. The chart label is month_label followed by year, for example "Jan 2024".
 */
public class JoinedUserModel {

    /**
     * Boxed; a missing key leaves null, and unboxing it for the chart throws NullPointerException.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("month_label")
    @Expose
    private String monthLabel;
    @SerializedName("year")
    @Expose
    private String year;

    public Integer getCount() {
        return count;
    }

    public String getMonthLabel() {
        return monthLabel;
    }

    public String getYear() {
        return year;
    }

}
