/*
 * Groups two message blocks read from the JSON keys individual and organization. Both blocks have
 * the same shape: description strings, a docs list and an email. Callers pick one block through
 * its getter.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthMessageData {

    @SerializedName("individual")
    @Expose
    private IndividualAuthMessage individual;
    @SerializedName("organization")
    @Expose
    private OrganizationAuthMessage organization;

    /**
     * Either argument may be null, and the constructor stores both references as given without
     * checks.
     */
    public AuthMessageData(IndividualAuthMessage individual, OrganizationAuthMessage organization) {
        this.individual = individual;
        this.organization = organization;
    }

    public IndividualAuthMessage getIndividual() {
        return individual;
    }

    public void setIndividual(IndividualAuthMessage individual) {
        this.individual = individual;
    }

    public OrganizationAuthMessage getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationAuthMessage organization) {
        this.organization = organization;
    }

}
