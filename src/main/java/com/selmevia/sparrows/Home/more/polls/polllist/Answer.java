package com.selmevia.sparrows.Home.more.polls.polllist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Answer {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("polls_id")
    @Expose
    private String pollsId;
    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The pollsId
     */
    public String getPollsId() {
        return pollsId;
    }

    /**
     * @param pollsId The polls_id
     */
    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

    /**
     * @return The answer
     */
    public String getAnswer() {
        return answer;
    }

    /**
     * @param answer The answer
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
