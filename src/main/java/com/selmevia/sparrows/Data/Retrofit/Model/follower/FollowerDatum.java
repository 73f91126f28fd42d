/*
 * Models one user entry in a follower list, with Gson mapping each JSON key named in
 * @SerializedName onto a private field. It holds no logic; callers read and write the fields
 * through the getters and setters. The two follow flags are Boolean objects, not primitives, so a
 * missing key leaves them null.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.follower;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowerDatum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * profile_pic and user_profile_pic are separate JSON keys kept in separate fields; filling one
     * never fills the other.
     */
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;

    @SerializedName("profile_pic_thumb")
    @Expose
    private String profilePicThumb;

    /**
     * A Boolean wrapper, so it stays null when the key is absent. Unboxing the result of
     * getFollower into a boolean would then throw a NullPointerException.
     */
    @SerializedName("is_follower")
    @Expose
    private Boolean isFollower;
    /**
     * Like isFollower, this is null when the key is missing. Check getFollowing for null before
     * using it as a condition.
     */
    @SerializedName("is_following")
    @Expose
    private Boolean isFollowing;
    /**
     * Kept as the raw server string, since the code maps it to no enum or flag.
     */
    @SerializedName("user_authentication_status")
    @Expose
    private String userAuthenticationStatus;
    @SerializedName("admin_authentication_remarks")
    @Expose
    private String adminAuthenticationRemarks;
    @SerializedName("user_profile_pic")
    @Expose
    private String userProfilePic;
    @SerializedName("user_profile_pic_thumb")
    @Expose
    private String userProfilePicThumb;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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

    public Boolean getFollower() {
        return isFollower;
    }

    public void setFollower(Boolean follower) {
        isFollower = follower;
    }

    public Boolean getFollowing() {
        return isFollowing;
    }

    public void setFollowing(Boolean following) {
        isFollowing = following;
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

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getUserProfilePicThumb() {
        return userProfilePicThumb;
    }

    public void setUserProfilePicThumb(String userProfilePicThumb) {
        this.userProfilePicThumb = userProfilePicThumb;
    }
}
