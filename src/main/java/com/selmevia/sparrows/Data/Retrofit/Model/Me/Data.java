/*
 * Carries one user profile in two directions. Gson fills the private fields from JSON through the
 * @SerializedName keys, and the Parcelable methods copy every field into and out of an Android
 * Parcel so the profile can move between screens. The setters let screens change a parsed profile
 * after a user action, for example through setBlocked, setMuted or setFollowing. writeToParcel and
 * the Parcel constructor must keep the same field order and encodings, because a Parcel stores no
 * field names. Primitive fields fall back to 0 or false when a key is missing from the JSON, while
 * boxed and String fields stay null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as returned by users/{id} (inside MeResults) and by the common users list
 * (inside VROUser). Keys shared with LoggedUser use the same names. Parcelable because the profile
 * is handed to the edit screen in a Bundle.
 */
public class Data implements Parcelable {

    /**
     * The id is kept as a String, unlike Comment, whose ids are Integer, so ids from the two
     * models need converting before they are compared.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_type")
    @Expose
    private String userType;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("mobile_country_code")
    @Expose
    private String mobileCountryCode;
    @SerializedName("reg_type")
    @Expose
    private String regType;
    /**
     * The verification flags are Strings, not booleans, so callers read them by comparing text
     * rather than by a truth test; a missing key leaves them null.
     */
    @SerializedName("is_mobile_verified")
    @Expose
    private String isMobileVerified;
    @SerializedName("is_email_verified")
    @Expose
    private String isEmailVerified;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;
    @SerializedName("admin_authentication_remarks")
    @Expose
    private String adminAuthenticationRemarks;
    /**
     * The four counters are boxed Integer, so a missing key leaves null instead of 0 and callers
     * must check for null before unboxing.
     */
    @SerializedName("username_purchased")
    @Expose
    private Integer usernamePurchased;
    @SerializedName("posts_count")
    @Expose
    private Integer postsCount;
    /**
     * followerCount and followingCount have no setters, so only Gson and the Parcel constructor
     * assign them.
     */
    @SerializedName("follower_count")
    @Expose
    private Integer followerCount;
    @SerializedName("following_count")
    @Expose
    private Integer followingCount;
    /**
     * 1 when the viewer has blocked this user, 0 otherwise.
     */
    @SerializedName("is_user_blocked")
    @Expose
    private int isUserBlocked;
    /**
     * The relationship flags are primitive booleans: a missing key reads as false, so an absent
     * "is_following" cannot be told apart from an explicit false.
     */
    @SerializedName("is_muted")
    @Expose
    private boolean muted;
    @SerializedName("is_following")
    @Expose
    private boolean following;
    @SerializedName("is_follower")
    @Expose
    private boolean follower;
    @SerializedName("is_reported")
    @Expose
    private boolean reported;
    /**
     * No setter exists for this flag; it changes only through Gson or the Parcel constructor.
     */
    @SerializedName("have_vro_account")
    @Expose
    private boolean haveVroAccount;
    /**
     * The media URLs, remarks and authentication code below are read-only here: each has a getter
     * but no setter.
     */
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
    @SerializedName("authentication_code")
    @Expose
    private String authenticationCode;

    /**
     * Gson uses this no-argument constructor when it is present. Code can also build an empty
     * profile here and fill it through the setters; every String and Integer then starts null, the
     * int starts at 0 and every boolean starts false.
     */
    public Data() {
    }

