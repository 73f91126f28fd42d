/*
 * Groups the three filter lists that news_channels/filters returns; they are read-only after
 * parsing. A list is null, not empty, when its key is missing.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" object of news_channels/filters: {"categories", "countries", "languages"}.
 */
public class FilterData {

    @SerializedName("categories")
    @Expose
    private List<FilterCategory> categories;
    @SerializedName("countries")
    @Expose
    private List<FilterCountry> countries;
    /**
     * The Java field and its getter are named filterLanguages, but the JSON key is "languages".
     */
    @SerializedName("languages")
    @Expose
    private List<FilterLanguage> filterLanguages;

    public List<FilterCategory> getCategories() {
        return categories;
    }

    public List<FilterCountry> getCountries() {
        return countries;
    }

    public List<FilterLanguage> getFilterLanguages() {
        return filterLanguages;
    }
}
