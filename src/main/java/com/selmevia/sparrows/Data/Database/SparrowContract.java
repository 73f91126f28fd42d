/*
 * Declares the content URIs, MIME types, table names and column names that the app's content
 * provider and its callers share, with one nested entry class per table. Each entry builds its
 * CONTENT_URI by appending one PATH_ constant to BASE_CONTENT_URI. Its builder method appends a
 * numeric row id to that URI with ContentUris, and several post entries also offer getRowIdfromUri
 * to read that id back as text. Column names are plain strings. The same string in two entries
 * names the same stored column only because the literals match; no code links them. The class
 * holds no state, so members can be used in any order from any thread.
 */
package com.selmevia.sparrows.Data.Database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only static constants and nested classes, so callers use its members without creating an
 * instance. Any static field can be read first without further setup.
 */
public class SparrowContract {

    /**
     * Every URI built here starts with this authority. The Android resolver finds a provider only
     * if that provider is registered under exactly this authority string. The string is separate
     * from the Java package name, so renaming the package leaves it unchanged, and changing it
     * here requires the registration to change with it.
     */
    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path segments for the entries below. Each one is used both in its entry's CONTENT_URI and as
     * the last part of that entry's two MIME types. Changing one therefore changes the URI and the
     * reported types together, and any code that matches URIs by these segments has to follow.
     */
    public static final String PATH_SPARROW_LOGIN = "sparrow_login_details";
    public static final String PATH_SPARROW_USER_ME = "sparrow_user_me";
    public static final String PATH_SPARROW_LINE = "sparrowline_feeds";
    public static final String PATH_SPARROW_ME_POSTS = "sparrow_me_posts";
    public static final String PATH_SPARROW_ME_LIKES = "sparrow_me_likes";
    public static final String PATH_SPARROW_LINE_FILES = "sparrowline_feeds_files";
    /**
     * This segment differs from SparrowLinePendingPosts.TABLE_NAME, whose value is
     * sparrowline_uploads. For that entry, the path string cannot stand in for the table name.
     */
    public static final String PATH_SPARROW_PENDING_UPLOADS = "sparrow_pending_uploads";
    public static final String PATH_SPARROW_LINE_COMMENTS = "sparrowline_feeds_comments";
    public static final String PATH_SPARROW_ME_POSTS_FILES = "sparrow_me_posts_files";
    public static final String PATH_SPARROW_ME_LIKES_FILES = "sparrow_me_likes_files";
    public static final String PATH_SPARROW_ME_POSTS_COMMENTS = "sparrow_me_posts_comments";
    public static final String PATH_SPARROW_ME_LIKES_COMMENTS = "sparrow_me_likes_comments";
    /**
     * Used by SparrowLineFollowers, whose TABLE_NAME holds the same literal,
     * sparrowline_followers.
     */
    public static final String PATH_SPARROW_SUGGEDTED_FOLLOWERS = "sparrowline_followers";
    public static final String PATH_SPARROW_FOLLOWER = "sparrow_follower";
    public static final String PATH_SPARROW_FOLLOWING = "sparrow_following";
    public static final String PATH_SPARROW_COUNTRIES = "sparrow_countries_list";
    public static final String PATH_SPARROW_LINE_SEARCH = "sparrowline_feeds_search";
    public static final String PATH_SPARROW_LINE_SEARCH_FILES = "sparrowline_feeds_search_files";
    public static final String PATH_SPARROW_LINE_SEARCH_COMMENTS = "sparrowline_feeds_search_comments";
    public static final String PATH_SPARROW_NEWS_CHANNEL = "sparrow_news_channels";
    /**
     * SparrowMediaEntry takes this constant itself as its TABLE_NAME. Unlike the other entries,
     * its path and its table name cannot change independently: editing this value renames the
     * table too.
     */
    public static final String PATH_SPARROW_MEDIA = "sparrow_media";

