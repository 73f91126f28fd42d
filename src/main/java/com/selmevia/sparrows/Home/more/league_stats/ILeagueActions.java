/*
 * Holds a single callback used to report that a season was selected.
 */
package com.selmevia.sparrows.Home.more.league_stats;

public interface ILeagueActions {

    interface SeasonClick {
        void onSeasonSelected();
    }

}
