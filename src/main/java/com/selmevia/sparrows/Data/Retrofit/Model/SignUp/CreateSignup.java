/*
 * Collects sign-up and password-reset input one step at a time through the setters, then travels
 * between steps as a Parcelable. The Parcel constructor reads the nine Strings in the same order
 * writeToParcel writes them, so the two methods must change together. Any field not yet entered is
 * null, and writeString and readString carry that null through the parcel.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.SignUp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the user has entered so far in the sign-up and password-reset steps. Built by the app,
 * never parsed; Parcelable because each step hands it to the next in a Bundle.
 */
public class CreateSignup implements Parcelable {

    /**
     * There are no Gson annotations; these fields are assigned only through the setters or the
     * Parcel constructor.
     */
    private String fullName;
    private String emailAddress;
    private String countryCode;
    private String phoneNo;
    private String password;
    private String type;
    private String userID;
    private String username;
    private String username_checktoken;

    public CreateSignup() {
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername_checktoken() {
        return username_checktoken;
    }

    public void setUsername_checktoken(String username_checktoken) {
        this.username_checktoken = username_checktoken;
    }

    /**
     * Reads fullName through username_checktoken in declaration order, matching writeToParcel.
     * Reordering one method alone would swap values; swapping the phoneNo and password reads, for
     * example, would put the password into phoneNo.
     */
    protected CreateSignup(Parcel in) {
        fullName = in.readString();
        emailAddress = in.readString();
        countryCode = in.readString();
        phoneNo = in.readString();
        password = in.readString();
        type = in.readString();
        userID = in.readString();
        username = in.readString();
        username_checktoken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullName);
        dest.writeString(emailAddress);
        dest.writeString(countryCode);
        dest.writeString(phoneNo);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(userID);
        dest.writeString(username);
        dest.writeString(username_checktoken);
    }

    /**
     * Returns 0 because only Strings are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name CREATOR when it unparcels a CreateSignup, so it must
     * stay public static final.
     */
    public static final Creator<CreateSignup> CREATOR = new Creator<CreateSignup>() {
        @Override
        public CreateSignup createFromParcel(Parcel in) {
            return new CreateSignup(in);
        }

        @Override
        public CreateSignup[] newArray(int size) {
            // Allocates an empty typed array for Parcel code; its slots start null.
            return new CreateSignup[size];
        }
    };
}
