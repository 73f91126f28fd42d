package com.selmevia.sparrows.Home.Channels.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One form field of the channel configuration file attributes/attributes.json: each top-level key
 * (a field set) holds an array of {"tag", "name", "type", "data_type", "required"}. A
 * "multiselect" field takes its options from the top-level array named by its tag.
 */
public class ConfigModel {

    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data_type")
    @Expose
    private String data_type;
    @SerializedName("required")
    @Expose
    private String required;

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getData_type() {
        return data_type;
    }

    public String getRequired() {
        return required;
    }
}
