/*
 * Gson-mapped record of a nationality name and its iso code, bound to the JSON keys "nationality"
 * and "iso".
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NationalityData {

    @SerializedName("nationality")
    @Expose
    private String nationality;

    @SerializedName("iso")
    @Expose
    private String iso;

    public NationalityData(String nationality, String iso) {
        this.nationality = nationality;
        this.iso = iso;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

}
