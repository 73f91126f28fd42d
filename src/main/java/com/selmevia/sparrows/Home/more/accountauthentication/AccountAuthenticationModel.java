/*
 * Holds one process-wide instance of the account authentication request: the user's name, ID and
 * profile picture, the chosen photo ID and video proof (first as local URIs, later as uploaded
 * names), their thumbnails, a scaled photo bitmap and the remarks. getInstance creates the
 * instance on first use and returns the same object afterwards. clearModel empties every field and
 * drops the static reference, so the next getInstance call builds a new object. Any caller that
 * still holds the old reference keeps working on the emptied object.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.graphics.Bitmap;

public class AccountAuthenticationModel
{
    /**
     * Lazily created shared instance; it is reset to null by clearModel.
     */
    private static AccountAuthenticationModel authenticationModel;

    private String userFullName;
    private String userSparrowID;
    private String userProfilePic;
    private String userPhotoID;
    private String userPhotoIDThumb;
    private String userVideoID;
    private String userVideoIDThumb;
    /**
     * Scaled preview of the picked photo ID, kept next to its URI string.
     */
    private Bitmap userPhotoIDBitmap;
    private String remarks;

    /**
     * Private so that instances come only from getInstance.
     */
    private AccountAuthenticationModel() {
    }

    /**
     * Returns the existing instance, or creates one when none exists or after clearModel has
     * dropped it; there is no locking around the null check.
     */
    public static AccountAuthenticationModel getInstance()
    {
        if (authenticationModel == null)
        {
            authenticationModel = new AccountAuthenticationModel();
        }

        return authenticationModel;

    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserSparrowID() {
        return userSparrowID;
    }

    public void setUserSparrowID(String userSparrowID) {
        this.userSparrowID = userSparrowID;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public String getUserPhotoID() {
        return userPhotoID;
    }

    public void setUserPhotoID(String userPhotoID) {
        this.userPhotoID = userPhotoID;
    }

    public String getUserVideoID() {
        return userVideoID;
    }

    public void setUserVideoID(String userVideoID) {
        this.userVideoID = userVideoID;
    }

    public Bitmap getUserPhotoIDBitmap() {
        return userPhotoIDBitmap;
    }

    public void setUserPhotoIDBitmap(Bitmap userPhotoIDBitmap) {
        this.userPhotoIDBitmap = userPhotoIDBitmap;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserVideoIDThumb() {
        return userVideoIDThumb;
    }

    public void setUserVideoIDThumb(String userVideoIDThumb) {
        this.userVideoIDThumb = userVideoIDThumb;
    }

    public String getUserPhotoIDThumb() {
        return userPhotoIDThumb;
    }

    public void setUserPhotoIDThumb(String userPhotoIDThumb) {
        this.userPhotoIDThumb = userPhotoIDThumb;
    }

    @Override
    public String toString() {
        // The bitmap is appended through its own toString, not its pixel data.
        return "AccountAuthenticationModel{" +
                "userFullName='" + userFullName + '\'' +
                ", userSparrowID='" + userSparrowID + '\'' +
                ", userProfilePic='" + userProfilePic + '\'' +
                ", userPhotoID='" + userPhotoID + '\'' +
                ", userPhotoIDThumb='" + userPhotoIDThumb + '\'' +
                ", userVideoID='" + userVideoID + '\'' +
                ", userVideoIDThumb='" + userVideoIDThumb + '\'' +
                ", userPhotoIDBitmap=" + userPhotoIDBitmap +
                ", remarks='" + remarks + '\'' +
                '}';
    }

    /**
     * Nulls the static reference first, then every field of this object, so both the current
     * holder and later getInstance callers start from empty values.
     */
    public void clearModel()
    {
        authenticationModel=null;
        userFullName=null;
        userSparrowID=null;
        userProfilePic=null;
        userPhotoID=null;
        userPhotoIDThumb=null;
        userVideoID=null;
        userVideoIDThumb=null;
        userPhotoIDBitmap=null;
        remarks=null;
    }
}
