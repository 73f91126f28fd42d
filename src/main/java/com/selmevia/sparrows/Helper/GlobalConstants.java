/*
 * Gathers the app's shared constants in one class of static fields. They cover integer codes for
 * fragment animations, transitions, toast lengths, connection states and account actions, integer
 * positions into the feed and news column-name arrays, string keys for intent extras and request
 * fields, date patterns, and base addresses. Code pairs each COL_ index with its matching String
 * array so a column name can be looked up by position. Apart from the mutable channelDeleted flag,
 * every field is final.
 */
package com.selmevia.sparrows.Helper;

/**
 * Has only static members and the implicit public constructor, so callers reach everything through
 * the class name.
 */
public class GlobalConstants {
    /**
     * Animation codes run from 0 to 4, with 0 meaning no animation. The transit codes below reuse
     * 1 to 3, so a plain int cannot tell which set it came from.
     */
    public static final int FRAGMENT_ANIMATE_NONE = 0;
    public static final int FRAGMENT_ANIMATE_BOTTOM = 1;
    public static final int FRAGMENT_ANIMATE_TOP = 2;
    public static final int FRAGMENT_ANIMATE_LEFT = 3;
    public static final int FRAGMENT_ANIMATE_RIGHT = 4;
    public static final int FRAGMENT_TRANSIT_OPEN = 1;
    public static final int FRAGMENT_TRANSIT_FADE = 2;
    public static final int FRAGMENT_TRANSIT_NONE = 3;

    /**
     * Toast lengths rise from 700 for short through 1200 for medium to 2000 for long. The medium
     * constant is declared after long and uses mixed case in its name.
     */
    public static final int TOAST_SHORT = 700;
    public static final int TOAST_LONG = 2000;
    public static final int TOAST_Medium = 1200;

    /**
     * These are positions into SPARROW_NEWS_COLUMNS. For example, COL_NEWS_CONTENT is 3, which
     * selects description, and COL_TAGS is 7, which selects tags, the last entry.
     */
    public static final int COL_NEWS_ID=0;
    public static final int COL_NEWS_CHANNEL_ID=1;
    public static final int COL_NEWS_TITLE=2;
    public static final int COL_NEWS_CONTENT=3;
    public static final int COL_NEWS_LOGO=4;
    public static final int COL_NO_OF_SUBSCRIBERS=5;
    public static final int COL_TAGS=7;

