/*
 * Immutable holder of a channel or charity's integer id, name and image path; it has no equals
 * override, so callers compare entries by getId.
 */
package com.selmevia.sparrows.broadcast.charities;

public class ChannelDataModel {
    private int id;
    private String channelName;
    private String channelImage;

    public ChannelDataModel(int id,String channelName, String channelImage) {
        this.id = id;
        this.channelName = channelName;
        this.channelImage = channelImage;
    }

    public int getId() {
        return id;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

}
