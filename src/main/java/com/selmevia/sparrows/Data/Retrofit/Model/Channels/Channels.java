/*
 * Carries one channel as Gson reads it from JSON, with each field bound to the key named in its
 * SerializedName, and as the app fills it from cached rows through the setters. Getters hand back
 * the stored values and references unchanged, with no conversion or defaults of their own. A
 * missing or null key leaves primitive fields at 0 or false and object fields at null. Fields
 * without a setter therefore keep those defaults on any instance the app builds itself.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.City;
import com.selmevia.sparrows.Data.Retrofit.Model.Channels.citytags.Country;

import java.util.List;

/**
 * One channel or charity as the server sends it (channel/{id}, charity lists, my channels,
 * featured channels). The app also builds instances itself from cached rows with the setters. Ids,
 * payment method and payment status are numbers; verification_status and category_id are strings;
 * is_admin and is_member are booleans.
 */
public class Channels {

    /**
     * Primitive, so a missing or null id reads as 0, the same as a real id of 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * No setter exists, so an instance built from cached rows returns 0 here.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Kept as a String even though it holds an id, so comparing it with an int needs a parse or
     * String.valueOf.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("channel_type")
    @Expose
    private String channelType;
    @SerializedName("field_set")
    @Expose
    private String fieldSet;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("profile_pic_thumb")
    @Expose
    private String profilePicThumb;
    @SerializedName("timeline_pic")
    @Expose
    private String timelinePic;
    @SerializedName("timeline_pic_thumb")
    @Expose
    private String timelinePicThumb;
    @SerializedName("payment_method")
    @Expose
    private int paymentMethod;
    @SerializedName("payment_status")
    @Expose
    private int paymentStatus;
    /**
     * A missing key gives false, which cannot be told apart from a user who is not an admin.
     */
    @SerializedName("is_admin")
    @Expose
    private boolean isAdmin;
    @SerializedName("is_member")
    @Expose
    private boolean isMember;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("verification_status")
    @Expose
    private String verificationStatus;
    @SerializedName("ownership_type")
    @Expose
    private String ownershipType;
    @SerializedName("verification_address")
    @Expose
    private String verificationAddress;
    @SerializedName("verification_documents")
    @Expose
    private String verificationDocuments;
    @SerializedName("verification_mobile")
    @Expose
    private String verificationMobile;
    /**
     * The key is matched character for character, so correcting its spelling here would stop the
     * value being read from the server's JSON.
     */
    @SerializedName("verification_paasport_num")
    @Expose
    private String verificationPaasportNum;
    @SerializedName("reject_or_revert_reason")
    @Expose
    private String rejectOrRevertReason;
    /**
     * A single String, unlike country_tags and city_tags, which arrive as lists of objects.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    /**
     * Both age bounds fall back to 0 when absent; a 0 therefore does not show whether the server
     * sent a limit.
     */
    @SerializedName("age_from")
    @Expose
    private int ageFrom;
    @SerializedName("age_upto")
    @Expose
    private int ageUpto;
    /**
     * Boxed, unlike the other numbers, so an absent count stays null instead of becoming 0.
     */
    @SerializedName("member_count")
    @Expose
    private Integer memberCount;
    @SerializedName("image_count")
    @Expose
    private Integer imageCount;
    @SerializedName("video_count")
    @Expose
    private Integer videoCount;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Nested object that stays null when the server omits it, so callers must check before reading
     * its fields.
     */
    @SerializedName("attributes")
    @Expose
    private Attributes attributes;
    /**
     * Gson fills this with a new list; with no setter, the list stays null on instances the app
     * builds itself.
     */
    @SerializedName("country_tags")
    @Expose
    private List<Country> countryTags;
    @SerializedName("city_tags")
    @Expose
    private List<City> cityTags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getFieldSet() {
        return fieldSet;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public void setProfilePicThumb(String profilePicThumb) {
        this.profilePicThumb = profilePicThumb;
    }

    public String getTimelinePic() {
        return timelinePic;
    }

    public String getTimelinePicThumb() {
        return timelinePicThumb;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    public int getStatus() {
        return status;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getVerificationAddress() {
        return verificationAddress;
    }

    public String getVerificationDocuments() {
        return verificationDocuments;
    }

    public String getVerificationMobile() {
        return verificationMobile;
    }

    public String getVerificationPaasportNum() {
        return verificationPaasportNum;
    }

    public String getRejectOrRevertReason() {
        return rejectOrRevertReason;
    }

    public String getTags() {
        return tags;
    }

    public int getAgeFrom() {
        return ageFrom;
    }

    public int getAgeUpto() {
        return ageUpto;
    }

    /**
     * Unboxing this into an int throws NullPointerException when member_count was absent.
     */
    public Integer getMemberCount() {
        return memberCount;
    }

    public Integer getImageCount() {
        return imageCount;
    }

    public Integer getVideoCount() {
        return videoCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Returns the stored list itself, so changes made through it change this channel, and null
     * when the key was absent.
     */
    public List<Country> getCountryTags() {
        return countryTags;
    }

    public List<City> getCityTags() {
        return cityTags;
    }
}
