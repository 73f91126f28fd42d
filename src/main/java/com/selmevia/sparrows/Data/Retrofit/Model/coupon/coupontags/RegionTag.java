package com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags;

/**
 * A region picked for a new coupon: country, state and city names with their ids. Built by the
 * app, never parsed.
 */
public class RegionTag {

    private String countryName;
    private String stateName;
    private String cityName;
    private String countryId;
    private String stateId;
    private String regionId;

    public RegionTag(String countryName, String stateName, String cityName, String countryId, String stateId, String regionId) {
        this.countryName = countryName;
        this.stateName = stateName;
        this.cityName = cityName;
        this.countryId = countryId;
        this.stateId = stateId;
        this.regionId = regionId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public String getRegionId() {
        return regionId;
    }
}
