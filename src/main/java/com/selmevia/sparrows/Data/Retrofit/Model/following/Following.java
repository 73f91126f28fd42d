package com.selmevia.sparrows.Data.Retrofit.Model.following;

/**
 * Reply type of the legacy following-list call, which nothing in the app reads.
 */
public class Following {
}