    /**
     * These are positions into SPARROWLINE_FEEDS_COLUMNS and match the index comments on that
     * array. Each value must stay equal to the slot of its column name, or lookups return the
     * wrong field.
     */
    public static final int COL_CHANNEL_NAME=0;
    public static final int COL_POST_TITLE=1;
    public static final int COL_POST_CONTENT=2;
    public static final int COL_POST_TYPE =3;
    public static final int COL_POST_TIME=4;
    public static final int COL_COMMENT_COUNT=5;
    public static final int COL_IS_SUBSCRIB=6;
    public static final int COL_LIKE_COUNT=6;
    public static final int COL_IS_LIKED=7;
    /**
     * COL_POST_ID is 8 and picks channel_userspost_id, while COL_ID below is 26 and picks post_id,
     * so the two post identifiers are separate columns.
     */
    public static final int COL_POST_ID =8;
    public static final int COL_EXTERNAL_URL=9;
    public static final int COL_POSTED_USER=10;
    public static final int COL_POSTED_USER_IMAGE=11;
    public static final int COL_POSTED_CHANNEL_IMAGE=12;
    public static final int COL_IS_MYPOST =13;
    public static final int COL_RSS_CHANNEL_ID=14;
    public static final int COL_USER_ID=15;
    public static final int COL_IS_RSS_POST =16;
    public static final int COL_MEDIA_COUNT=17;
    public static final int COL_SHARED_POST =18;
    public static final int COL_TO_USER_FULLNAME =19;
    public static final int COL_TO_PROFILE_PIC=20;
    public static final int COL_IS_DISLIKED=21;
    public static final int COL_IS_FOLLOWER =22;
    public static final int COL_IS_FOLLOWING =23;
    public static final int COL_IS_MUTED=24;
    public static final int COL_IS_BLOCKED =25;
    public static final int COL_ID=26;
    public static final int COL_FROM_USERNAME=27;
    public static final int COL_TO_USERNAME =28;
    public static final int COL_MEDIA=29;
    public static final int COL_COMMENTS=30;
    public static final int COL_UPDATED_AT=31;
    public static final int COL_CHANNEL_ID=32;
    public static final int COL_IS_MY_RETWEETED_POST=33;
    public static final int COL_IS_RETWEETED_BY_ME=34;
    public static final int COL_TO_USER_ID =35;
    public static final int COL_VIEW_COUNT =36;
    public static final int COL_LINK_TITLE=37;
    public static final int COL_LINK_CONTENT=38;
    public static final int COL_LINK_IMAGE =39;
    public static final int COL_POLLS_ID=40;
    public static final int COL_POLLS=41;
    public static final int COL_ADS_ID=42;
    public static final int COL_ADS_ITEM =43;
    public static final int COL_IS_PAID=44;
    public static final int COL_IS_BREAKING =45;
    public static final int COL_PAYMENT_STATUS =46;
    public static final int COL_FROM_USER_VERF_STATUS=47;
    public static final int COL_TO_USER_VERF_STATUS=48;
    public static final int COL_CHANNEL_VERF_STATUS=49;
    public static final int COL_CHANNEL_TYPE =50;
    public static final int COL_IS_DEFAULT_NEWS =51;
    public static final int COL_IS_RSS_CHANNEL_SUBSCRIBED =52;
    /**
     * The last six indices use a COLUMN_ prefix but still index the same feed array. They run up
     * to 58 for is_live_finished, its final slot, so the array holds 59 names.
     */
    public static final int COLUMN_IS_CHANNEL_MEMBER=53;
    public static final int COLUMN_IS_CHANNEL_ADMIN=54;
    public static final int COLUMN_CHANNEL_CATEGORY=55;
    public static final int COLUMN_CHANNEL_PAYMENT_METHOD=56;
    public static final int COLUMN_CHANNEL_PAYMENT_STATUS=57;
    public static final int COLUMN_IS_LIVE_FINISHED=58;


    public static final String TYPE = "type";
    /**
     * These are written as date-format patterns. SPARROW_DATE_FORMAT puts the year first and has
     * 24-hour time to the second. SERVER_DATE_FORMAT puts the day first with a numeric month.
     * VIEW_DATE_FORMAT prints the month as an abbreviated name.
     */
    public static final String SPARROW_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_DATE_FORMAT = "dd-MM-yyyy";
    public static final String VIEW_DATE_FORMAT="dd-MMM-yyyy";

    /**
     * Has no trailing slash, so any path appended to it must start with one.
     */
    public static final String AWS_SERVER_URL= "https://media-files.example";

