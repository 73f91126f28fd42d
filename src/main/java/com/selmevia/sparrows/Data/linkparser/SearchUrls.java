package com.selmevia.sparrows.Data.linkparser;

import java.net.URL;
import java.util.ArrayList;

/**
 * This class finds urls present in a String
 */
public class SearchUrls {

    public static final int ALL = 0;
    public static final int FIRST = 1;

    public static ArrayList<String> matches(final String text) {
        return matches(text, ALL);
    }

    /* #param flag: either FIRST or ALL */
    public static ArrayList<String> matches(final String text, final int flag) {

        ArrayList<String> result = new ArrayList<>();

        // Splits on single spaces only, and a null text throws here.
        String[] words = text.split(" ");

        for(String word : words) {
            try {
                // A token needs a scheme that URL accepts, so a bare host is skipped.
                URL url = new URL(word);
                result.add(url.toString());
            }catch(Exception e) {
                /* not a URL, skip it */
            }
            // Any flag other than FIRST collects every match.
            if(flag == FIRST) if(result.size() > 0) break;
        }

        return result;

    }

}
