/*
 * Gson fills the model from JSON, and the Parcel constructor and writeToParcel move it through a
 * Parcel. The nested media list is flattened by hand: a count, then three strings for each Media.
 */
package com.selmevia.sparrows.Home.more.polls.polllist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One poll of a list (polls/list/for_users, and meta.polls of the home line): {"id", "title",
 * "question", "started_at", "ended_at", "status" (S, E, C or R), "is_answered" (0/1),
 * "is_creator", "created_by_id", "created_by_name", "participated_count", "media": [Media]}. Also
 * stored as JSON in the post cache. Parcelable because it is handed to other screens in a Bundle.
 */
public class PollItem implements Parcelable {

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
     * Primitives: missing "id", "is_answered" or "participated_count" leave 0, and missing
     * "is_creator" leaves false.
     */
    @SerializedName("is_answered")
    @Expose
    private int isAnswered;
    @SerializedName("is_creator")
    @Expose
    private boolean isCreator;
    @SerializedName("created_by_id")
    @Expose
    private String createdById;
    @SerializedName("created_by_name")
    @Expose
    private String createdByName;
    @SerializedName("participated_count")
    @Expose
    private int participatedCount;
    @SerializedName("media")
    @Expose
    private List<Media> media;

    public PollItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    /**
     * status has a getter but no setter, so it changes only through Gson or a Parcel.
     */
    public String getStatus() {
        return status;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public boolean getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(boolean isCreator) {
        this.isCreator = isCreator;
    }

    public String getCreatedById() {
        return createdById;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public int getParticipatedCount() {
        return participatedCount;
    }

    public void setParticipatedCount(int participatedCount) {
        this.participatedCount = participatedCount;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them; any mismatch shifts every
     * later value.
     */
    protected PollItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        question = in.readString();
        startedAt = in.readString();
        endedAt = in.readString();
        status = in.readString();
        isAnswered = in.readInt();
        // isCreator travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isCreator = in.readByte() != 0;
        createdById = in.readString();
        createdByName = in.readString();
        participatedCount = in.readInt();
        // -1 marks a null list. For example, a list of two Media reads 2 and then six strings,
        // while -1 skips the loop and leaves media null, as it was before writing.
        int mediaCount = in.readInt();
        if (mediaCount >= 0) {
            media = new ArrayList<>(mediaCount);
            for (int i = 0; i < mediaCount; i++) {
                // Only id, pollsId and mediaUrl are carried, so any other state a Media holds is
                // lost in the trip.
                Media item = new Media();
                item.setId(in.readString());
                item.setPollsId(in.readString());
                item.setMediaUrl(in.readString());
                media.add(item);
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
        dest.writeInt(participatedCount);
        // Writing -1 for null lets the reader restore null instead of an empty list; a list of
        // size 0 writes 0 and comes back as an empty list.
        if (media == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(media.size());
            for (Media item : media) {
                // These three strings per item must match the three reads in the Parcel
                // constructor, in the same order.
                dest.writeString(item.getId());
                dest.writeString(item.getPollsId());
                dest.writeString(item.getMediaUrl());
            }
        }
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by reflection to rebuild a PollItem from a Parcel.
     */
    public static final Creator<PollItem> CREATOR = new Creator<PollItem>() {
        @Override
        public PollItem createFromParcel(Parcel in) {
            return new PollItem(in);
        }

        @Override
        public PollItem[] newArray(int size) {
            return new PollItem[size];
        }
    };
}