    /**
     * Index 0 is Jan and 11 is Dec, so a month numbered from 1 needs one subtracted before lookup.
     */
    public static final String[] MONTHS={"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Column names for feed rows, read by position through the COL_ constants. The trailing
     * comments give each slot's index.
     */
    public static final String[] SPARROWLINE_FEEDS_COLUMNS={
            "channel_name",//0
            "post_title", //1
            "post_content",//2
            "post_type", //3
            "created_at",//4
            "comment_count",//5
            "like_count",//6
            "is_liked",//7
            "channel_userspost_id",//8
            "external_url",//9
            "from_user_full_name",//10
            "from_user_profile_pic", //11
            "channel_logo", //12
            "is_mypost", //13
            "rss_channel_id",//14
            "from_user_id",//15
            "is_newschannel_post",//16
            "media_count",//17
            "is_shared_post",//18
            "to_user_full_name",//19
            "to_user_profile_pic",//20
            "is_disliked",//21
            "is_follower",//22
            "is_following",//23
            "is_muted",//24
            "is_blocked",//25
            "post_id",//26
            "from_user_name",//27
            "to_user_name", //28
            "media", //29
            "comments", //30
            "updated_at", //31
            "channel_id", //32
            "is_my_retweeted_post", //33
            "is_retweeted_by_me", //34
            "to_user_id", //35
            "views_count",//36
            "link_title",//37
            "link_content",//38
            "link_image", //39
            "polls_id" , //40
            "polls" , //41
            "ads_id", //42
            "ads_item", //43
            "is_paid", //44
            "is_breaking" , //45
            "payment_status" , //46
            "from_user_authentication_status",//47
            "to_user_authentication_status", //48
            "channel_verification_status",//49
            "channel_type" ,//50
            "is_default_news",//51
            "is_rss_channel_subscribed",//52
            "is_member",//53
            "is_admin",//54
            "channel_category",//55
            "channel_payment_method",//56
            "channel_payment_status",//57
            "is_live_finished"//58
    };
    //Intent extra
    public static final String POST_CONTENT_EXTRA ="post_content";
    /**
     * Several extra keys share one string. FROM_CHANNEL_EXTRA and RSS_CHANNEL_ID_EXTRA are both
     * channelId, and ID_EXTRA and ID_ALL_EXTRA are both id, so one Intent can carry only one value
     * for each pair.
     */
    public static final String FROM_CHANNEL_EXTRA ="channelId";
    public static final String USER_ID_EXTRA ="userId";
    public static final String RSS_CHANNEL_ID_EXTRA ="channelId";
    public static final String IS_RSS_CHANNEL_EXTRA ="is_rss";
    public static final String ID_EXTRA ="id";
    public static final String POST_POSITION_EXTRA ="post_position";
    public static final String USER_ALL_EXTRA ="user_name";
    public static final String ID_ALL_EXTRA ="id";
    public static final String IS_DISLIKED_EXTRA ="is_disliked";
    public static final String IS_FOLLOWING_EXTRA ="is_following";
    public static final String IS_CHANNEL_EXTRA ="is_channel";
    public static final String IS_MYPOST_EXTRA = "isMyPost";
    public static final String IS_SHARED_EXTRA="is_shared";
    public static final String IS_MUTED_EXTRA ="is_muted";
    public static final String IS_BLOCKED_EXTRA ="is_blocked";
    public static final String POST_ID_EXTRA ="postId";
    public static final String FROM_CHANNEL_CREATION ="from_channel_creation";
    public static final String IS_FROM_CHANNEL_EXTRA ="is_from_channel_extra";
    public static final String POST_TITLE_EXTRA ="post_title";
    public static final String IS_FOLLOWER_EXTRA ="is_follower";
    public static final String FROM_EXTRA ="from";
    public static final String TO_USER_ID_EXTRA="to_user_id";

    /**
     * CHANNEL_ID_EXTRA and CHANNEL_ID hold the same text, channel_id, so either name reads or
     * writes the same entry.
     */
    public static final String CHANNEL_ID_EXTRA ="channel_id";
    public static final String IS_CHARITY ="is_charity";
    public static final String IS_RSS_CHANNEL_SUBSCRIBED ="is_rss_channel_subscribed";
    public static final String IS_DEFAULT_NEWS ="is_default_news";
    public static final String CHANNEL_ID ="channel_id";
    public static final String CHANNEL_CATEGORY_ID ="category_id";
    public static final String CHANNEL_CATEGORY_NAME ="category_name";
    public static final String FROM_CHANNEL ="from_channel";
    public static final String CHANNEL_CATEGORY ="category";
    public static final String FROM_SPARROWSLINE ="from_sparrowsline";
    public static final String MEMBER_ID ="member_id";
    public static final String FROM_POLLS ="from_polls";
    /**
     * These channel labels are capitalised words, unlike the lower-case keys above. Under
     * String.equals, Free and free differ.
     */
    public static final String CHANNEL_SUGGESTED="Suggested";
    public static final String CHANNEL_FREE = "Free";
    public static final String CHANNEL_PAID="Paid";

    //notification columns
    public static final String[] NOTIFICATION_COLUMNS
            ={"notification_id",//0
            "profile_pic", //1
            "notification_message",//2
            "notification_status", //3
            "created_at",//4
            "notification_type",//5
            "user_authentication_status",//6
            "channel_authentication_status",//7
            "charity_authentication_status",//8
            "channel_id"//9
            };

    /**
     * Each of these three strings equals its own constant name.
     */
    public static final String PRODUCT_PURCHASE ="PRODUCT_PURCHASE";
    public static final String ADD_TO_WALLET = "ADD_TO_WALLET";
    public static final String MEMBERSHIP ="MEMBERSHIP";
    public static final String PRIVACY_URL ="http://203.0.113.10:8080/agreements/sparrows_privacy.html";
    public static final String TERMS_OF_SERVICE_URL="http://203.0.113.10:8080/agreements/sparrows_terms_and_conditions.html";
    public static final String ACCOUNT_ID ="account_id";
    public static final String AMOUNT ="amount";
    public static final String PREMIUM_ID ="premium_id";
    public static final String USERS_POST_ID ="users_post_id";
    public static final String MOBILE_COUNTRY_CODE ="mobile_country_code";
    public static final String MOBILE ="mobile";
    public static final String EMAIL ="email";
    public static final String DEVICE_TOKEN ="device_token";
    public static final String DEVICE_ID ="device_id";
    public static final String CLIENT_ID ="client_id";

    /**
     * This is the only non-final field: a single static flag that any class can set or clear. It
     * starts as false each time the class is loaded.
     */
    public static boolean channelDeleted =false;

    //News channel constants
    public static final String NEWS_CHANNEL_ID="news_channel_id";
    /**
     * These are field keys for news channel data. NEWS_CONTENT is content and NEWS_IS_SUBSCRIB is
     * is_subscribe, which differ from description and is_subscribed in SPARROW_NEWS_COLUMNS, so
     * the keys and the column names are not interchangeable.
     */
    public static final String NEWS_TITLE="title";
    public static final String NEWS_CONTENT= "content";
    public static final String NEWS_LOGO= "logo";
    /**
     * NEWS_NO_OF_SUBSCRIBERS matches slot 5 of SPARROW_NEWS_COLUMNS, and NEWS_TAGS matches slot 7.
     */
    public static final String NEWS_NO_OF_SUBSCRIBERS="no_of_subscribers";
    public static final String NEWS_IS_SUBSCRIB="is_subscribe";
    public static final String NEWS_TAGS="tags";


    //SPARROWS NEWS SELECTION COLUMNS
    public static final String[] SPARROW_NEWS_COLUMNS={"_id",//0
            "news_channel_id",//1
            "title",//2
            "description",//3
            "logo",//4
            "no_of_subscribers",//5
            "is_subscribed",//6
            "tags"};//7

    /**
     * Ends at the id query parameter, so a package name is appended to it to form the full
     * address.
     */
    public static final String PLAYSTORE_URL="https://play.google.com/store/apps/details?id=";
    public static final String UNIMAGINABLE_USER_ID="9999999999";
    public static final String FILE_URI_EXTRA = "image_uri";

    /**
     * Three distinct codes from 0 to 2 select which connection view to show: data, loading or
     * error.
     */
    public static final int CONNECTION_SHOW_DATA=0;
    public static final int CONNECTION_SHOW_LOADING=1;
    public static final int CONNECTION_SHOW_ERROR=2;

    /**
     * Account action codes count down from DEACTIVATE at 5 to SWITCH at 0. All six are distinct,
     * so one int selects exactly one action.
     */
    public static final int DEACTIVATE=5;
    public static final int REACTIVATE=4;
    public static final int VERIFY=3;
    public static final int SIGNOUT=2;
    public static final int UNLINK=1;
    public static final int SWITCH=0;

    /**
     * A single shared delay for automatic poll refreshes. Its unit is whatever the timer that
     * reads it expects.
     */
    public static final int POLL_AUTO_REFRESH_DELAY =10000;

    /**
     * VRO_CHAT_PLAYSTORE_URL below ends with this same package name, so the two must change
     * together.
     */
    public static final String VRO_CHAT_PKG="com.selmevia.vrochat";

    public static final String VRO_CHAT_PLAYSTORE_URL="https://play.google.com/store/apps/details?id=com.selmevia.vrochat";

    /**
     * Ends in a slash, so a relative asset path is appended directly.
     */
    public static final String ADS_ASSET_RESOURCE="https://ad-assets.example/";

}
