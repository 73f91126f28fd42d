package com.selmevia.sparrows.Home.News.filter;

/**
 * One row of the news filter screen, built in code from the news_channels/filters reply.
 * filterType is the tab it belongs to (NewsFilterModel.TYPE_CATEGORY, TYPE_COUNTRY or
 * TYPE_LANGUAGE). Category rows have only a name; country and language rows also carry a code.
 * filterState is the row's checked state, set when the row is toggled.
 */
public class NewsFilter {

    private String filterName;
    private String filterCode;
    private int filterType;
    private boolean filterState;

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public boolean getFilterState() {
        return filterState;
    }

    public void setFilterState(boolean filterState) {
        this.filterState = filterState;
    }
}
