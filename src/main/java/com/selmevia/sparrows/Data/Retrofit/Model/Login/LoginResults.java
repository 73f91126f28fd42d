package com.selmevia.sparrows.Data.Retrofit.Model.Login;

/**
 * Reply type of the legacy login call, which nothing in the app reads.
 */
public class LoginResults {
}
