/*
 * Describes one channel member as read from JSON (ids, name, picture links, role and
 * authentication status) and lets it travel between Android components as a Parcelable. Gson fills
 * all seven fields, but writeToParcel and the private constructor carry only the four strings, in
 * the same order. CREATOR rebuilds instances from a parcel.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.members;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Members implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("profile_pic_thumb")
    @Expose
    private String profilePicThumb;
    @SerializedName("channel_member_role")
    @Expose
    private Integer channelMemberRole;
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;


    /**
     * Reads the strings in exactly the order writeToParcel wrote them; userId, channelId and
     * channelMemberRole are not read, so they stay null here.
     */
    private Members(Parcel parcel) {
        fullName = parcel.readString();
        userProfilePic = parcel.readString();
        profilePicThumb = parcel.readString();
        userAuthenticationStatus = parcel.readString();
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getProfilePicThumb() {
        return profilePicThumb;
    }

    public void setProfilePicThumb(String profilePicThumb) {
        this.profilePicThumb = profilePicThumb;
    }

    public Integer getChannelMemberRole() {
        return channelMemberRole;
    }

    public void setChannelMemberRole(Integer channelMemberRole) {
        this.channelMemberRole = channelMemberRole;
    }

    public String getUserAuthenticationStatus() {
        return userAuthenticationStatus;
    }

    public void setUserAuthenticationStatus(String userAuthenticationStatus) {
        this.userAuthenticationStatus = userAuthenticationStatus;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order matters: a field added or moved here must be added or moved at the same place in
        // the Parcel constructor, or every later read gets the wrong value.
        parcel.writeString(fullName);
        parcel.writeString(userProfilePic);
        parcel.writeString(profilePicThumb);
        parcel.writeString(userAuthenticationStatus);
    }


    /**
     * Android looks up this public static field by name to unmarshal Members from a parcel.
     */
    public static final Creator<Members> CREATOR = new Creator<Members>() {
        @Override
        public Members createFromParcel(Parcel p) {
            return new Members(p);
        }

        @Override
        public Members[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new Members[size];
        }
    };
}