    /**
     * Describes the table of account data: token columns and profile columns sit side by side, so
     * one row carries both. Implementing BaseColumns makes the standard _ID and _COUNT names
     * available through this class, next to the named columns below.
     */
    public static final class SparrowLoginEntry implements BaseColumns {
        /**
         * Resolves to BASE_CONTENT_URI plus one segment, sparrow_login_details. The item URI from
         * buildSparrowLoginDetailUri adds a second segment holding the row id.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LOGIN).build();
        /**
         * Directory type, which for this entry is
         * vnd.android.cursor.dir/com.landarix.sparrows/sparrow_login_details. The item type below
         * differs only in the "item" prefix. Both follow the same pattern in every entry.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LOGIN;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LOGIN;

        /**
         * Package-private, unlike several other entries' table names. Only classes in this package
         * can name the table directly, while code elsewhere reaches the data through CONTENT_URI.
         * The value equals PATH_SPARROW_LOGIN but is a separate literal, so changing one does not
         * change the other.
         */
        static final String TABLE_NAME = "sparrow_login_details";

        /**
         * The four token columns are stored in the same row as the profile fields below. Replacing
         * the row therefore affects the tokens as well as the profile.
         */
        public static final String COLUMN_ACCESS_TOKEN = "access_token";
        public static final String COLUMN_TOKEN_TYPE = "token_type";
        public static final String COLUMN_REFRESH_TOKEN = "refresh_token";
        public static final String COLUMN_RESOURCE_SERVER = "resource_server";
        public static final String COLUMN_USERNAME_PURCHASED = "username_purchased";
        /**
         * Counters kept on this row. SparrowUserMeEntry declares following_count and
         * follower_count under the same stored names, but it has no posts_count column.
         */
        public static final String COLUMN_FOLLOWING_COUNT = "following_count";
        public static final String COLUMN_FOLLOWER_COUNT = "follower_count";
        public static final String COLUMN_POST_COUNT = "posts_count";

        /**
         * Profile fields follow. Several of them share stored names with SparrowUserMeEntry
         * (full_name, dob, gender, mobile, location), so values can move between the two tables
         * under the same column names.
         */
        public static final String COLUMN_ADMIN_AUTH_REMARKS = "admin_authentication_remarks";
        public static final String COLUMN_DOB = "dob";
        public static final String COLUMN_TIMEZONE = "timezone";
        public static final String COLUMN_NATIONALITY = "nationality";
        public static final String COLUMN_FULL_NAME = "full_name";
        /**
         * Stored as user_id, the same string SparrowUserMeEntry uses for its COLUMN_ID. The Java
         * constant names differ, but the stored names match.
         */
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        /**
         * Stored as user_email here, whereas SparrowUserMeEntry names its email column just email.
         * Code copying values between the two tables must use each entry's own constant.
         */
        public static final String COLUMN_USER_EMAIL = "user_email";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_TIMELINE_PIC = "user_timeline_pic";
        public static final String COLUMN_USER_TYPE = "user_type";
        public static final String COLUMN_USER_AUTH_STATUS = "user_authentication_status";
        /**
         * Stored as user_reg_type. The matching SparrowUserMeEntry column is reg_type, another
         * case where the same field has different names in the two tables.
         */
        public static final String COLUMN_USER_REG_TYPE = "user_reg_type";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_MOBILE_COUNTRY_CODE = "mobile_country_code";
        /**
         * The two verification columns exist only in this entry; SparrowUserMeEntry declares no
         * counterpart for either.
         */
        public static final String COLUMN_IS_EMAIL_VERIFIED = "is_email_verified";
        public static final String COLUMN_IS_MOBILE_VERIFIED = "is_mobile_verified";
        public static final String COLUMN_LOCATION = "location";


        /**
         * Appends rowId as one more path segment. For example, rowId 7 gives CONTENT_URI followed
         * by /7. A negative id is appended as written, minus sign included, so the caller is
         * responsible for passing a real row id.
         */
        public static Uri buildSparrowLoginDetailUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Describes a second profile table, sparrow_user_me, with many of the login entry's fields. It
     * has no token columns, adds an xmpp_password column, and stores the email and registration
     * type under names that differ from the login entry's.
     */
    public static final class SparrowUserMeEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_USER_ME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_USER_ME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_USER_ME;

        /**
         * Public, unlike the login table name, so code outside this package can name this table
         * directly.
         */
        public static final String TABLE_NAME = "sparrow_user_me";

