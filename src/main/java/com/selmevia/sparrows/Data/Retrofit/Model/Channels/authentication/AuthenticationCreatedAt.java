package com.selmevia.sparrows.Data.Retrofit.Model.Channels.authentication;

/**
 * Nested JSON object of the verification list that the app never reads; the value must be an
 * object (or absent) for Gson to parse it.
 */
public class AuthenticationCreatedAt {
}
