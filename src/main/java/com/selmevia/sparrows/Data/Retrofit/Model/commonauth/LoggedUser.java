/*
 * Holds the signed-in user's profile and account record as Gson reads it from JSON, with one field
 * for each key named in a SerializedName annotation. Data flows one way: Gson fills the fields by
 * reflection, and the rest of the program reads or overwrites them through the getter and setter
 * pairs, which add no checks or conversion. Numeric values are boxed Integers, so a key that is
 * missing or sent as null leaves them null, while the three boolean account flags fall back to
 * false. Several yes/no values are kept as Strings, so callers compare text rather than numbers.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.commonauth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoggedUser {

    /**
     * Boxed, so an absent id reads as null, not 0. A caller unboxing it into an int must check for
     * null first, or the unboxing throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * parent_id is also boxed and stays null when the server omits it or sends null.
     */
    @SerializedName("parent_id")
    @Expose
    private Integer parentId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    /**
     * user_name and full_name are separate keys, and nothing here derives one from the other.
     */
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * reg_type is kept as raw text, and no set of allowed values is enforced here.
     */
    @SerializedName("reg_type")
    @Expose
    private String regType;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("xmpp_password")
    @Expose
    private String xmppPassword;
    @SerializedName("activation_code")
    @Expose
    private String activationCode;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("user_timeline_pic")
    @Expose
    private String userTimelinePic;
    @SerializedName("hobbies")
    @Expose
    private String hobbies;
    @SerializedName("interests")
    @Expose
    private String interests;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * gender arrives as a number. A quoted number such as "1" still parses into the Integer, but
     * non-numeric text makes Gson fail the whole object.
     */
    @SerializedName("gender")
    @Expose
    private Integer gender;
    /**
     * dob is kept as the raw string from the server, and no date parsing happens here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * privacy is a boxed Integer, so a missing key leaves it null rather than giving a default
     * level.
     */
    @SerializedName("privacy")
    @Expose
    private Integer privacy;
    @SerializedName("school")
    @Expose
    private String school;
    @SerializedName("college")
    @Expose
    private String college;
    @SerializedName("work")
    @Expose
    private String work;
    @SerializedName("relationship_status")
    @Expose
    private String relationshipStatus;
    /**
     * This and the other visibility settings below are plain strings; what their values mean is
     * decided by the code that reads them.
     */
    @SerializedName("user_visibility")
    @Expose
    private String userVisibility;
    @SerializedName("profile_view_category")
    @Expose
    private String profileViewCategory;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("mobile_country_code")
    @Expose
    private String mobileCountryCode;
    @SerializedName("mobile_otp")
    @Expose
    private String mobileOtp;
    /**
     * The three *_info_visibility strings are independent fields, so setting one leaves the others
     * untouched.
     */
    @SerializedName("personal_info_visibility")
    @Expose
    private String personalInfoVisibility;
    @SerializedName("location_info_visibility")
    @Expose
    private String locationInfoVisibility;
    @SerializedName("contact_info_visibility")
    @Expose
    private String contactInfoVisibility;
    @SerializedName("tag_line")
    @Expose
    private String tagLine;
    /**
     * verification_status is a boxed Integer, unlike the String-typed is_mobile_verified and
     * is_email_verified below, so the two kinds of flag are compared differently.
     */
    @SerializedName("verification_status")
    @Expose
    private Integer verificationStatus;
    /**
     * Flag held as a String. Gson reads a JSON number such as 1 as the text "1", so comparisons
     * must use the string form.
     */
    @SerializedName("is_deactive")
    @Expose
    private String isDeactive;
    /**
     * user_type stays null when the key is absent.
     */
    @SerializedName("user_type")
    @Expose
    private Integer userType;
    @SerializedName("is_mobile_verified")
    @Expose
    private String isMobileVerified;
    @SerializedName("is_email_verified")
    @Expose
    private String isEmailVerified;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Timestamps are stored as unparsed strings, exactly as the server formats them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Typed Object, so Gson chooses the Java type from the JSON value. null stays null, a string
     * becomes a String, a number becomes a Double and an object becomes a map.
     */
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;
    @SerializedName("admin_authentication_remarks")
    @Expose
    private String adminAuthenticationRemarks;
    /**
     * Primitive booleans. A missing key or a JSON null leaves false, and a JSON string is read
     * with Boolean.parseBoolean, so only "true" in any letter case yields true.
     */
    @SerializedName("have_vro_account")
    @Expose
    private boolean haveVroAccount;
    @SerializedName("have_vro_sports_account")
    @Expose
    private boolean haveVroSportsAccount;
    @SerializedName("have_sparrows_account")
    @Expose
    private boolean haveSparrowsAccount;
    @SerializedName("username_purchased")
    @Expose
    private Integer usernamePurchased;
    /**
     * The Java name timeZone maps to the lowercase key timezone.
     */
    @SerializedName("timezone")
    @Expose
    private String timeZone;
    /**
     * Unlike its neighbours, this field has package access, so classes in the same package can
     * read it directly. It is a boxed Integer, null when absent.
     */
    @SerializedName("is_default_news_active")
    @Expose
    Integer isDefaultNewsActive;
    /**
     * posts_count is null when absent, and getPostsCount returns that null as it is.
     */
    @SerializedName("posts_count")
    @Expose
    private Integer postsCount;

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Declared after its accessors. Gson maps fields by annotation, not by position, so this
     * placement has no effect on parsing.
     */
    @SerializedName("nationality")
    @Expose
    private String nationality;


    public Integer getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(Integer postsCount) {
        this.postsCount = postsCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getXmppPassword() {
        return xmppPassword;
    }

    public void setXmppPassword(String xmppPassword) {
        this.xmppPassword = xmppPassword;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getUserTimelinePic() {
        return userTimelinePic;
    }

    public void setUserTimelinePic(String userTimelinePic) {
        this.userTimelinePic = userTimelinePic;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Integer getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Integer privacy) {
        this.privacy = privacy;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getRelationshipStatus() {
        return relationshipStatus;
    }

    public void setRelationshipStatus(String relationshipStatus) {
        this.relationshipStatus = relationshipStatus;
    }

    public String getUserVisibility() {
        return userVisibility;
    }

    public void setUserVisibility(String userVisibility) {
        this.userVisibility = userVisibility;
    }

    public String getProfileViewCategory() {
        return profileViewCategory;
    }

    public void setProfileViewCategory(String profileViewCategory) {
        this.profileViewCategory = profileViewCategory;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getMobileOtp() {
        return mobileOtp;
    }

    public void setMobileOtp(String mobileOtp) {
        this.mobileOtp = mobileOtp;
    }

    public String getPersonalInfoVisibility() {
        return personalInfoVisibility;
    }

    public void setPersonalInfoVisibility(String personalInfoVisibility) {
        this.personalInfoVisibility = personalInfoVisibility;
    }

    public String getLocationInfoVisibility() {
        return locationInfoVisibility;
    }

    public void setLocationInfoVisibility(String locationInfoVisibility) {
        this.locationInfoVisibility = locationInfoVisibility;
    }

    public String getContactInfoVisibility() {
        return contactInfoVisibility;
    }

    public void setContactInfoVisibility(String contactInfoVisibility) {
        this.contactInfoVisibility = contactInfoVisibility;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public Integer getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(Integer verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getIsDeactive() {
        return isDeactive;
    }

    public void setIsDeactive(String isDeactive) {
        this.isDeactive = isDeactive;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getIsMobileVerified() {
        return isMobileVerified;
    }

    public void setIsMobileVerified(String isMobileVerified) {
        this.isMobileVerified = isMobileVerified;
    }

    public String getIsEmailVerified() {
        return isEmailVerified;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        this.isEmailVerified = isEmailVerified;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Callers must check the runtime type of the returned Object before casting it, because it
     * follows whatever type the JSON value had.
     */
    public Object getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getUserAuthenticationStatus() {
        return userAuthenticationStatus;
    }

    public void setUserAuthenticationStatus(String userAuthenticationStatus) {
        this.userAuthenticationStatus = userAuthenticationStatus;
    }

    public String getAdminAuthenticationRemarks() {
        return adminAuthenticationRemarks;
    }

    public void setAdminAuthenticationRemarks(String adminAuthenticationRemarks) {
        this.adminAuthenticationRemarks = adminAuthenticationRemarks;
    }

    /**
     * Bean-style is-prefixed getter for a primitive flag. It returns false when the response
     * lacked the key.
     */
    public boolean isHaveVroAccount() {
        return haveVroAccount;
    }

    public void setHaveVroAccount(boolean haveVroAccount) {
        this.haveVroAccount = haveVroAccount;
    }

    public boolean isHaveVroSportsAccount() {
        return haveVroSportsAccount;
    }

    public void setHaveVroSportsAccount(boolean haveVroSportsAccount) {
        this.haveVroSportsAccount = haveVroSportsAccount;
    }

    public boolean isHaveSparrowsAccount() {
        return haveSparrowsAccount;
    }

    public void setHaveSparrowsAccount(boolean haveSparrowsAccount) {
        this.haveSparrowsAccount = haveSparrowsAccount;
    }

    /**
     * Boxed value from username_purchased, null when the key is absent.
     */
    public Integer getUsernamePurchased() {
        return usernamePurchased;
    }

    public void setUsernamePurchased(Integer usernamePurchased) {
        this.usernamePurchased = usernamePurchased;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Returns the package-visible field, which is null when the server did not send
     * is_default_news_active.
     */
    public Integer getIsDefaultNewsActive() {
        return isDefaultNewsActive;
    }

    public void setIsDefaultNewsActive(Integer isDefaultNewsActive) {
        this.isDefaultNewsActive = isDefaultNewsActive;
    }
}
