/*
 * Immutable pairing of a SimpleResults payload with a type string; the constructor takes results
 * first, then type, and no setter changes either afterwards.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.Me;

import com.selmevia.sparrows.Data.Retrofit.Model.NewsChannels.SimpleResults;

public class EventModel {
    private String type;
    private SimpleResults simpleResults;

    public EventModel(SimpleResults results, String type) {
        this.simpleResults = results;
        this.type = type;
    }

    public SimpleResults getResults() {
        return simpleResults;
    }

    public String getType() {
        return type;
    }
}
