/*
 * Gson model for a channel's attributes: its address and location as nested country, state and
 * city objects, contact details, two map strings, activity and working-hours text, and bank
 * details. Every field is marked @Expose and mapped to its JSON key by @SerializedName, so all of
 * them remain included even when Gson excludes fields that lack @Expose. The values are stored
 * exactly as parsed, with no validation or conversion, and the class is read and written only
 * through plain getters and setters. Fields whose keys are absent in the JSON stay null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;
import com.selmevia.sparrows.Data.Retrofit.Model.State;

public class Attributes {
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Country, state and city are nested objects, so Gson expects JSON objects under these keys,
     * and a bare string or number there fails deserialization.
     */
    @Expose
    @SerializedName("country")
    private Country country;

    @Expose
    @SerializedName("state")
    private State state;

    @Expose
    @SerializedName("city")
    private City city;

    @Expose
    @SerializedName("contact_telephone")
    private String contactTelephone;

    @Expose
    @SerializedName("contact_person")
    private String contactPerson;

    /**
     * "map" and "map_location" are separate keys held in separate fields; neither is derived from
     * the other.
     */
    @Expose
    @SerializedName("map")
    private String map;

    /**
     * Kept as raw text; no date parsing happens here, so callers must interpret the format
     * themselves.
     */
    @Expose
    @SerializedName("active_since")
    private String activeSince;
    @Expose
    @SerializedName("website")
    private String website;

    /**
     * Working time and working days are free text as the server sends them.
     */
    @Expose
    @SerializedName("working_time")
    private String workingTime;

    @Expose
    @SerializedName("days_working")
    private String daysWorking;

    /**
     * The bank fields are named after their JSON keys, and their getters and setters carry the
     * same underscored names.
     */
    @Expose
    @SerializedName("bank_account_name")
    private String bank_account_name;

    @Expose
    @SerializedName("bank_account_no")
    private String bank_account_no;

    @Expose
    @SerializedName("bank_branch_address")
    private String bank_branch_address;

    /**
     * Despite the _id key name, this is typed BankCountry, so Gson needs a JSON object here and a
     * plain numeric id would fail to parse.
     */
    @Expose
    @SerializedName("bank_country_id")
    private BankCountry bank_country_id;

    @Expose
    @SerializedName("bank_swift_code")
    private String bank_swift_code;

    @Expose
    @SerializedName("map_location")
    private String mapLocation;

    @Expose
    @SerializedName("bank_iban_no")
    private String bank_iban_no;

    /**
     * Every getter returns the stored field directly, which is null when the key was missing or
     * null in the JSON.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }


    public String getActiveSince() {
        return activeSince;
    }

    public void setActiveSince(String activeSince) {
        this.activeSince = activeSince;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getDaysWorking() {
        return daysWorking;
    }

    public void setDaysWorking(String daysWorking) {
        this.daysWorking = daysWorking;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }


    public String getBank_account_name() {
        return bank_account_name;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }


    public String getBank_account_no() {
        return bank_account_no;
    }

    public void setBank_account_no(String bank_account_no) {
        this.bank_account_no = bank_account_no;
    }

    public String getBank_branch_address() {
        return bank_branch_address;
    }

    public void setBank_branch_address(String bank_branch_address) {
        this.bank_branch_address = bank_branch_address;
    }

    public BankCountry getBank_country_id() {
        return bank_country_id;
    }

    public void setBank_country_id(BankCountry bank_country_id) {
        this.bank_country_id = bank_country_id;
    }

    public String getBank_swift_code() {
        return bank_swift_code;
    }

    public void setBank_swift_code(String bank_swift_code) {
        this.bank_swift_code = bank_swift_code;
    }

    public String getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(String mapLocation) {
        this.mapLocation = mapLocation;
    }

    public String getBank_iban_no() {
        return bank_iban_no;
    }

    public void setBank_iban_no(String bank_iban_no) {
        this.bank_iban_no = bank_iban_no;
    }
}
