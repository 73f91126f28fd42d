package com.selmevia.sparrows.Data.Retrofit.Model;

/**
 * The "state" object of a channel's attributes, which the app does not read; it only has to be an
 * object (or absent) for Gson to parse the attributes.
 */
public class State {
}
