/*
 * Each category is parsed by Gson from its serialized names, and every field also has a setter, so
 * an instance can be built or changed in app code as well as read from JSON.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Channels.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One channel category: {"id", "category", "field_set"}; field_set selects the form fields of the
 * channel type.
 */
public class ChannelCategories {

    /**
     * A primitive int, so a missing or null "id" leaves it at 0 rather than null; a category with
     * id 0 cannot be told apart from one that had no id.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("field_set")
    @Expose
    private String fieldSet;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFieldSet() {
        return fieldSet;
    }

    public void setFieldSet(String fieldSet) {
        this.fieldSet = fieldSet;
    }
}
