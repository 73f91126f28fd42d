/*
 * Seasons reach this object from JSON through Gson, then travel inside a Parcel: writeToParcel
 * writes the typed list followed by the error text, and the Parcel constructor reads them back in
 * that same order, using Season.CREATOR for each element. The outer CREATOR lets Android rebuild
 * the whole object.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seasons of a competition: {"seasons": [Season], "error_message"}. Parcelable because it is
 * handed to the season dialog in a Bundle.
 */
public class SeasonData implements Parcelable {

    @SerializedName("seasons")
    @Expose
    private List<Season> seasons;
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public List<Season> getSeasons() {
        return seasons;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected SeasonData(Parcel in) {
        // createTypedArrayList returns null when the list was written as null, so a reply without
        // "seasons" survives the round trip as null.
        seasons = in.createTypedArrayList(Season.CREATOR);
        errorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come before the string, matching the read order in the constructor.
        dest.writeTypedList(seasons);
        dest.writeString(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeasonData> CREATOR = new Creator<SeasonData>() {
        @Override
        public SeasonData createFromParcel(Parcel in) {
            return new SeasonData(in);
        }

        @Override
        public SeasonData[] newArray(int size) {
            return new SeasonData[size];
        }
    };
}
