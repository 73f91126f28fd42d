package com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats;

import android.content.Context;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.BaseCall;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.scorers.ScoresData;

import java.util.HashMap;

/**
 * The constructor calls onRun, so creating a GetScorers runs it with the given competition and
 * season.
 */
public class GetScorers extends BaseCall {

    Context context;
    private String competitionId;
    private String season;

    public GetScorers(Context context, String competitionId, String season) {
        this.context = context;
        this.competitionId = competitionId;
        this.season = season;
        // onRun comes after the field assignments so season is set when the map reads it.
        onRun();
    }

    @Override
    public void onRun() {

        // Map values are strings: limit is the text "500". A null season is stored as a null
        // value, which HashMap accepts.
        HashMap<String,String> map = new HashMap<>();
        map.put("season",season);
        map.put("limit","500");
        map.put("plan","TIER_THREE");

        SparrowApplication.getInstance().getRxBusSingleton();

    }

    /**
     * Non-static inner class, tied to an enclosing GetScorers.
     */
    public class GetScorersEvent {
        public GetScorersEvent(ScoresData scoresData) {
            this.scoresData = scoresData;
        }

        public ScoresData getScoresData() {
            return scoresData;
        }

        ScoresData scoresData;
    }

}
