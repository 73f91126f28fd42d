/*
 * Keeps one shared list of news filters and one shared list of "check all" type strings behind a
 * lazily created instance. Both lists are static fields that the private constructor reassigns, so
 * getInstance and clear decide which lists every caller sees. Filters are kept unique by
 * case-insensitive name, and type strings by exact equality.
 */
package com.selmevia.sparrows.Home.News.filter;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterModel {
    private static NewsFilterModel uniqInstance = null;
    /**
     * Reassigned on every construction, so a list reference taken before clear() keeps the old
     * contents and no longer reaches the model.
     */
    private static List<NewsFilter> newsFilterList;
    private static List<String>checkAllTypes;
    public static final int TYPE_CATEGORY=0;
    public static final int TYPE_COUNTRY = 1;
    public static final int TYPE_LANGUAGE = 2;

    private NewsFilterModel(){
        newsFilterList = new ArrayList<>();
        checkAllTypes=new ArrayList<>();
    }

    /**
     * Replaces the instance and, through the constructor, both static lists with new empty ones.
     */
    public static void clear(){
        uniqInstance = new NewsFilterModel();
    }

    public static NewsFilterModel getInstance(){
        if (uniqInstance == null) {
            uniqInstance = new NewsFilterModel();
        }
        return uniqInstance;
    }

    public List<String> getCheckAllTypes(){
        return checkAllTypes;
    }

    public List<NewsFilter> getNewsFilterList() {
        return newsFilterList;
    }


    /**
     * Returns false without adding when a filter with the same name ignoring case exists; with
     * "India" stored, adding "INDIA" is refused. Names must be non-null, since each comparison
     * calls equalsIgnoreCase on the stored filter's name.
     */
    public boolean addNewsFilter(NewsFilter newsFilter) {
        if (newsFilterList != null && !containsCaseInsensitiveCountryModel(newsFilterList,newsFilter))
            return newsFilterList.add(newsFilter);
        return false;
    }

    /**
     * Removes the first stored filter whose name matches ignoring case, which may be a different
     * object from the argument. The removal returns from inside the loop, so the iterator is never
     * advanced after the list changes.
     */
    public boolean removeNewsFilter(NewsFilter newsFilter) {
        if (newsFilterList != null && containsCaseInsensitiveCountryModel(newsFilterList,newsFilter)){
            for (NewsFilter filter : newsFilterList){
                if (filter.getFilterName().equalsIgnoreCase(newsFilter.getFilterName()))
                    return newsFilterList.remove(filter);
            }

        }
        return false;
    }

    private boolean containsCaseInsensitiveCountryModel(List<NewsFilter> newsFilterList,NewsFilter newsFilter){
        for (NewsFilter filter : newsFilterList){
            if (filter.getFilterName().equalsIgnoreCase(newsFilter.getFilterName()))
                return true;
        }

        return false;
    }

    public void addCheckAllTypes(String checkType) {
        if (checkAllTypes != null && !containsCheckAllTypeModel(checkAllTypes,checkType))
             checkAllTypes.add(checkType);
    }

    public void removeCheckAllTypes(String checkType) {
        if (checkAllTypes != null && containsCheckAllTypeModel(checkAllTypes,checkType)){
                checkAllTypes.remove(checkType);
        }
    }

    /**
     * Matches exactly and case-sensitively through List.contains, unlike the name check used for
     * filters.
     */
    private boolean containsCheckAllTypeModel(List<String> checkAllTypes,String checkType){
        if (checkAllTypes.contains(checkType)) {
            return true;
        }
        return false;
    }
}
