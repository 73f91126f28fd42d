/*
 * Gson model for one entry of a server file list. Each field is filled from the JSON key named in
 * its SerializedName, and Expose keeps it when Gson is set to skip fields that lack the
 * annotation. The accessors simply read and write the fields, and toString prints them all for
 * logging.
 */
package com.selmevia.sparrows.Utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileDetails {
    /**
     * The JSON key "fileName" fills the field sid, which getSid and setSid expose.
     */
    @SerializedName("fileName")
    @Expose
    String sid;

    /**
     * Booleans missing from the JSON stay false.
     */
    @SerializedName("isPlayable")
    @Expose
    boolean isPlayable;

    @SerializedName("mixedAllUser")
    @Expose
    boolean mixedAllUser;

    /**
     * A missing sliceStartTime stays 0.
     */
    @SerializedName("sliceStartTime")
    @Expose
    long sliceStartTime;

    @SerializedName("trackType")
    @Expose
    String trackType;

    @SerializedName("uid")
    @Expose
    String uid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isPlayable() {
        return isPlayable;
    }

    public void setPlayable(boolean playable) {
        isPlayable = playable;
    }

    public boolean isMixedAllUser() {
        return mixedAllUser;
    }

    public void setMixedAllUser(boolean mixedAllUser) {
        this.mixedAllUser = mixedAllUser;
    }

    public long getSliceStartTime() {
        return sliceStartTime;
    }

    public void setSliceStartTime(long sliceStartTime) {
        this.sliceStartTime = sliceStartTime;
    }

    public String getTrackType() {
        return trackType;
    }

    public void setTrackType(String trackType) {
        this.trackType = trackType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The printed labels use the field names, so the file name shows as sid rather than fileName.
     */
    @Override
    public String toString() {
        return "FileDetails{" +
                "sid='" + sid + '\'' +
                ", isPlayable=" + isPlayable +
                ", mixedAllUser=" + mixedAllUser +
                ", sliceStartTime=" + sliceStartTime +
                ", trackType='" + trackType + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
