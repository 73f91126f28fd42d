package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.team;

/**
 * League-stats JSON object whose fields the app does not read; it only has to exist so that the
 * lists and wrappers around it parse.
 */
public class Squad {
}
