/*
 * Holds what a user enters while creating a channel, as one shared instance reached through
 * getInstance() and replaced by clear(). Screens fill it through setters and through add and
 * remove methods for match tags, working days, countries, cities and payment packages. Each add
 * method rejects an entry whose name already matches an existing entry ignoring case (for
 * packages, a matching plan name or amount), and returns true only when it added something. These
 * five lists are static and are rebuilt by every construction, while the other lists stay null
 * until a setter supplies them.
 */
package com.selmevia.sparrows.Home.Channels.model;

import com.selmevia.sparrows.Data.Retrofit.Model.Channels.DaysWorking;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;

import java.util.ArrayList;
import java.util.List;

public class CreateChannelModel {
    /**
     * Null until the first getInstance() or clear() call.
     */
    private static CreateChannelModel uniqInstance;
    private String channelType, channelName, channelDescription;
    /**
     * These lists are static, so every construction replaces them for all instances, including
     * ones obtained before a clear().
     */
    private static List<String> channelMatchTags, channelDaysWorking;
    private List<String> moreChannelDetailsTags, qualificationList;
    private static List<Country> channelCountryTags;
    private static List<City> channelCityTags;
    private List<DaysWorking> daysWorkingList;
    private List<ConfigDataModel> configDataModelList;
    private static List<PaymentPackage> paymentPackageList;
    /**
     * The age range starts at 14 to 15 until set; paymentMethod and channelIntType start at 0.
     */
    private int ageFrom = 14, ageUpto = 15, paymentMethod,channelIntType;
    private String workingTime,workingSince,channelAddress,channelLocation,channelContactNo,channelContactPerson,
        channelMapCoordinates,channelWebsite, channelProfileImage, channelTimelineImage,channelBankName,channelBankAccountNo,
        channelBranchAddress,channelBankCountry,channelSwiftCode,channelMapLocation,channelIBANNo;
    /**
     * Private, so new instances come only from getInstance() and clear(); each one allocates fresh
     * empty static lists.
     */
    private CreateChannelModel(){
        channelMatchTags = new ArrayList<>();
        channelDaysWorking = new ArrayList<>();
        channelCountryTags = new ArrayList<>();
        channelCityTags = new ArrayList<>();
        paymentPackageList = new ArrayList<>();
    }

    /**
     * Swaps in a new instance. An old reference keeps its non-static fields, but its getters for
     * the static lists now return the new empty lists, so callers should fetch getInstance() again
     * after clearing.
     */
    public static void clear(){
        uniqInstance = new CreateChannelModel();
    }

    public static CreateChannelModel getInstance(){
        if(uniqInstance == null){
            uniqInstance = new CreateChannelModel();
        }
        return uniqInstance;
    }

    /**
     * Returns the live list, so items added through it directly skip the duplicate check in
     * addPaymentPackage.
     */
    public List<PaymentPackage> getPaymentPackageList() {
        return paymentPackageList;
    }

    /**
     * A package counts as a duplicate when either its plan amount or its plan name matches an
     * existing one ignoring case. With {Gold, "10"} stored, adding {Silver, "10"} returns false
     * and leaves the list unchanged.
     */
    public boolean addPaymentPackage(PaymentPackage pp){
        if(paymentPackageList!=null) {
            if (!containsCaseInsensitivePackageModel(paymentPackageList, pp)) {
                return paymentPackageList.add(pp);
            }
        }
        return false;
    }

    /**
     * The presence check matches by name or amount, but the removal itself uses the list's
     * equals-based remove, so the result depends on PaymentPackage equality.
     */
    public boolean removePaymentPackage(PaymentPackage pp){
        if(paymentPackageList!=null) {
            if (containsCaseInsensitivePackageModel(paymentPackageList, pp)) {
                return paymentPackageList.remove(pp);
            }
        }
        return false;
    }

    public List<String> getChannelDaysWorking() {
        return channelDaysWorking;
    }

    public boolean addDaysWorking(String qualification){
        if(channelDaysWorking!=null) {
            if (!containsCaseInsensitive(channelDaysWorking, qualification)) {
                return channelDaysWorking.add(qualification);
            }
        }
        return false;
    }

