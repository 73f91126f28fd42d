/*
 * Codes for post content kinds. Each String code has an int view-type constant with a matching
 * name, for example NORMAL_TEXT "T" and TYPE_NORMAL_TEXT 0. All 18 String codes differ from each
 * other, and the 18 ints cover 0 to 17 once each.
 */
package com.selmevia.sparrows.Home.SparrowLine;

public class PostType {
    /**
     * The reply job sends this code as commentType.
     */
    public static final String NORMAL_TEXT = "T";
    public static final String NEWS_TEXT = "NS_T";

    public static final String SINGLE_IMAGE = "I";
    public static final String NEWS_IMAGE = "NS_I";
    public static final String MULTI_IMAGE = "MI";

    public static final String SINGLE_VIDEO = "V";
    public static final String MULTI_VIDEO = "MV";

    public static final String SINGLE_GIF = "G";
    public static final String MULTI_GIF = "MG";

    public static final String SINGLE_AUDIO = "A";
    public static final String MULTI_AUDIO = "MA";

    public static final String SINGLE_YOUTUBE = "Y";
    public static final String MULTI_YOUTUBE = "MY";

    public static final String FOLLOWER_SUGGESTION = "FS";

    public static final String LINK = "L";
    public static final String ADS = "AD";

    public static final String POLL = "P";

    public static final String BROADCAST_VIDEO = "BV";

    /**
     * Ints run 0 to 17 without gaps, but not in the order of the String codes above. For example,
     * the news kinds are 1 and 14, and ads are 16.
     */
    public static final int TYPE_NORMAL_TEXT = 0;
    public static final int TYPE_SINGLE_IMAGE = 2;
    public static final int TYPE_SINGLE_VIDEO = 3;
    public static final int TYPE_SINGLE_GIF = 4;
    public static final int TYPE_SINGLE_YOUTUBE = 5;
    public static final int TYPE_SINGLE_AUDIO = 6;
    public static final int TYPE_MULTI_IMAGE = 7;
    public static final int TYPE_MULTI_VIDEO = 8;
    public static final int TYPE_MULTI_GIF = 9;
    public static final int TYPE_MULTI_AUDIO = 10;
    public static final int TYPE_MULTI_YOUTUBE = 11;
    public static final int TYPE_FOLLOWER_SUGGESTION = 12;

    public static final int TYPE_LINK = 13;
    public static final int TYPE_ADS = 16;

    public static final int TYPE_NEWS_TEXT = 1;
    public static final int TYPE_NEWS_IMAGE = 14;

    public static final int TYPE_POLL = 15;
    public static final int TYPE_BROADCAST = 17;

}
