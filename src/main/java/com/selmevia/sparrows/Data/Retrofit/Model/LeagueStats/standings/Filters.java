/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings;

public class Filters {

}
