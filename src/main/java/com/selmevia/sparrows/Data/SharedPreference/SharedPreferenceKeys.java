/*
 * Holds the key strings under which preference values are saved and read. The data is identified
 * by each constant's string value, not by its field name. Changing a string leaves anything saved
 * under the old one unreadable, while renaming the field is harmless. All the strings are
 * distinct, so no two constants address the same slot in one preference file.
 */
package com.selmevia.sparrows.Data.SharedPreference;

public class SharedPreferenceKeys {

    /**
     * Only this key is final, and the rest can be reassigned at runtime; assigning a new value
     * redirects every later read and write to a different slot.
     */
    public static final String USER_REG_TYPE = "reg_type";
    public static String USER_NAME = "user_name";
    public static String USER_MOBILE_COUNTRY_CODE = "mobile_country_code";
    public static String HAS_SPARROWS_ACC = "have_sparrows_account";
    public static String HAS_VRO_ACC = "have_vro_account";
    public static String HAS_VRO_SPORTS_ACC = "have_vro_sports_account";
    public static String ACCOUNTID = "account_id";
    public static String PHONE = "phone";
    public static String USER_ID = "user_id";
    public static String USER_LOGGED = "user_logged";
    public static String TIME_WHEN_NO_POST = "time_when_no_post";
    /**
     * Keys may hold any characters, and this one keeps its space and capitals, so readers must
     * match them exactly.
     */
    public static String PUSH_COUNT = "PUSH COUNT";
    public static String ACCESS_TOKEN = "access_token";
    public static String FULL_NAME = "full_name";
    public static String USER_PROFILE_PIC = "user_profile_pic";
    /**
     * A key must be read with the same type it was written with; for example, reading a
     * string-valued key through getInt throws ClassCastException.
     */
    public static String AUTHENTICATION_STATUS = "authentication_status";
    /**
     * The field name and the stored string differ here, as they also do for AUTHENTICATION_MESSAGE
     * and LAST_ID_COUPON_LIST, so search by the string when tracing saved data.
     */
    public static String UPLOAD_STATUS = "upload_auth_details";
    public static String AUTHENTICATION_MESSAGE = "individual_auth_message";
    public static String LANGUAGE_SELECTION = "language_selection";
    public static String LOGIN_POPUP_STATE = "login_popup_state";
    public static String USER_TYPE = "user_type";
    public static String SHARE_IMAGE = "shared_image";
    public static String SHARE_POST = "share_post";
    public static String LAST_ID_MEDIA = "last_id_media";
    public static String IS_DEFAULT_NEWS = "is_default_news";
    public static String DEFAULT_NEWS_ENABLED = "default_news_enabled";
    public static String INTRO_SCREEN_HOME = "intro_screen_home";
    public static String INTRO_SCREEN_CHANNELS = "intro_screen_channels";
    public static String INTRO_SCREEN_SEARCH = "intro_screen_search";
    public static String INTRO_SCREEN_MORE = "intro_screen_more";
    public static String INTRO_SCREEN_ADD_POST = "intro_screen_add_post";
    public static String INTRO_SCREEN_NEWS = "intro_screen_news";
    public static String INTRO_SCREEN_FILTER = "intro_screen_filter";
    public static String LAST_ID_COUPON_LIST = "last_id_coupon";
    public static String LAST_ID_CHARITY_LIST = "last_id_charity";
    public static String INTRO_SCREEN_BROADCAST = "intro_screen_broadcast";
    public static String IS_APP_IN_BACKGROUND = "is_app_in_background";
    public static String LAST_ID_NEWS = "last_id_news";
    public static String LAST_ID_FOLLOWER = "last_id_follower";
    public static String LAST_ID_FOLLOWING = "last_id_following";
    public static String LAST_ID_MY_CHANNELS = "last_id_my_channels";
    public static String TIME_STAMP_ME_POSTS = "time_stamp_me_posts";
    public static String TIME_STAMP_ME_LIKES = "time_stamp_me_likes";
    public static String USER_TIMEZONE = "timezone";
    public static String COMPETITIONS_LAST_FETCH_TIME = "competitions_last_fetch_time";
    public static String COMPETITION_ID = "competition_id";
    public static String SEASON = "season";
    public static String HAS_DATA_TO_SHARE = "has_data_to_share";
    public static String BACK_STACK = "backstack";
    public static String APP_NOTIF = "app_notifications";
    public static String LAST_ID_FILTER_NEWS = "last_id_filter_news";
    public static String INTRO_SCREEN_NOTIFICATIONS = "intro_screen_notifications";
}
