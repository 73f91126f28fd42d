/*
 * Holds the description strings for the organization case: an opening text, separate closing texts
 * for Android and iOS, a docs list and an email. Gson maps all of them from snake_case JSON keys.
 * It matches IndividualAuthMessage field for field, and AuthMessageData holds one instance of
 * each.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationAuthMessage {

    @SerializedName("desc_first")
    @Expose
    private String descFirst;
    @SerializedName("desc_last_android")
    @Expose
    private String descLastAndroid;
    @SerializedName("desc_last_ios")
    @Expose
    private String descLastIos;
    /**
     * A missing docs key leaves this null rather than an empty list, so any loop over getDocs must
     * guard against null first.
     */
    @SerializedName("docs")
    @Expose
    private List<String> docs = null;
    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Stores every argument as given, including the docs list reference, with no null checks or
     * copying.
     */
    public OrganizationAuthMessage(String descFirst, String descLastAndroid, String descLastIos, List<String> docs, String email) {
        this.descFirst = descFirst;
        this.descLastAndroid = descLastAndroid;
        this.descLastIos = descLastIos;
        this.docs = docs;
        this.email = email;
    }

    public String getDescFirst() {
        return descFirst;
    }

    public void setDescFirst(String descFirst) {
        this.descFirst = descFirst;
    }

    public String getDescLastAndroid() {
        return descLastAndroid;
    }

    public void setDescLastAndroid(String descLastAndroid) {
        this.descLastAndroid = descLastAndroid;
    }

    public String getDescLastIos() {
        return descLastIos;
    }

    public void setDescLastIos(String descLastIos) {
        this.descLastIos = descLastIos;
    }

    public List<String> getDocs() {
        return docs;
    }

    public void setDocs(List<String> docs) {
        this.docs = docs;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
