/*
 * Holds one poll with its answers and media, filled by Gson and passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor walk the fields in one fixed order, so
 * adding or moving a field means changing both. Answers go through the typed-list helpers with
 * PollAnswers.CREATOR. Media is written by hand as a count followed by three strings per item.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.poll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One poll in detail: {"id", "title", "question", "started_at", "ended_at", "status",
 * "is_answered" (0/1), "is_creator", "created_by_id", "created_by_name", "answers": [PollAnswers],
 * "media": [PollMedia]}. Parcelable because it is handed to the options sheet in a Bundle.
 */
public class PollDatum implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("started_at")
    @Expose
    private String startedAt;
    @SerializedName("ended_at")
    @Expose
    private String endedAt;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as the raw 0/1 int from the reply rather than a boolean, so tests must compare the
     * number.
     */
    @SerializedName("is_answered")
    @Expose
    private int isAnswered;
    /**
     * Gson reads this from a JSON boolean. In a Parcel it becomes one byte, 1 for true and 0 for
     * false.
     */
    @SerializedName("is_creator")
    @Expose
    private boolean isCreator;
    @SerializedName("created_by_id")
    @Expose
    private String createdById;
    @SerializedName("created_by_name")
    @Expose
    private String createdByName;
    @SerializedName("answers")
    @Expose
    private List<PollAnswers> answers;
    @SerializedName("media")
    @Expose
    private List<PollMedia> media;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public String getStatus() {
        return status;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public boolean isIsCreator() {
        return isCreator;
    }

    public String getCreatedById() {
        return createdById;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public List<PollAnswers> getAnswers() {
        return answers;
    }

    public List<PollMedia> getMedia() {
        return media;
    }

    /**
     * Parcel stores no field names, so these reads must follow writeToParcel's order exactly. A
     * mismatch silently shifts every later value.
     */
    protected PollDatum(Parcel in) {
        id = in.readInt();
        title = in.readString();
        question = in.readString();
        startedAt = in.readString();
        endedAt = in.readString();
        status = in.readString();
        isAnswered = in.readInt();
        isCreator = in.readByte() != 0;
        createdById = in.readString();
        createdByName = in.readString();
        // Reads the list that writeTypedList wrote. A null answers list comes back as null, so
        // null and empty stay distinct.
        answers = in.createTypedArrayList(PollAnswers.CREATOR);
        // -1 marks a null media list. Otherwise this is the number of items that follow; on -1
        // media stays null, and 0 gives an empty list.
        int mediaCount = in.readInt();
        if (mediaCount >= 0) {
            media = new ArrayList<>(mediaCount);
            for (int i = 0; i < mediaCount; i++) {
                // Java evaluates arguments left to right, so the constructor gets the three
                // strings in the order they were written: id, polls id, then media URL.
                media.add(new PollMedia(in.readString(), in.readString(), in.readString()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(question);
        dest.writeString(startedAt);
        dest.writeString(endedAt);
        dest.writeString(status);
        dest.writeInt(isAnswered);
        dest.writeByte((byte) (isCreator ? 1 : 0));
        dest.writeString(createdById);
        dest.writeString(createdByName);
        dest.writeTypedList(answers);
        // Writes -1 for a null list so the reader can tell it from an empty one. For example, two
        // items give 2 followed by six strings.
        if (media == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(media.size());
            for (PollMedia item : media) {
                dest.writeString(item.getId());
                dest.writeString(item.getPollsId());
                dest.writeString(item.getMediaUrl());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PollDatum> CREATOR = new Creator<PollDatum>() {
        @Override
        public PollDatum createFromParcel(Parcel in) {
            return new PollDatum(in);
        }

        @Override
        public PollDatum[] newArray(int size) {
            return new PollDatum[size];
        }
    };
}
