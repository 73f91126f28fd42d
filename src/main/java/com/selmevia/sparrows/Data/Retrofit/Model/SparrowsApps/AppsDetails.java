package com.selmevia.sparrows.Data.Retrofit.Model.SparrowsApps;

/**
 * Element of the legacy apps list, which the app does not read.
 */
public class AppsDetails {
}
