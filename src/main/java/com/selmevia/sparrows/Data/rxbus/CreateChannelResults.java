package com.selmevia.sparrows.Data.rxbus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of POST channel and PUT channel/{channel_id}: the channel id and the envelope's
 * messages. Absent keys stay null.
 */
public class CreateChannelResults {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("success_message")
    @Expose
    private String success_message;

    @SerializedName("error_message")
    @Expose
    private String error_message;

    public String getId() {
        return id;
    }

    public String getSuccess_message() {
        return success_message;
    }

    public String getError_message() {
        return error_message;
    }
}
