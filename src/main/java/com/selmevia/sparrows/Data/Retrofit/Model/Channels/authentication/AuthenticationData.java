/*
 * Describes one channel record used for authentication, which Gson maps from snake_case JSON keys
 * and which can pass between Android components as a Parcelable. Gson fills fields by their
 * annotated names, the long constructor builds an instance in code, and the Parcel constructor and
 * writeToParcel rebuild it field by field in one fixed order. Not every field crosses a Parcel:
 * countries, cities, createdAt and updatedAt are neither written nor read, so an unparcelled copy
 * has them null. categoryId and categoryName do travel through the Parcel, but the long
 * constructor does not set them.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthenticationData implements Parcelable {

    /**
     * Every int field here reads as 0 when its key is absent from the JSON, and that cannot be
     * told apart from a real 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("channel_type")
    @Expose
    private int channelType;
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
    /**
     * The element type is Object, so Gson fills the list with whatever the JSON holds: strings,
     * numbers as Double, or objects as maps. Callers must cast each element, and the list stays
     * null if the key is absent.
     */
    @SerializedName("countries")
    @Expose
    private List<Object> countries = null;
    /**
     * Uses the same loose typing as countries, and is also not carried through a Parcel.
     */
    @SerializedName("cities")
    @Expose
    private List<Object> cities = null;
    /**
     * ageFrom and ageUpto are independent ints, and nothing here keeps ageFrom at or below
     * ageUpto.
     */
    @SerializedName("age_from")
    @Expose
    private int ageFrom;
    @SerializedName("age_upto")
    @Expose
    private int ageUpto;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("payment_status")
    @Expose
    private int paymentStatus;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * createdAt and updatedAt are nested objects, while authenticationUpdatedAt is kept as a raw
     * string.
     */
    @SerializedName("created_at")
    @Expose
    private AuthenticationCreatedAt createdAt;
    @SerializedName("updated_at")
    @Expose
    private AuthenticationUpdatedAt updatedAt;
    @SerializedName("ownership_type")
    @Expose
    private String ownershipType;
    @SerializedName("verification_address")
    @Expose
    private String verificationAddress;
    @SerializedName("verification_documents")
    @Expose
    private String verificationDocuments;
    @SerializedName("verification_mobile_country_code")
    @Expose
    private String verificationMobileCountryCode;
    @SerializedName("verification_mobile")
    @Expose
    private String verificationMobile;
    @SerializedName("verification_user_id")
    @Expose
    private int verificationUserId;
    @SerializedName("verification_status")
    @Expose
    private String verificationStatus;
    @SerializedName("verification_paasport_num")
    @Expose
    private String verificationPaasportNum;
    @SerializedName("verification_license_num")
    @Expose
    private String verificationLicenseNum;
    @SerializedName("reject_or_revert_reason")
    @Expose
    private String rejectOrRevertReason;

    @SerializedName("verification_requester_name")
    @Expose
    private String verificationRequesterName;
    @SerializedName("authentication_updated_at")
    @Expose
    private String authenticationUpdatedAt;
    /**
     * This is a primitive boolean, so an absent is_admin key reads as false. Gson maps the key
     * through the field annotation, not through the getIsAdmin getter.
     */
    @SerializedName("is_admin")
    @Expose
    private boolean isAdmin;
    @SerializedName("is_member")
    @Expose
    private boolean isMember;

    /**
     * Gson fills categoryId and categoryName, and both travel through a Parcel, but they are not
     * parameters of the long constructor. Code that uses that constructor must call their setters.
     */
    @SerializedName("category_id")
    @Expose
    private int categoryId;

    /**
     * The field name differs from its JSON key category, and only this annotation ties the two
     * together.
     */
    @SerializedName("category")
    @Expose
    private String categoryName;

    /**
     * Sets every field except categoryId and categoryName, which stay 0 and null until they are
     * set. Lists and nested objects are stored by reference, not copied.
     */
    public AuthenticationData(int id, String channelName, int userId, String description, int channelType, String profilePic, String profilePicThumb, String timelinePic, String timelinePicThumb, int paymentMethod, List<Object> countries, List<Object> cities, int ageFrom, int ageUpto, String tags, int paymentStatus, int status, AuthenticationCreatedAt createdAt, AuthenticationUpdatedAt updatedAt, String ownershipType, String verificationAddress, String verificationDocuments, String verificationMobileCountryCode, String verificationMobile, int verificationUserId, String verificationStatus, String verificationPaasportNum, String verificationLicenseNum, String rejectOrRevertReason, String verificationRequesterName, String authenticationUpdatedAt, boolean isAdmin, boolean isMember) {
        this.id = id;
        this.channelName = channelName;
        this.userId = userId;
        this.description = description;
        this.channelType = channelType;
        this.profilePic = profilePic;
        this.profilePicThumb = profilePicThumb;
        this.timelinePic = timelinePic;
        this.timelinePicThumb = timelinePicThumb;
        this.paymentMethod = paymentMethod;
        this.countries = countries;
        this.cities = cities;
        this.ageFrom = ageFrom;
        this.ageUpto = ageUpto;
        this.tags = tags;
        this.paymentStatus = paymentStatus;
        this.status = status;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.ownershipType = ownershipType;
        this.verificationAddress = verificationAddress;
        this.verificationDocuments = verificationDocuments;
        this.verificationMobileCountryCode = verificationMobileCountryCode;
        this.verificationMobile = verificationMobile;
        this.verificationUserId = verificationUserId;
        this.verificationStatus = verificationStatus;
        this.verificationPaasportNum = verificationPaasportNum;
        this.verificationLicenseNum = verificationLicenseNum;
        this.rejectOrRevertReason = rejectOrRevertReason;
        this.verificationRequesterName = verificationRequesterName;
        this.authenticationUpdatedAt = authenticationUpdatedAt;
        this.isAdmin = isAdmin;
        this.isMember = isMember;
    }

    // Read order must match writeToParcel
    protected AuthenticationData(Parcel in) {
        // Parcel values carry no names. Swapping two reads of the same kind, such as ageFrom and
        // ageUpto, would silently exchange their values, and a mismatch of kinds misaligns every
        // later read.
        id = in.readInt();
        // readString returns null wherever writeToParcel wrote null, so a null string such as an
        // absent description comes through the round trip as null.
        channelName = in.readString();
        userId = in.readInt();
        description = in.readString();
        channelType = in.readInt();
        profilePic = in.readString();
        profilePicThumb = in.readString();
        timelinePic = in.readString();
        timelinePicThumb = in.readString();
        paymentMethod = in.readInt();
        // Reading goes straight from paymentMethod to ageFrom. countries and cities are not in the
        // Parcel and keep their null initializers, and createdAt and updatedAt are never read
        // either.
        ageFrom = in.readInt();
        ageUpto = in.readInt();
        tags = in.readString();
        paymentStatus = in.readInt();
        status = in.readInt();
        // categoryId and categoryName sit between status and ownershipType both here and in
        // writeToParcel, so moving one read means moving the matching write.
        categoryId = in.readInt();
        categoryName = in.readString();
        ownershipType = in.readString();
        verificationAddress = in.readString();
        verificationDocuments = in.readString();
        verificationMobileCountryCode = in.readString();
        verificationMobile = in.readString();
        verificationUserId = in.readInt();
        verificationStatus = in.readString();
        verificationPaasportNum = in.readString();
        verificationLicenseNum = in.readString();
        rejectOrRevertReason = in.readString();
        verificationRequesterName = in.readString();
        authenticationUpdatedAt = in.readString();
        // Each boolean comes back from one byte, and any nonzero byte reads as true.
        isAdmin = in.readByte() != 0;
        isMember = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of
     * nulls for typed array reads.
     */
    public static final Creator<AuthenticationData> CREATOR = new Creator<AuthenticationData>() {
        @Override
        public AuthenticationData createFromParcel(Parcel in) {
            return new AuthenticationData(in);
        }

        @Override
        public AuthenticationData[] newArray(int size) {
            return new AuthenticationData[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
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

    public void setTimelinePic(String timelinePic) {
        this.timelinePic = timelinePic;
    }

    public String getTimelinePicThumb() {
        return timelinePicThumb;
    }

    public void setTimelinePicThumb(String timelinePicThumb) {
        this.timelinePicThumb = timelinePicThumb;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object. On an
     * unparcelled copy it returns null.
     */
    public List<Object> getCountries() {
        return countries;
    }

    public void setCountries(List<Object> countries) {
        this.countries = countries;
    }

    public List<Object> getCities() {
        return cities;
    }

    public void setCities(List<Object> cities) {
        this.cities = cities;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null on an instance rebuilt from a Parcel, because createdAt is not parcelled.
     */
    public AuthenticationCreatedAt getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(AuthenticationCreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public AuthenticationUpdatedAt getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(AuthenticationUpdatedAt updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public String getVerificationAddress() {
        return verificationAddress;
    }

    public void setVerificationAddress(String verificationAddress) {
        this.verificationAddress = verificationAddress;
    }

    public String getVerificationDocuments() {
        return verificationDocuments;
    }

    public void setVerificationDocuments(String verificationDocuments) {
        this.verificationDocuments = verificationDocuments;
    }

    public String getVerificationMobileCountryCode() {
        return verificationMobileCountryCode;
    }

    public void setVerificationMobileCountryCode(String verificationMobileCountryCode) {
        this.verificationMobileCountryCode = verificationMobileCountryCode;
    }

    public String getVerificationMobile() {
        return verificationMobile;
    }

    public void setVerificationMobile(String verificationMobile) {
        this.verificationMobile = verificationMobile;
    }

    public int getVerificationUserId() {
        return verificationUserId;
    }

    public void setVerificationUserId(int verificationUserId) {
        this.verificationUserId = verificationUserId;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getVerificationPaasportNum() {
        return verificationPaasportNum;
    }

    public void setVerificationPaasportNum(String verificationPaasportNum) {
        this.verificationPaasportNum = verificationPaasportNum;
    }

    public String getVerificationLicenseNum() {
        return verificationLicenseNum;
    }

    public void setVerificationLicenseNum(String verificationLicenseNum) {
        this.verificationLicenseNum = verificationLicenseNum;
    }

    public String getRejectOrRevertReason() {
        return rejectOrRevertReason;
    }

    public void setRejectOrRevertReason(String rejectOrRevertReason) {
        this.rejectOrRevertReason = rejectOrRevertReason;
    }

    public String getVerificationRequesterName() {
        return verificationRequesterName;
    }

    public void setVerificationRequesterName(String verificationRequesterName) {
        this.verificationRequesterName = verificationRequesterName;
    }

    public String getAuthenticationUpdatedAt() {
        return authenticationUpdatedAt;
    }

    public void setAuthenticationUpdatedAt(String authenticationUpdatedAt) {
        this.authenticationUpdatedAt = authenticationUpdatedAt;
    }

    /**
     * Named getIsAdmin rather than isAdmin. Gson ignores getters, so renaming it affects only Java
     * callers.
     */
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

    @Override
    public int describeContents() {
        // Zero tells Android that the Parcel holds no file descriptors, and none of the written
        // fields is one.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads: ints and strings per field,
        // then isAdmin and isMember as the last two bytes. Adding a field means inserting its
        // write here and its read at the same position there.
        dest.writeInt(id);
        // writeString accepts null, so absent strings need no guard before being written.
        dest.writeString(channelName);
        dest.writeInt(userId);
        dest.writeString(description);
        dest.writeInt(channelType);
        dest.writeString(profilePic);
        dest.writeString(profilePicThumb);
        dest.writeString(timelinePic);
        dest.writeString(timelinePicThumb);
        dest.writeInt(paymentMethod);
        dest.writeInt(ageFrom);
        dest.writeInt(ageUpto);
        dest.writeString(tags);
        dest.writeInt(paymentStatus);
        dest.writeInt(status);
        // categoryId and categoryName come right after status, matching the read order.
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeString(ownershipType);
        dest.writeString(verificationAddress);
        dest.writeString(verificationDocuments);
        dest.writeString(verificationMobileCountryCode);
        dest.writeString(verificationMobile);
        dest.writeInt(verificationUserId);
        dest.writeString(verificationStatus);
        dest.writeString(verificationPaasportNum);
        dest.writeString(verificationLicenseNum);
        dest.writeString(rejectOrRevertReason);
        dest.writeString(verificationRequesterName);
        dest.writeString(authenticationUpdatedAt);
        // Each boolean takes one byte, 1 for true and 0 for false, which matches the nonzero test
        // on read.
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeByte((byte) (isMember ? 1 : 0));
    }


    /**
     * categoryId is 0 when the JSON omits category_id or when the long constructor was used
     * without calling the setter.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
