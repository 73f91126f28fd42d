/*
 * Carries a user's standing in one channel: the channel id and name, member and admin flags, plus
 * a payment method and category, verification and payment status strings. It implements Parcelable
 * so it can travel in Bundles and Intents. writeToParcel and the Parcel constructor must keep the
 * same field order and types, because Parcel reads values back by position.
 */
package com.selmevia.sparrows.Home.Channels.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelUserRole implements Parcelable {

    /**
     * An instance made with the no-argument constructor reports channel 0, not a member and not an
     * admin, with payment method 0 and null strings, until its setters run.
     */
    private int channelId = 0;
    private boolean isMember = false;
    private boolean isAdmin = false;


    private int paymentMethod = 0;
    private String channelCategory;
    private String verificationStatus;
    private String paymentStatus;
    private String channelname;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public ChannelUserRole() {
    }


    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }


    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a nonzero byte becomes true
     * for each flag. A new field has to go into both methods at the same position, or every later
     * field would be read from the wrong bytes.
     */
    protected ChannelUserRole(Parcel in) {
        channelId = in.readInt();
        isMember = in.readByte() != 0;
        isAdmin = in.readByte() != 0;
        paymentMethod = in.readInt();
        channelCategory = in.readString();
        verificationStatus = in.readString();
        paymentStatus = in.readString();
        channelname = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray returns an array of the
     * given size filled with nulls.
     */
    public static final Creator<ChannelUserRole> CREATOR = new Creator<ChannelUserRole>() {
        @Override
        public ChannelUserRole createFromParcel(Parcel in) {
            return new ChannelUserRole(in);
        }

        @Override
        public ChannelUserRole[] newArray(int size) {
            return new ChannelUserRole[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeByte((byte) (isMember ? 1 : 0));
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeInt(paymentMethod);
        dest.writeString(channelCategory);
        dest.writeString(verificationStatus);
        dest.writeString(paymentStatus);
        dest.writeString(channelname);
    }
}