    /**
     * Stores the blocked flag in the numeric form the server uses: 1 for blocked, 0 otherwise.
     */
    public void setBlocked(boolean blocked) {
        // This is the only setter for isUserBlocked. For example, setBlocked(true) makes
        // getIsUserBlocked() return 1 and setBlocked(false) makes it return 0, and the value then
        // travels through the parcel as a plain int.
        this.isUserBlocked = blocked ? 1 : 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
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

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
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

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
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

    public Integer getUsernamePurchased() {
        return usernamePurchased;
    }

    public void setUsernamePurchased(Integer usernamePurchased) {
        this.usernamePurchased = usernamePurchased;
    }

    public Integer getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(Integer postsCount) {
        this.postsCount = postsCount;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    /**
     * Returns the raw int rather than a boolean, so callers test it against 1 or 0; whatever
     * integer Gson parsed comes back unchanged until setBlocked overwrites it.
     */
    public int getIsUserBlocked() {
        return isUserBlocked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollower() {
        return follower;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isHaveVroAccount() {
        return haveVroAccount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlThumb() {
        return imageUrlThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlThumb() {
        return videoUrlThumb;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    /**
     * Rebuilds a profile from a Parcel filled by writeToParcel, reading the same 34 values in the
     * same order. One misplaced read would hand every later field the wrong value.
     */
    protected Data(Parcel in) {
        id = in.readString();
        fullName = in.readString();
        userName = in.readString();
        userType = in.readString();
        gender = in.readString();
        dob = in.readString();
        location = in.readString();
        timezone = in.readString();
        nationality = in.readString();
        email = in.readString();
        mobile = in.readString();
        mobileCountryCode = in.readString();
        regType = in.readString();
        isMobileVerified = in.readString();
        isEmailVerified = in.readString();
        userProfilePic = in.readString();
        userAuthenticationStatus = in.readString();
        adminAuthenticationRemarks = in.readString();
        // readValue pairs with writeValue, which stores a type tag before the number, so a null
        // counter comes back as null instead of 0.
        usernamePurchased = (Integer) in.readValue(Integer.class.getClassLoader());
        postsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        followerCount = (Integer) in.readValue(Integer.class.getClassLoader());
        followingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read as a plain int with no tag, matching writeInt on the writing side.
        isUserBlocked = in.readInt();
        // Each boolean was written as one byte, 1 or 0; any non-zero byte reads back as true.
        muted = in.readByte() != 0;
        following = in.readByte() != 0;
        follower = in.readByte() != 0;
        reported = in.readByte() != 0;
        haveVroAccount = in.readByte() != 0;
        // The last six Strings follow the booleans here exactly as they do in writeToParcel.
        imageUrl = in.readString();
        imageUrlThumb = in.readString();
        videoUrl = in.readString();
        videoUrlThumb = in.readString();
        remarks = in.readString();
        authenticationCode = in.readString();
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back: 18 Strings, then
     * 4 tagged Integers, one int, 5 booleans as bytes and finally 6 Strings. A new field has to go
     * in at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(userName);
        dest.writeString(userType);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(location);
        dest.writeString(timezone);
        dest.writeString(nationality);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(mobileCountryCode);
        dest.writeString(regType);
        dest.writeString(isMobileVerified);
        dest.writeString(isEmailVerified);
        dest.writeString(userProfilePic);
        dest.writeString(userAuthenticationStatus);
        dest.writeString(adminAuthenticationRemarks);
        // writeValue is used instead of writeInt because these Integers may be null, and writeInt
        // would unbox a null and throw NullPointerException.
        dest.writeValue(usernamePurchased);
        dest.writeValue(postsCount);
        dest.writeValue(followerCount);
        dest.writeValue(followingCount);
        dest.writeInt(isUserBlocked);
        // Each boolean is stored as a byte, so muted = true writes 1 and muted = false writes 0.
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeByte((byte) (follower ? 1 : 0));
        dest.writeByte((byte) (reported ? 1 : 0));
        dest.writeByte((byte) (haveVroAccount ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(imageUrlThumb);
        dest.writeString(videoUrl);
        dest.writeString(videoUrlThumb);
        dest.writeString(remarks);
        dest.writeString(authenticationCode);
    }

    /**
     * Returns 0 because the parcel holds only Strings and numbers, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel a Data, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is the only place the read order is
            // defined.
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            // Allocates a typed array of the given length for Parcel code that unpacks arrays of
            // Data; its slots start null.
            return new Data[size];
        }
    };
}