        /**
         * COLUMN_ID is the named column user_id. It is distinct from BaseColumns._ID, whose value
         * is _id. Selections must say which of the two they mean, because the constants are not
         * interchangeable.
         */
        public static final String COLUMN_ID = "user_id";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_FOLLOWING_COUNT = "following_count";
        public static final String COLUMN_FOLLOWER_COUNT = "follower_count";
        public static final String COLUMN_ADMIN_AUTH_REMARKS = "admin_authentication_remarks";
        public static final String COLUMN_DOB = "dob";
        public static final String COLUMN_USER_NAME = "user_name";
        /**
         * Declared only in this entry; neither the login entry nor any other entry here has this
         * column.
         */
        public static final String COLUMN_XMPP_PASSWORD = "xmpp_password";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_TYPE = "user_type";
        public static final String COLUMN_USER_AUTH_STATUS = "user_authentication_status";
        public static final String COLUMN_REG_TYPE = "reg_type";
        public static final String COLUMN_GENDER = "gender";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_MOBILE_COUNTRY_CODE = "mobile_country_code";
        public static final String COLUMN_EMAIL = "email";
        public static final String COLUMN_LOCATION = "location";


        /**
         * Works like the login builder: the long is appended unchanged as the last path segment,
         * giving CONTENT_URI/<rowId>.
         */
        public static Uri buildSparrowMeDetailUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }



    /**
     * Describes the main feed table, the widest entry in this contract. Each row carries the post
     * body, the sending and receiving users, channel fields, counters, per-post flags and poll
     * fields. The post's media files and comments have their own entries and tables.
     */
    public static final class SparrowLineEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/"  + PATH_SPARROW_LINE;

        public static final String TABLE_NAME = "sparrowline_feeds";

        /**
         * COLUMN_ID holds post_id and COLUMN_POST_ID holds channel_userspost_id, so the constant
         * named POST_ID is not the post_id column. In the files and comments entries,
         * COLUMN_POST_ID holds post_id, which means the same constant name points at different
         * stored columns depending on the entry.
         */
        public static final String COLUMN_ID = "post_id";
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        /**
         * The ads columns appear only in this entry; none of the other post entries (me posts, me
         * likes, search) declares them.
         */
        public static final String COLUMN_ADS_ID = "ads_id";
        public static final String COLUMN_ADS_ITEM = "ads_item";
        public static final String COLUMN_MEDIA_COUNT = "media_count";

        /**
         * The from_ and to_ groups mirror each other: id, user name, full name, picture, thumbnail
         * and status. The me-posts and me-likes entries keep only the id, full name and the two
         * pictures of each group, so their rows cannot supply the user names or statuses.
         */
        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_NAME = "from_user_name";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";
        /**
         * The constant says VERIFICATION, but the stored column is
         * from_user_authentication_status. Queries should go through the constant rather than a
         * string built from its name.
         */
        public static final String COLUMN_FROM_USER_VERIFICATION_STATUS = "from_user_authentication_status";

        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_NAME = "to_user_name";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";
        /**
         * Same naming split as the from_ side: the stored name is to_user_authentication_status.
         */
        public static final String COLUMN_TO_USER_VERIFICATION_STATUS = "to_user_authentication_status";

        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_EXTERNAL_URL = "external_url";
        /**
         * channel_id and the channel category, type, verification and payment columns exist only
         * in this entry. The narrower post entries keep just channel_name and channel_logo.
         */
        public static final String COLUMN_CHANNEL_ID = "channel_id";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        public static final String COLUMN_CHANNEL_TYPE = "channel_type";
        public static final String COLUMN_CHANNEL_CATEGORY = "channel_category";
        public static final String COLUMN_CHANNEL_VERIFICATION_STATUS = "channel_verification_status";
        public static final String COLUMN_CHANNEL_PAYMENT_STATUS = "channel_payment_status";
        public static final String COLUMN_CHANNEL_PAYMENT_METHOD = "channel_payment_method";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";
        /**
         * A media column sits beside media_count, while SparrowLineMediaFilesEntry describes a
         * separate files table. This contract declares all three, but no code here ties the count
         * to either of the others.
         */
        public static final String COLUMN_MEDIA = "media";
        public static final String COLUMN_LINK_TITLE = "link_title";
        public static final String COLUMN_LINK_IMAGE = "link_image";
        public static final String COLUMN_LINK_CONTENT = "link_content";

        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_COMMENTS = "comments";
        /**
         * Stored as share_count even though the constant says REPOST. Every post entry in this
         * file uses this same mapping.
         */
        public static final String COLUMN_REPOST_COUNT = "share_count";
        /**
         * views_count is declared only here; the other post entries have no views column.
         */
        public static final String COLUMN_VIEWS_COUNT = "views_count";

