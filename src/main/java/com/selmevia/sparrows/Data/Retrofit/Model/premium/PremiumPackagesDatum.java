/*
 * Read-only package entry filled by Gson. id and price are primitive ints, so missing keys give 0,
 * and price holds a whole number.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.premium;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One premium package: {"id", "name", "price"}.
 */
public class PremiumPackagesDatum {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private int price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
