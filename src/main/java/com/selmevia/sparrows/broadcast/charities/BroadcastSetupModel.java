/*
 * Holds the in-progress broadcast setup as a lazily created singleton: a title, description, name,
 * audience flags, and two lists of selected channels and charities keyed by integer id. Every
 * field is static, so the instance getters and setters all read and write the same class-wide
 * state, and getInstance only controls when the two lists are created. Screens and adapters change
 * the lists through the add and remove methods, which reject duplicate ids and match removals by
 * id rather than by object.
 */
package com.selmevia.sparrows.broadcast.charities;

import java.util.ArrayList;
import java.util.List;

public class BroadcastSetupModel {

    private static String broadcastTitle;
    private static String broadcastDescription;
    private static boolean isPublicChecked;
    private static boolean isChannelsChecked;
    private static boolean isCharitiesChecked;
    private static boolean isAllChannelsChecked;
    private static boolean isAllCharitiesChecked;
    private static List<ChannelDataModel> broadcastCharities;
    private static List<ChannelDataModel> broadcastChannels;
    private static BroadcastSetupModel uniqInstance;
    private static String broadcastName;

    public static final String CHANNELS_ALL = "CNL_A";
    public static final String CHANNELS_SELECTED = "CNL_S";

    public static final String CHARITIES_ALL = "CRY_A";
    public static final String CHARITIES_SELECTED = "CRY_S";

    /**
     * Assigns only the two lists, so building a new instance empties the selections but leaves the
     * title, description, name and flags as they were.
     */
    private BroadcastSetupModel() {
        broadcastCharities = new ArrayList<>();
        broadcastChannels = new ArrayList<>();
    }

    /**
     * Callers that already hold a list from getBroadcastChannels or getBroadcastCharities keep the
     * old list object; only later getter calls return the new empty one.
     */
    public static void clear() {
        uniqInstance = new BroadcastSetupModel();
    }

    public static BroadcastSetupModel getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new BroadcastSetupModel();
        }
        return uniqInstance;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getBroadcastTitle() {
        return broadcastTitle;
    }

    public String getBroadcastDescription() {
        return broadcastDescription;
    }

    public boolean isPublicChecked() {
        return isPublicChecked;
    }

    public boolean isChannelsChecked() {
        return isChannelsChecked;
    }

    public boolean isCharitiesChecked() {
        return isCharitiesChecked;
    }

    /**
     * All seven assignments go to static fields, so every reference to the model sees them at
     * once.
     */
    public void setMandatoryFields(String broadcastTitle, String broadcastDescription
            , boolean isPublicChecked, boolean isChannelsChecked, boolean isCharitiesChecked
            , boolean isAllChannelsChecked, boolean isAllCharitiesChecked) {

        this.broadcastTitle = broadcastTitle;
        this.broadcastDescription = broadcastDescription;
        this.isPublicChecked = isPublicChecked;
        this.isChannelsChecked = isChannelsChecked;
        this.isCharitiesChecked = isCharitiesChecked;

        this.isAllChannelsChecked = isAllChannelsChecked;
        this.isAllCharitiesChecked = isAllCharitiesChecked;
    }

    public boolean isAllChannelsChecked() {
        return isAllChannelsChecked;
    }

    public boolean isAllCharitiesChecked() {
        return isAllCharitiesChecked;
    }

    public List<ChannelDataModel> getBroadcastChannels() {
        return broadcastChannels;
    }

    /**
     * Returns false when the list is null or an entry with the same id is already present;
     * otherwise returns the list's add result, so adding id 7 twice leaves one entry.
     */
    public boolean addChannel(ChannelDataModel channel) {
        if(broadcastChannels != null)
        if(!containsModelWithSameId(broadcastChannels,channel)) {
            return broadcastChannels.add(channel);
        }
        return false;
    }

    /**
     * The caller's object is swapped for the stored entry with the same id before removing,
     * because List.remove matches with equals and ChannelDataModel does not override it, so a
     * freshly built object with id 7 would otherwise never be found.
     */
    public boolean removeChannel(ChannelDataModel channel) {
        if(broadcastChannels != null && containsModelWithSameId(broadcastChannels,channel)) {
            for (ChannelDataModel channelDataModel: broadcastChannels ) {
                if (channelDataModel.getId() == channel.getId()) {
                    channel = channelDataModel;
                    break;
                }
            }
            return broadcastChannels.remove(channel);
        }
        return false;
    }

    public List<ChannelDataModel> getBroadcastCharities() {
        return broadcastCharities;
    }

    public boolean addCharity(ChannelDataModel channel) {
        if(broadcastCharities != null)
            if(!containsModelWithSameId(broadcastCharities,channel)) {
                return broadcastCharities.add(channel);
            }
        return false;
    }

    public boolean removeCharity(ChannelDataModel channel) {
        if(broadcastCharities != null && containsModelWithSameId(broadcastCharities,channel)) {
            for (ChannelDataModel channelDataModel: broadcastCharities ) {
                if (channelDataModel.getId() == channel.getId()) {
                    channel = channelDataModel;
                    break;
                }
            }
            return broadcastCharities.remove(channel);
        }
        return false;
    }

    /**
     * Linear scan comparing int ids; currentItem must be non-null.
     */
    private boolean containsModelWithSameId(List<ChannelDataModel> items, ChannelDataModel currentItem) {
        for (ChannelDataModel item: items) {
            if (item.getId() == currentItem.getId()) {
                return true;
            }
        }
        return false;
    }
}
