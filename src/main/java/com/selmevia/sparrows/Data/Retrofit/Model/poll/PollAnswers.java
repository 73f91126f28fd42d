/*
 * Carries one poll answer, read-only, filled by Gson from JSON or rebuilt from a Parcel. The
 * Parcel constructor and writeToParcel must keep the same field order (id, answer, answered,
 * percentage), or values land in the wrong fields.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a poll with its result: {"id", "answer", "answered" (votes), "percentage"}.
 */
public class PollAnswers implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("answer")
    @Expose
    private String answer;
    /**
     * A primitive int, so a missing "answered" key gives 0, not null. The same holds for id and
     * percentage.
     */
    @SerializedName("answered")
    @Expose
    private int answered;
    @SerializedName("percentage")
    @Expose
    private float percentage;

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public int getAnswered() {
        return answered;
    }

    public float getPercentage() {
        return percentage;
    }

    protected PollAnswers(Parcel in) {
        id = in.readInt();
        answer = in.readString();
        answered = in.readInt();
        percentage = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(answer);
        dest.writeInt(answered);
        dest.writeFloat(percentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PollDatum passes this to createTypedArrayList to rebuild its answers list, one PollAnswers
     * per entry.
     */
    public static final Creator<PollAnswers> CREATOR = new Creator<PollAnswers>() {
        @Override
        public PollAnswers createFromParcel(Parcel in) {
            return new PollAnswers(in);
        }

        @Override
        public PollAnswers[] newArray(int size) {
            return new PollAnswers[size];
        }
    };
}
