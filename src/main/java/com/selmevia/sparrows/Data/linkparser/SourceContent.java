package com.selmevia.sparrows.Data.linkparser;

import java.util.ArrayList;
import java.util.List;

/**
 * What TextCrawler found on a linked page. Nothing is null: a missing title or description is "",
 * and images is empty when the page names none. images lists the og:image first, then the page's
 * <img> sources, as absolute URLs without repeats.
 */
public class SourceContent {

    private String title = "";
    private String description = "";
    private String cannonicalUrl = "";
    private List<String> images = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * The page's canonical link, else its og:url, else the address the page was finally read
     * from. When the page could not be read, the address that was asked for.
     */
    public String getCannonicalUrl() {
        return cannonicalUrl;
    }

    void setCannonicalUrl(String cannonicalUrl) {
        this.cannonicalUrl = cannonicalUrl;
    }

    public List<String> getImages() {
        return images;
    }
}