        /**
         * Flag columns, each stored with an is_ prefix. COLUMN_LIVE_FINISHED is the exception in
         * naming only: its constant drops the IS, but its stored name is is_live_finished.
         */
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";
        /**
         * The constant says RSS, but the stored name is is_newschannel_post. The same mapping
         * appears in every post entry here.
         */
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";
        public static final String COLUMN_IS_RETWEETED_BY_ME = "is_retweeted_by_me";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        public static final String COLUMN_IS_MY_RETWEETED_POST = "is_my_retweeted_post";
        public static final String COLUMN_IS_RSS_CHANNEL_SUBSCRIBED = "is_rss_channel_subscribed";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";
        /**
         * The stored names are the bare is_admin and is_member; only the Java constants mention
         * CHANNEL.
         */
        public static final String COLUMN_IS_CHANNEL_ADMIN = "is_admin";
        public static final String COLUMN_IS_CHANNEL_MEMBER = "is_member";
        public static final String COLUMN_IS_PAID = "is_paid";
        public static final String COLUMN_IS_BREAKING = "is_breaking";
        public static final String COLUMN_IS_DEFAULT_NEWS = "is_default_news";
        public static final String COLUMN_LIVE_FINISHED = "is_live_finished";

        public static final String COLUMN_PAYMENT_STATUS = "payment_status";
        /**
         * Poll data is declared as columns of the post row itself: a polls column and a polls_id
         * column. No separate poll entry exists in this contract.
         */
        public static final String COLUMN_POLLS = "polls";
        public static final String COLUMN_POLLS_ID = "polls_id";
        /**
         * A column named type, separate from COLUMN_POST_TYPE (post_type); the two constants are
         * not interchangeable.
         */
        public static final String COLUMN_TYPE = "type";

        public static final String COLUMN_CREATED_AT = "created_at";
        /**
         * updated_at is declared here and in the comments and media entries, but not in the
         * me-posts, me-likes or search post entries.
         */
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Unlike most builders here, this one takes the id as a String and parses it into a long
         * before appending it.
         */
        public static Uri buildSparrowLineFeedsUri(String rowId) {
            // Starts at 0, so a string that fails to parse still yields a URI, one ending in /0.
            long row_id = 0;
            try {
                // Long.valueOf accepts an optional leading sign followed by decimal digits. "123"
                // gives 123, while "12a", " 5", an empty string, null, or a value above
                // Long.MAX_VALUE each throw NumberFormatException.
                row_id = Long.valueOf(rowId);
            } catch (NumberFormatException e) {
                // The exception is printed and not rethrown. The method then returns a URI for id
                // 0, and its return value carries no sign that parsing failed.
                e.printStackTrace();
            }
            // Example: "42" gives CONTENT_URI/42, and "abc" gives CONTENT_URI/0.
            return ContentUris.withAppendedId(CONTENT_URI, row_id);
        }