    public boolean removeDaysWorking(String qualification){
        if(channelDaysWorking!=null) {
            if (containsCaseInsensitive(channelDaysWorking, qualification)) {
                return channelDaysWorking.remove(qualification);
            }
        }
        return false;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public List<String> getChannelMatchTags() {
        return channelMatchTags;
    }

    /**
     * With "Music" stored, adding "music" returns false and nothing is added.
     */
    public boolean addMatchTag(String tag){
        if(channelMatchTags!=null) {
            if (!containsCaseInsensitive(channelMatchTags, tag)) {
                return channelMatchTags.add(tag);
            }
        }
        return false;
    }

    public boolean removeMatchTag(String tag){
        if(channelMatchTags!=null) {
            if (containsCaseInsensitive(channelMatchTags, tag)) {
                return channelMatchTags.remove(tag);
            }
        }
        return false;
    }

    public List<Country> getChannelCountryTags() {
        return channelCountryTags;
    }

    /**
     * Countries are compared only by name, ignoring case.
     */
    public boolean addCountryTag(Country url){
        if(channelCountryTags!=null) {
            if (!containsCaseInsensitiveCountryModel(channelCountryTags, url)) {
                return channelCountryTags.add(url);
            }
        }
        return false;
    }

    /**
     * Removes the first stored Country whose name matches ignoring case, not the argument object.
     * With "France" stored, passing a Country named "france" removes the stored entry and returns
     * true.
     */
    public boolean removeCountryTag(Country country){
        if(channelCountryTags!=null) {
            if (containsCaseInsensitiveCountryModel(channelCountryTags, country)) {
                for (Country me : channelCountryTags) {
                    if (me.getName().equalsIgnoreCase(country.getName())) {
                        return channelCountryTags.remove(me);
                    }
                }
            }
        }
        return false;
    }

    public List<City> getChannelCityTags() {
        return channelCityTags;
    }

    /**
     * Cities follow the same name-only, case-ignoring rule as countries.
     */
    public boolean addCityTag(City url){
        if(channelCityTags!=null) {
            if (!containsCaseInsensitiveCityModel(channelCityTags, url)) {
                return channelCityTags.add(url);
            }
        }
        return false;
    }

    /**
     * Scans for the stored City whose name matches ignoring case and removes that element, so the
     * argument need not be the same object.
     */
    public boolean removeCityTag(City url){
        if(channelCityTags!=null) {
            if (containsCaseInsensitiveCityModel(channelCityTags, url)) {
                for (City me : channelCityTags) {
                    if (me.getName().equalsIgnoreCase(url.getName())) {
                        return channelCityTags.remove(me);
                    }
                }
            }
        }
        return false;
    }

    public int getAgeFrom() {
        return ageFrom;
    }

    public void setAgeFrom(int ageFrom) {
        this.ageFrom = ageFrom;
    }

    public int getAgeUpto() {
        return ageUpto;
    }

    public void setAgeUpto(int ageUpto) {
        this.ageUpto = ageUpto;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Null until set, unlike the static lists, which start empty.
     */
    public List<String> getMoreChannelDetailsTags() {
        return moreChannelDetailsTags;
    }

    public void setMoreChannelDetailsTags(List<String> moreChannelDetailsTags) {
        this.moreChannelDetailsTags = moreChannelDetailsTags;
    }

    public List<String> getQualificationList() {
        return qualificationList;
    }

    public void setQualificationList(List<String> qualificationList) {
        this.qualificationList = qualificationList;
    }

    public List<DaysWorking> getDaysWorkingList() {
        return daysWorkingList;
    }

    public void setDaysWorkingList(List<DaysWorking> daysWorkingList) {
        this.daysWorkingList = daysWorkingList;
    }

    public List<ConfigDataModel> getConfigDataModelList() {
        return configDataModelList;
    }

    public void setConfigDataModelList(List<ConfigDataModel> configDataModelList) {
        this.configDataModelList = configDataModelList;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(String workingTime) {
        this.workingTime = workingTime;
    }

    public String getWorkingSince() {
        return workingSince;
    }

    public void setWorkingSince(String workingSince) {
        this.workingSince = workingSince;
    }

    public int getChannelIntType() {
        return channelIntType;
    }

    public void setChannelIntType(int channelIntType) {
        this.channelIntType = channelIntType;
    }

    /**
     * Linear scan over the list; an empty list always yields false, so the first add always
     * succeeds.
     */
    private boolean containsCaseInsensitive(List<String> strings, String s){
        for(String cs : strings){
            if(cs.equalsIgnoreCase(s)){
                return true;
            }
        }
        return false;
    }

    private boolean containsCaseInsensitiveCountryModel(List<Country> strings, Country s){
        for(Country cs : strings){
            if(cs.getName().equalsIgnoreCase(s.getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Either field matching is enough for a match, so two different plans with the same amount
     * still collide.
     */
    private boolean containsCaseInsensitivePackageModel(List<PaymentPackage> strings, PaymentPackage s){
        for(PaymentPackage cs : strings){
            if(cs.getPlanAmount().equalsIgnoreCase(s.getPlanAmount()) ||cs.getPlanName().equalsIgnoreCase(s.getPlanName())){
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors the country check, comparing only names and ignoring case.
     */
    private boolean containsCaseInsensitiveCityModel(List<City> strings, City s){
        for(City cs : strings){
            if(cs.getName().equalsIgnoreCase(s.getName())){
                return true;
            }
        }
        return false;
    }

    public String getChannelAddress() {
        return channelAddress;
    }

    public void setChannelAddress(String channelAddress) {
        this.channelAddress = channelAddress;
    }

    public String getChannelLocation() {
        return channelLocation;
    }

    public void setChannelLocation(String channelLocation) {
        this.channelLocation = channelLocation;
    }

    public String getChannelContactNo() {
        return channelContactNo;
    }

    public void setChannelContactNo(String channelContactNo) {
        this.channelContactNo = channelContactNo;
    }

    public String getChannelContactPerson() {
        return channelContactPerson;
    }

    public void setChannelContactPerson(String channelContactPerson) {
        this.channelContactPerson = channelContactPerson;
    }

    public String getChannelMapCoordinates() {
        return channelMapCoordinates;
    }

    public void setChannelMapCoordinates(String channelMapCoordinates) {
        this.channelMapCoordinates = channelMapCoordinates;
    }

    public String getChannelWebsite() {
        return channelWebsite;
    }

    public void setChannelWebsite(String channelWebsite) {
        this.channelWebsite = channelWebsite;
    }

    public String getChannelProfileImage() {
        return channelProfileImage;
    }

    public void setChannelProfileImage(String channelProfileImage) {
        this.channelProfileImage = channelProfileImage;
    }

    public String getChannelTimelineImage() {
        return channelTimelineImage;
    }

    public void setChannelTimelineImage(String channelTimelineImage) {
        this.channelTimelineImage = channelTimelineImage;
    }

    public String getChannelBankName() {
        return channelBankName;
    }

    public void setChannelBankName(String channelBankName) {
        this.channelBankName = channelBankName;
    }

    public String getChannelBankAccountNo() {
        return channelBankAccountNo;
    }

    public void setChannelBankAccountNo(String channelBankAccountNo) {
        this.channelBankAccountNo = channelBankAccountNo;
    }

    public String getChannelBranchAddress() {
        return channelBranchAddress;
    }

    public void setChannelBranchAddress(String channelBranchAddress) {
        this.channelBranchAddress = channelBranchAddress;
    }

    public String getChannelBankCountry() {
        return channelBankCountry;
    }

    public void setChannelBankCountry(String channelBankCountry) {
        this.channelBankCountry = channelBankCountry;
    }

    public String getChannelSwiftCode() {
        return channelSwiftCode;
    }

    public void setChannelSwiftCode(String channelSwiftCode) {
        this.channelSwiftCode = channelSwiftCode;
    }

    public String getChannelMapLocation() {
        return channelMapLocation;
    }

    public void setChannelMapLocation(String channelMapLocation) {
        this.channelMapLocation = channelMapLocation;
    }

    public String getChannelIBANNo() {
        return channelIBANNo;
    }

    public void setChannelIBANNo(String channelIBANNo) {
        this.channelIBANNo = channelIBANNo;
    }

    /**
     * Empties the shared static list in place, so any reference to it obtained earlier also sees
     * it empty.
     */
    public void clearPaymentPackageList(){
        paymentPackageList.clear();
    }

    /**
     * Always the fixed value "android", whatever was set on the model.
     */
    public String getDeviceType(){
        return "android";
    }
}
