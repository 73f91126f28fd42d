/*
 * Holds fixed upper-case string tokens for six reaction kinds: like, love, happy, sad, angry and
 * surprise.
 */
package com.selmevia.sparrows.broadcast.red5commons;

public class ReactionConstants {
    public static final String REACTION_LIKE_VALUE = "THUMBSUP";
    public static final String REACTION_LOVE_VALUE = "HEART";
    public static final String REACTION_HAPPY_VALUE = "HAPPY";
    public static final String REACTION_SAD_VALUE = "SAD";
    public static final String REACTION_ANGRY_VALUE = "ANGRY";
    public static final String REACTION_SURPRISE_VALUE = "SURPRISE";
}
