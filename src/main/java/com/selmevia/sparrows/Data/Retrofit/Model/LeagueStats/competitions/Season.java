/*
 * A season is read from JSON by Gson through the annotated fields and copied through a Parcel by
 * the Parcelable methods. writeToParcel and the Parcel constructor must keep the same order, id
 * then name, or a read shifts the values into the wrong fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One season of a competition: {"id", "name"}. Parcelable because the season list travels in a
 * Bundle.
 */
public class Season implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so writing id 7 and name "A" reads back id 7
     * and name "A".
     */
    protected Season(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild seasons, including each element of
     * SeasonData's typed list.
     */
    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
}