        /**
         * Returns the second path segment, which for a URI from the builder above is the id as
         * text, for example "42" from CONTENT_URI/42. It neither parses nor checks the value, and
         * does not check that the first segment is this entry's path. A URI with a single segment,
         * such as CONTENT_URI itself, makes get(1) throw IndexOutOfBoundsException.
         */
        public static String getRowIdfromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }
    }


    /**
     * Same row shape as SparrowLineEntry, but with fewer columns: no ads, channel_id, channel
     * status fields, polls, views_count, updated_at or user names. It has its own table, URI and
     * files and comments entries, so a row stored here is separate from any feed row.
     */
    public static final class SparrowMePostsEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_POSTS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_POSTS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_POSTS;

        public static final String TABLE_NAME = "sparrow_me_posts";

        /**
         * As in SparrowLineEntry, COLUMN_ID holds post_id and COLUMN_POST_ID holds
         * channel_userspost_id.
         */
        public static final String COLUMN_ID = "post_id";
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_MEDIA_COUNT = "media_count";

        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";

        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";

        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_EXTERNAL_URL = "external_url";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";

        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_REPOST_COUNT = "share_count";

        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Parses like SparrowLineEntry.buildSparrowLineFeedsUri: a string that is not a decimal
         * long is printed as an exception, and the URI gets id 0. For example, "15" gives
         * CONTENT_URI/15 and "" gives CONTENT_URI/0.
         */
        public static Uri buildSparrowMePostsUri(String rowId) {
            long row_id = 0;
            try {
                row_id = Long.valueOf(rowId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return ContentUris.withAppendedId(CONTENT_URI, row_id);
        }

        /**
         * Same as the feed entry's: returns the second path segment as text and throws
         * IndexOutOfBoundsException when the URI carries no id segment.
         */
        public static String getRowIdfromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }
    }


    /**
     * Declares exactly the same columns as SparrowMePostsEntry, but with its own table,
     * sparrow_me_posts's sibling sparrow_me_likes, and its own URI. A column added to one entry is
     * not added to the other, so the two must be edited together to stay alike.
     */
    public static final class SparrowMeLikesEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_LIKES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_LIKES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_LIKES;

        public static final String TABLE_NAME = "sparrow_me_likes";

        public static final String COLUMN_ID = "post_id";
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_MEDIA_COUNT = "media_count";

        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";

        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";

        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_EXTERNAL_URL = "external_url";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";

        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_REPOST_COUNT = "share_count";

        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Same parse-then-append behaviour as the other String builders: a non-numeric or
         * out-of-range string ends up as id 0.
         */
        public static Uri buildSparrowMeLikesUri(String rowId) {
            long row_id = 0;
            try {
                row_id = Long.valueOf(rowId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return ContentUris.withAppendedId(CONTENT_URI, row_id);
        }

        /**
         * Reads the id segment back as text; a URI without one makes get(1) throw.
         */
        public static String getRowIdfromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }
    }



    /**
     * Describes queued uploads. Each row holds a file status, URI and name, together with the post
     * title, content, type, paid flag and channel id. Its URI path is sparrow_pending_uploads, but
     * its table is sparrowline_uploads. Unlike the post entries, it has no created_at column.
     */
    public static final class SparrowLinePendingPosts implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_PENDING_UPLOADS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_PENDING_UPLOADS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_PENDING_UPLOADS;

        public static final String TABLE_NAME = "sparrowline_uploads";

        /**
         * No set of allowed status values is declared in this contract, so the values written here
         * are defined by whichever code writes them.
         */
        public static final String COLUMN_FILE_STATUS = "file_status";
        public static final String COLUMN_FILE_URI = "file_uri";
        public static final String COLUMN_FILE_NAME = "file_name";
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_CHANNEL_ID = "channel_id";
        public static final String COLUMN_AWS_ID = "aws_id";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_IS_PAID = "is_paid";

        /**
         * Takes a long directly, so unlike the String builders there is no parsing step and no
         * fallback to 0.
         */
        public static Uri buildSparrowLineUploadsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * One row per media file. COLUMN_POST_ID here holds post_id, which is the string
     * SparrowLineEntry.COLUMN_ID holds, not the channel_userspost_id that
     * SparrowLineEntry.COLUMN_POST_ID holds.
     */
    public static final class SparrowLineMediaFilesEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_FILES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_FILES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_LINE_FILES;

        /**
         * Package-private, so only classes in this package can name this table directly.
         */
        static final String TABLE_NAME = "sparrowline_feeds_files";

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Appends the long unchanged to this entry's CONTENT_URI.
         */
        public static Uri buildSparrowLineFeedsFilesUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Declares the same five columns as SparrowLineMediaFilesEntry, but in its own table,
     * sparrowline_feeds_search_files. Writes to one of these tables leave the other untouched.
     */
    public static final class SparrowLineSearchMediaFilesEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_SEARCH_FILES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_SEARCH_FILES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_LINE_SEARCH_FILES;

        static final String TABLE_NAME = "sparrowline_feeds_search_files";

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Shares its name with the feed files builder, but appends the id to this entry's
         * CONTENT_URI. Which class it is called through decides the resulting path.
         */
        public static Uri buildSparrowLineFeedsFilesUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }

    /**
     * Same five file columns again, tied to the me-posts table's post_id values by the same stored
     * column name.
     */
    public static final class SparrowMePostsFilesEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_POSTS_FILES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_POSTS_FILES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_POSTS_FILES;

        static final String TABLE_NAME = "sparrow_me_posts_files";

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Appends the long to the me-posts files URI.
         */
        public static Uri buildSparrowMePostsFilesUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Same five file columns, in the sparrow_me_likes_files table.
     */
    public static final class SparrowMeLikesFilesEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_LIKES_FILES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_LIKES_FILES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_LIKES_FILES;

        static final String TABLE_NAME = "sparrow_me_likes_files";

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Appends the long to the me-likes files URI.
         */
        public static Uri buildSparrowMeLikesFilesUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }



    /**
     * One row per comment. COLUMN_POST_ID holds post_id, as in the files entries. This is the only
     * one of the four comments entries that declares user_authentication_status. The search
     * comments entry keeps user_name, while the two me- comments entries have neither column.
     */
    public static final class SparrowLineCommentsEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_COMMENTS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_COMMENTS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_LINE_COMMENTS;

        static final String TABLE_NAME = "sparrowline_feeds_comments";

        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_USER_AUTH_STATUS = "user_authentication_status";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_IMAGE_ID = "image_id";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        /**
         * Stored as spam_reportedby next to the is_spam flag; no format for its value is fixed in
         * this contract.
         */
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";
        /**
         * Like and dislike counts plus the is_liked and is_disliked flags are declared for
         * comments in all four comments entries, unlike the post entries, which have no dislike
         * count.
         */
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        /**
         * Stored as is_mycomment; the underscore in the constant name has no counterpart in the
         * stored name.
         */
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";
        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Appends the long to the feed comments URI.
         */
        public static Uri buildSparrowLineFeedsCommentsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Same columns as SparrowLineCommentsEntry minus user_authentication_status, in its own table,
     * sparrowline_feeds_search_comments.
     */
    public static final class SparrowLineSearchCommentsEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_SEARCH_COMMENTS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_SEARCH_COMMENTS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_LINE_SEARCH_COMMENTS;

        static final String TABLE_NAME = "sparrowline_feeds_search_comments";

        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_IMAGE_ID = "image_id";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";
        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Named like the feed comments builder, but appends the id to this entry's own
         * CONTENT_URI.
         */
        public static Uri buildSparrowLineFeedsCommentsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Comments for the me-posts table. It declares neither user_name nor
     * user_authentication_status, so these rows cannot supply a user name the way the feed and
     * search comments entries can.
     */
    public static final class SparrowMePostsCommentsEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_POSTS_COMMENTS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_POSTS_COMMENTS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_POSTS_COMMENTS;

        static final String TABLE_NAME = "sparrow_me_posts_comments";

        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_IMAGE_ID = "image_id";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";
        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Appends the long to the me-posts comments URI.
         */
        public static Uri buildSparrowMePostsCommentsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * Declares the same columns as SparrowMePostsCommentsEntry, stored in the
     * sparrow_me_likes_comments table.
     */
    public static final class SparrowMeLikesCommentsEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_ME_LIKES_COMMENTS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_ME_LIKES_COMMENTS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_ME_LIKES_COMMENTS;

        static final String TABLE_NAME = "sparrow_me_likes_comments";

        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_IMAGE_ID = "image_id";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";
        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Appends the long to the me-likes comments URI.
         */
        public static Uri buildSparrowMeLikesCommentsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }


    /**
     * A user list with id, user name, full name and two pictures. Its path constant,
     * PATH_SPARROW_SUGGEDTED_FOLLOWERS, and its public table name hold the same literal,
     * sparrowline_followers.
     */
    public static final class SparrowLineFollowers implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_SUGGEDTED_FOLLOWERS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_SUGGEDTED_FOLLOWERS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_SUGGEDTED_FOLLOWERS;

        public static final String TABLE_NAME = "sparrowline_followers";

        /**
         * The stored names match the login entry's user_id, user_name, full_name, user_profile_pic
         * and user_timeline_pic, although the picture constants here drop the USER prefix.
         */
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_TIMELINE_PIC = "user_timeline_pic";

        /**
         * Appends the long to the followers URI.
         */
        public static Uri buildSparrowFollowerUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }

    /**
     * Only a code and a name per row. There is no builder method, so an item URI for this entry
     * would be made with ContentUris.withAppendedId(CONTENT_URI, id) directly.
     */
    public static final class SparrowCountriesEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_COUNTRIES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_COUNTRIES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_COUNTRIES;

        static final String TABLE_NAME = "sparrow_countries_list";

        public static final String COLUMN_COUNTRY_CODE = "country_code";
        public static final String COLUMN_COUNTRY_NAME = "country_name";
    }


    /**
     * Declares exactly the columns of SparrowMePostsEntry plus from_user_name and to_user_name, in
     * its own table, sparrowline_feeds_search.
     */
    public static final class SparrowLineSearchEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_SEARCH).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_SEARCH;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_LINE_SEARCH;

        public static final String TABLE_NAME = "sparrowline_feeds_search";

        /**
         * As in the other post entries, COLUMN_ID holds post_id and COLUMN_POST_ID holds
         * channel_userspost_id.
         */
        public static final String COLUMN_ID = "post_id";
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_MEDIA_COUNT = "media_count";

        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_NAME = "from_user_name";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";

        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_NAME = "to_user_name";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";

        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_EXTERNAL_URL = "external_url";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";

        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_REPOST_COUNT = "share_count";

        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Unlike the feed, me-posts and me-likes builders, this one takes a long. No parsing and
         * no fallback to 0 happen here.
         */
        public static Uri buildSparrowLineFeedsUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
        /**
         * Returns the id segment as text. A URI from the builder above, such as CONTENT_URI/9,
         * yields "9", while a URI with no second segment throws IndexOutOfBoundsException.
         */
        public static String getRowIdfromUri(Uri uri){
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * One row per media file, with a post_type column and both timestamps. COLUMN_ID is a column
     * named id, separate from BaseColumns._ID (_id) and from the post_id columns of the other
     * entries.
     */
    public static final class SparrowMediaEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_MEDIA).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_MEDIA;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_MEDIA;

        static final String TABLE_NAME = PATH_SPARROW_MEDIA;

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_MEDIA_FILE_ID = "media_file_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * Appends the long to the media URI, whose path is also the table name.
         */
        public static Uri buildSparrowMediaUri(long rowId) {
            return ContentUris.withAppendedId(CONTENT_URI, rowId);
        }
    }

    /**
     * Describes a news channel list with subscriber count, logo and subscription flag. It declares
     * no builder method and no timestamp columns.
     */
    public static final class SparrowNewsChannelEntry implements BaseColumns{
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_NEWS_CHANNEL).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_NEWS_CHANNEL;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY  + "/" + PATH_SPARROW_NEWS_CHANNEL;

        static final String TABLE_NAME = "sparrow_news_channels";

        /**
         * Stored as news_channel_id. No other entry in this contract declares a column by that
         * name; the feed entries use rss_channel_id instead.
         */
        public static final String COLUMN_NEWS_CHANNEL_ID = "news_channel_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_TAGS = "tags";
        public static final String COLUMN_NO_OF_SUBSCRIBERS = "no_of_subscribers";
        public static final String COLUMN_LOGO = "logo";
        public static final String COLUMN_IS_SUBSCRIBED = "is_subscribed";
        /**
         * Queries must use "type_search_or_list".
         */
        public static final String COLUMN_TYPE_SEARCH_OR_LIST = "type_search_or_list";
    }

}
