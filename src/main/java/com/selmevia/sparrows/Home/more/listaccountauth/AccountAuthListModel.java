/*
 * Gson fills the model from one JSON list entry, and the Parcel constructor and writeToParcel move
 * the same fields through a Parcel when the model travels in a Bundle. writeToParcel writes one
 * int and then sixteen strings, and the Parcel constructor must read them in exactly that order.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One account verification request: {"user_id", "full_name", "user_name", "email", "mobile",
 * "mobile_country_code", "location", "user_profile_pic", "authentication_status",
 * "authentication_code", "image_url", "image_url_thumb", "video_url", "video_url_thumb",
 * "remarks", "reject_or_revert_reason", "updated_at"}. Parcelable because it is handed to the
 * detail screen in a Bundle.
 */
public class AccountAuthListModel implements Parcelable {

    /**
     * A primitive int, so a missing or null "user_id" leaves 0 rather than null.
     */
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("mobile_country_code")
    @Expose
    private String mobileCountryCode;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("authentication_status")
    @Expose
    private String authenticationStatus;
    @SerializedName("authentication_code")
    @Expose
    private String authenticationCode;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("image_url_thumb")
    @Expose
    private String imageUrlThumb;
    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    @SerializedName("video_url_thumb")
    @Expose
    private String videoUrlThumb;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    @SerializedName("reject_or_revert_reason")
    @Expose
    private String rejectOrRevertReason;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * Declaring the Parcel constructor removes Java's default constructor, so this one is written
     * out; Gson uses a no-argument constructor when one exists, and code can also start from an
     * empty model.
     */
    public AccountAuthListModel() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrlThumb() {
        return imageUrlThumb;
    }

    public void setImageUrlThumb(String imageUrlThumb) {
        this.imageUrlThumb = imageUrlThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlThumb() {
        return videoUrlThumb;
    }

    public void setVideoUrlThumb(String videoUrlThumb) {
        this.videoUrlThumb = videoUrlThumb;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRejectOrRevertReason() {
        return rejectOrRevertReason;
    }

    public void setRejectOrRevertReason(String rejectOrRevertReason) {
        this.rejectOrRevertReason = rejectOrRevertReason;
    }

    /**
     * updatedAt has a getter but no setter, so only Gson or a Parcel fills it.
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Reads fields in the same order writeToParcel wrote them: userId as an int, then the sixteen
     * strings from fullName to updatedAt. A field added to one method but not the other shifts
     * every later read, so each later field would get its neighbour's value.
     */
    protected AccountAuthListModel(Parcel in) {
        userId = in.readInt();
        fullName = in.readString();
        userName = in.readString();
        email = in.readString();
        mobile = in.readString();
        mobileCountryCode = in.readString();
        location = in.readString();
        userProfilePic = in.readString();
        authenticationStatus = in.readString();
        authenticationCode = in.readString();
        imageUrl = in.readString();
        imageUrlThumb = in.readString();
        videoUrl = in.readString();
        videoUrlThumb = in.readString();
        remarks = in.readString();
        rejectOrRevertReason = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so absent JSON fields survive
        // the trip through the Parcel unchanged.
        dest.writeInt(userId);
        dest.writeString(fullName);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(mobileCountryCode);
        dest.writeString(location);
        dest.writeString(userProfilePic);
        dest.writeString(authenticationStatus);
        dest.writeString(authenticationCode);
        dest.writeString(imageUrl);
        dest.writeString(imageUrlThumb);
        dest.writeString(videoUrl);
        dest.writeString(videoUrlThumb);
        dest.writeString(remarks);
        dest.writeString(rejectOrRevertReason);
        dest.writeString(updatedAt);
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by reflection to rebuild the model from a Parcel.
     */
    public static final Creator<AccountAuthListModel> CREATOR = new Creator<AccountAuthListModel>() {
        @Override
        public AccountAuthListModel createFromParcel(Parcel in) {
            return new AccountAuthListModel(in);
        }

        // Used by the Parcel machinery to size arrays of this type.
        @Override
        public AccountAuthListModel[] newArray(int size) {
            return new AccountAuthListModel[size];
        }
    };
}
