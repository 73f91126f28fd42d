/*
 * Builds and manages the app's local SQLite schema from a single list of table descriptions. Each
 * Table pairs a content URI path with a table name, its column names and an optional unique key.
 * onCreate turns every entry into a CREATE TABLE statement, and onUpgrade drops the same names and
 * then calls onCreate again. deleteSparrowDb walks the same list but goes through the
 * ContentResolver instead of SQL, using each entry's path. Because all three read TABLES in array
 * order, a table added there is created, dropped on upgrade and emptied on logout without further
 * changes.
 */
package com.selmevia.sparrows.Data.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowCountriesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineCommentsEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineFollowers;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineMediaFilesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLinePendingPosts;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineSearchCommentsEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineSearchEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLineSearchMediaFilesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowLoginEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMeLikesCommentsEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMeLikesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMeLikesFilesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMediaEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMePostsCommentsEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMePostsEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowMePostsFilesEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowNewsChannelEntry;
import com.selmevia.sparrows.Data.Database.SparrowContract.SparrowUserMeEntry;
import com.selmevia.sparrows.Data.Database.contracts.ChannelsContract;
import com.selmevia.sparrows.Data.Database.contracts.ConfigContract;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.Database.contracts.NotificationContract;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineContract;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineFriendsPostContract;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineMyLikesContract;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineMyPostsContract;
import com.selmevia.sparrows.Data.Database.contracts.SparrowLineSearchContract;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The SQLite store behind SparrowProvider: one table per contract entry, each with an
 * autoincrement _id. Entries of different contracts that name the same table
 * (SparrowLineMyLikesContract and SparrowLineFriendsLikeContract) share it. The stored data is a
 * cache of server data plus the local login row, so an upgrade drops and recreates every table.
 */
public class SparrowDbHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper, which creates it in the app's database directory on
     * first open. It is package-private, so other classes in this package can refer to the same
     * file.
     */
    static final String DATABASE_NAME = "sparrows.db";
    /**
     * Any change to this number makes SQLiteOpenHelper call onUpgrade on the next open. onUpgrade
     * drops every table in TABLES, including the login row, so existing users lose their cached
     * feeds and their stored session.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * sparrow_login_details: one row for the signed-in account.
     */
    private static final String[] LOGIN_COLUMNS = {
            SparrowLoginEntry.COLUMN_ACCESS_TOKEN,
            SparrowLoginEntry.COLUMN_TOKEN_TYPE,
            SparrowLoginEntry.COLUMN_REFRESH_TOKEN,
            SparrowLoginEntry.COLUMN_RESOURCE_SERVER,
            SparrowLoginEntry.COLUMN_USERNAME_PURCHASED,
            SparrowLoginEntry.COLUMN_FOLLOWING_COUNT,
            SparrowLoginEntry.COLUMN_FOLLOWER_COUNT,
            SparrowLoginEntry.COLUMN_POST_COUNT,
            SparrowLoginEntry.COLUMN_ADMIN_AUTH_REMARKS,
            SparrowLoginEntry.COLUMN_DOB,
            SparrowLoginEntry.COLUMN_TIMEZONE,
            SparrowLoginEntry.COLUMN_NATIONALITY,
            SparrowLoginEntry.COLUMN_FULL_NAME,
            SparrowLoginEntry.COLUMN_USER_ID,
            SparrowLoginEntry.COLUMN_USER_NAME,
            SparrowLoginEntry.COLUMN_USER_EMAIL,
            SparrowLoginEntry.COLUMN_USER_PROFILE_PIC,
            SparrowLoginEntry.COLUMN_USER_TIMELINE_PIC,
            SparrowLoginEntry.COLUMN_USER_TYPE,
            SparrowLoginEntry.COLUMN_USER_AUTH_STATUS,
            SparrowLoginEntry.COLUMN_USER_REG_TYPE,
            SparrowLoginEntry.COLUMN_GENDER,
            SparrowLoginEntry.COLUMN_MOBILE,
            SparrowLoginEntry.COLUMN_MOBILE_COUNTRY_CODE,
            SparrowLoginEntry.COLUMN_IS_EMAIL_VERIFIED,
            SparrowLoginEntry.COLUMN_IS_MOBILE_VERIFIED,
            SparrowLoginEntry.COLUMN_LOCATION
    };

    /**
     * sparrow_user_me.
     */
    private static final String[] USER_ME_COLUMNS = {
            SparrowUserMeEntry.COLUMN_ID,
            SparrowUserMeEntry.COLUMN_FULL_NAME,
            SparrowUserMeEntry.COLUMN_FOLLOWING_COUNT,
            SparrowUserMeEntry.COLUMN_FOLLOWER_COUNT,
            SparrowUserMeEntry.COLUMN_ADMIN_AUTH_REMARKS,
            SparrowUserMeEntry.COLUMN_DOB,
            SparrowUserMeEntry.COLUMN_USER_NAME,
            SparrowUserMeEntry.COLUMN_XMPP_PASSWORD,
            SparrowUserMeEntry.COLUMN_USER_PROFILE_PIC,
            SparrowUserMeEntry.COLUMN_USER_TYPE,
            SparrowUserMeEntry.COLUMN_USER_AUTH_STATUS,
            SparrowUserMeEntry.COLUMN_REG_TYPE,
            SparrowUserMeEntry.COLUMN_GENDER,
            SparrowUserMeEntry.COLUMN_MOBILE,
            SparrowUserMeEntry.COLUMN_MOBILE_COUNTRY_CODE,
            SparrowUserMeEntry.COLUMN_EMAIL,
            SparrowUserMeEntry.COLUMN_LOCATION
    };

    /**
     * Every feed-like table gets the full feed column set of SparrowLineEntry plus the channel
     * posts' local_channel_id. Their contracts name subsets of it, but the screens read all of
     * them with GlobalConstants.SPARROWLINE_FEEDS_COLUMNS.
     */
    private static final String[] FEED_COLUMNS = {
            SparrowLineEntry.COLUMN_ID,
            SparrowLineEntry.COLUMN_POST_ID,
            SparrowLineEntry.COLUMN_ADS_ID,
            SparrowLineEntry.COLUMN_ADS_ITEM,
            SparrowLineEntry.COLUMN_MEDIA_COUNT,
            SparrowLineEntry.COLUMN_FROM_USER_ID,
            SparrowLineEntry.COLUMN_FROM_USER_NAME,
            SparrowLineEntry.COLUMN_FROM_USER_FULL_NAME,
            SparrowLineEntry.COLUMN_FROM_USER_PROFILE_PIC,
            SparrowLineEntry.COLUMN_FROM_USER_PROFILE_PIC_THUMB,
            SparrowLineEntry.COLUMN_FROM_USER_VERIFICATION_STATUS,
            SparrowLineEntry.COLUMN_TO_USER_ID,
            SparrowLineEntry.COLUMN_TO_USER_NAME,
            SparrowLineEntry.COLUMN_TO_USER_FULL_NAME,
            SparrowLineEntry.COLUMN_TO_USER_PROFILE_PIC,
            SparrowLineEntry.COLUMN_TO_USER_PROFILE_PIC_THUMB,
            SparrowLineEntry.COLUMN_TO_USER_VERIFICATION_STATUS,
            SparrowLineEntry.COLUMN_POST_TYPE,
            SparrowLineEntry.COLUMN_POST_TITLE,
            SparrowLineEntry.COLUMN_POST_CONTENT,
            SparrowLineEntry.COLUMN_EXTERNAL_URL,
            SparrowLineEntry.COLUMN_CHANNEL_ID,
            SparrowLineEntry.COLUMN_CHANNEL_NAME,
            SparrowLineEntry.COLUMN_CHANNEL_LOGO,
            SparrowLineEntry.COLUMN_CHANNEL_TYPE,
            SparrowLineEntry.COLUMN_CHANNEL_CATEGORY,
            SparrowLineEntry.COLUMN_CHANNEL_VERIFICATION_STATUS,
            SparrowLineEntry.COLUMN_CHANNEL_PAYMENT_STATUS,
            SparrowLineEntry.COLUMN_CHANNEL_PAYMENT_METHOD,
            SparrowLineEntry.COLUMN_RSS_CHANNEL_ID,
            SparrowLineEntry.COLUMN_MEDIA,
            SparrowLineEntry.COLUMN_LINK_TITLE,
            SparrowLineEntry.COLUMN_LINK_IMAGE,
            SparrowLineEntry.COLUMN_LINK_CONTENT,
            SparrowLineEntry.COLUMN_LIKE_COUNT,
            SparrowLineEntry.COLUMN_COMMENT_COUNT,
            SparrowLineEntry.COLUMN_COMMENTS,
            SparrowLineEntry.COLUMN_REPOST_COUNT,
            SparrowLineEntry.COLUMN_VIEWS_COUNT,
            SparrowLineEntry.COLUMN_IS_LIKED,
            SparrowLineEntry.COLUMN_IS_DISLIKED,
            SparrowLineEntry.COLUMN_IS_SHARED_POST,
            SparrowLineEntry.COLUMN_IS_RSS_POST,
            SparrowLineEntry.COLUMN_IS_RETWEETED_BY_ME,
            SparrowLineEntry.COLUMN_IS_MUTED,
            SparrowLineEntry.COLUMN_IS_BLOCKED,
            SparrowLineEntry.COLUMN_IS_MY_POST,
            SparrowLineEntry.COLUMN_IS_MY_RETWEETED_POST,
            SparrowLineEntry.COLUMN_IS_RSS_CHANNEL_SUBSCRIBED,
            SparrowLineEntry.COLUMN_IS_FOLLOWING,
            SparrowLineEntry.COLUMN_IS_FOLLOWER,
            SparrowLineEntry.COLUMN_IS_CHANNEL_ADMIN,
            SparrowLineEntry.COLUMN_IS_CHANNEL_MEMBER,
            SparrowLineEntry.COLUMN_IS_PAID,
            SparrowLineEntry.COLUMN_IS_BREAKING,
            SparrowLineEntry.COLUMN_IS_DEFAULT_NEWS,
            SparrowLineEntry.COLUMN_LIVE_FINISHED,
            SparrowLineEntry.COLUMN_PAYMENT_STATUS,
            SparrowLineEntry.COLUMN_POLLS,
            SparrowLineEntry.COLUMN_POLLS_ID,
            SparrowLineEntry.COLUMN_TYPE,
            SparrowLineEntry.COLUMN_CREATED_AT,
            SparrowLineEntry.COLUMN_UPDATED_AT,
            ChannelsContract.ChannelPostsEntry.COLUMN_LOCAL_CHANNEL_ID
    };

    /**
     * Every media files table: the files entries of all contracts name these same columns.
     */
    private static final String[] FILES_COLUMNS = {
            SparrowLineMediaFilesEntry.COLUMN_POST_ID,
            SparrowLineMediaFilesEntry.COLUMN_FILE_ID,
            SparrowLineMediaFilesEntry.COLUMN_MEDIA_FILE,
            SparrowLineMediaFilesEntry.COLUMN_MEDIA_FILE_THUMB,
            SparrowLineMediaFilesEntry.COLUMN_CREATED_AT
    };

    /**
     * Every comments table: SparrowLineCommentsEntry names the widest set, the other comments
     * entries name subsets of it.
     */
    private static final String[] COMMENTS_COLUMNS = {
            SparrowLineCommentsEntry.COLUMN_COMMENT_ID,
            SparrowLineCommentsEntry.COLUMN_POST_ID,
            SparrowLineCommentsEntry.COLUMN_USER_AUTH_STATUS,
            SparrowLineCommentsEntry.COLUMN_USER_ID,
            SparrowLineCommentsEntry.COLUMN_USER_NAME,
            SparrowLineCommentsEntry.COLUMN_FULL_NAME,
            SparrowLineCommentsEntry.COLUMN_USER_PROFILE_PIC,
            SparrowLineCommentsEntry.COLUMN_USER_PROFILE_PIC_THUMB,
            SparrowLineCommentsEntry.COLUMN_IMAGE_ID,
            SparrowLineCommentsEntry.COLUMN_COMMENT_CONTENT,
            SparrowLineCommentsEntry.COLUMN_COMMENT_TYPE,
            SparrowLineCommentsEntry.COLUMN_SPAM_REPORTEDBY,
            SparrowLineCommentsEntry.COLUMN_LIKE_COUNT,
            SparrowLineCommentsEntry.COLUMN_DISLIKE_COUNT,
            SparrowLineCommentsEntry.COLUMN_IS_LIKED,
            SparrowLineCommentsEntry.COLUMN_IS_DISLIKED,
            SparrowLineCommentsEntry.COLUMN_IS_MY_COMMENT,
            SparrowLineCommentsEntry.COLUMN_IS_SPAM,
            SparrowLineCommentsEntry.COLUMN_CREATED_AT,
            SparrowLineCommentsEntry.COLUMN_UPDATED_AT
    };

    /** A refetched comment replaces its stored copy instead of standing twice in the list. */
    private static final String COMMENTS_KEY = SparrowLineCommentsEntry.COLUMN_COMMENT_ID;

    /**
     * sparrowline_uploads: the files of a post waiting for their S3 upload.
     */
    private static final String[] UPLOADS_COLUMNS = {
            SparrowLinePendingPosts.COLUMN_FILE_STATUS,
            SparrowLinePendingPosts.COLUMN_FILE_URI,
            SparrowLinePendingPosts.COLUMN_FILE_NAME,
            SparrowLinePendingPosts.COLUMN_POST_ID,
            SparrowLinePendingPosts.COLUMN_CHANNEL_ID,
            SparrowLinePendingPosts.COLUMN_AWS_ID,
            SparrowLinePendingPosts.COLUMN_POST_TITLE,
            SparrowLinePendingPosts.COLUMN_POST_CONTENT,
            SparrowLinePendingPosts.COLUMN_POST_TYPE,
            SparrowLinePendingPosts.COLUMN_IS_PAID
    };

    /**
     * sparrowline_followers: suggested users to follow.
     */
    private static final String[] FOLLOWERS_COLUMNS = {
            SparrowLineFollowers.COLUMN_USER_ID,
            SparrowLineFollowers.COLUMN_USER_NAME,
            SparrowLineFollowers.COLUMN_FULL_NAME,
            SparrowLineFollowers.COLUMN_PROFILE_PIC,
            SparrowLineFollowers.COLUMN_TIMELINE_PIC
    };

    /**
     * sparrow_countries_list.
     */
    private static final String[] COUNTRIES_COLUMNS = {
            SparrowCountriesEntry.COLUMN_COUNTRY_CODE,
            SparrowCountriesEntry.COLUMN_COUNTRY_NAME
    };

    /**
     * sparrow_media: the media tab of a profile.
     */
    private static final String[] MEDIA_COLUMNS = {
            SparrowMediaEntry.COLUMN_ID,
            SparrowMediaEntry.COLUMN_MEDIA_FILE_ID,
            SparrowMediaEntry.COLUMN_MEDIA_FILE,
            SparrowMediaEntry.COLUMN_MEDIA_FILE_THUMB,
            SparrowMediaEntry.COLUMN_POST_TYPE,
            SparrowMediaEntry.COLUMN_CREATED_AT,
            SparrowMediaEntry.COLUMN_UPDATED_AT
    };

    /**
     * sparrow_news_channels.
     */
    private static final String[] NEWS_CHANNEL_COLUMNS = {
            SparrowNewsChannelEntry.COLUMN_NEWS_CHANNEL_ID,
            SparrowNewsChannelEntry.COLUMN_TITLE,
            SparrowNewsChannelEntry.COLUMN_DESCRIPTION,
            SparrowNewsChannelEntry.COLUMN_TAGS,
            SparrowNewsChannelEntry.COLUMN_NO_OF_SUBSCRIBERS,
            SparrowNewsChannelEntry.COLUMN_LOGO,
            SparrowNewsChannelEntry.COLUMN_IS_SUBSCRIBED,
            SparrowNewsChannelEntry.COLUMN_TYPE_SEARCH_OR_LIST
    };

    /**
     * featured_channels.
     */
    private static final String[] CHANNELS_COLUMNS = {
            ChannelsContract.ChannelsEntry.COLUMN_ID,
            ChannelsContract.ChannelsEntry.COLUMN_USER_ID,
            ChannelsContract.ChannelsEntry.COLUMN_CHANNEL_NAME,
            ChannelsContract.ChannelsEntry.COLUMN_DESCRIPTION,
            ChannelsContract.ChannelsEntry.COLUMN_PROFILE_PIC,
            ChannelsContract.ChannelsEntry.COLUMN_PROFILE_PIC_THUMB,
            ChannelsContract.ChannelsEntry.COLUMN_TAGS,
            ChannelsContract.ChannelsEntry.COLUMN_PAYMENT_STATUS,
            ChannelsContract.ChannelsEntry.COLUMN_PAYMENT_METHOD,
            ChannelsContract.ChannelsEntry.COLUMN_CREATED_AT,
            ChannelsContract.ChannelsEntry.COLUMN_UPDATED_AT,
            ChannelsContract.ChannelsEntry.COLUMN_STATUS,
            ChannelsContract.ChannelsEntry.COLUMN_AGE_FROM,
            ChannelsContract.ChannelsEntry.COLUMN_AGE_UPTO,
            ChannelsContract.ChannelsEntry.COLUMN_FIELD_SET,
            ChannelsContract.ChannelsEntry.COLUMN_CATEGORY_ID,
            ChannelsContract.ChannelsEntry.COLUMN_CATEGORY,
            ChannelsContract.ChannelsEntry.COLUMN_CHANNEL_TYPE,
            ChannelsContract.ChannelsEntry.COLUMN_TIMELINE_PIC,
            ChannelsContract.ChannelsEntry.COLUMN_TIMELINE_PIC_THUMB,
            ChannelsContract.ChannelsEntry.COLUMN_VIDEO_COUNT,
            ChannelsContract.ChannelsEntry.COLUMN_IMAGE_COUNT,
            ChannelsContract.ChannelsEntry.COLUMN_MEMBER_COUNT,
            ChannelsContract.ChannelsEntry.COLUMN_IS_MEMBER,
            ChannelsContract.ChannelsEntry.COLUMN_IS_ADMIN,
            ChannelsContract.ChannelsEntry.COLUMN_VERIFICATION_STATUS
    };

    /**
     * configurations: the channel form fields from attributes.json.
     */
    private static final String[] CONFIGURATION_COLUMNS = {
            ConfigContract.ConfigurationEntry.COLUMN_NAME,
            ConfigContract.ConfigurationEntry.COLUMN_TAG,
            ConfigContract.ConfigurationEntry.COLUMN_TYPE,
            ConfigContract.ConfigurationEntry.COLUMN_DATA_TYPE,
            ConfigContract.ConfigurationEntry.COLUMN_REQUIRED,
            ConfigContract.ConfigurationEntry.COLUMN_FIELD_SET,
            ConfigContract.ConfigurationEntry.COLUMN_SELECT_OPTIONS
    };

    /**
     * multiaccounts: the linked accounts.
     */
    private static final String[] MULTI_ACCOUNT_COLUMNS = {
            MultiAccountContract.MultiAccounts.COLUMN_ID,
            MultiAccountContract.MultiAccounts.COLUMN_USER_PIC,
            MultiAccountContract.MultiAccounts.COLUMN_USER_PIC_THUMB,
            MultiAccountContract.MultiAccounts.COLUMN_ACCESS_TOKEN,
            MultiAccountContract.MultiAccounts.COLUMN_ACCOUNT_ID,
            MultiAccountContract.MultiAccounts.COLUMN_ACCOUNT_ID_UNVERIFIED,
            MultiAccountContract.MultiAccounts.COLUMN_EMAIL,
            MultiAccountContract.MultiAccounts.COLUMN_USER_FULL_NAME,
            MultiAccountContract.MultiAccounts.COLUMN_MOBILE,
            MultiAccountContract.MultiAccounts.COLUMN_MOBILE_COUNTRY_CODE,
            MultiAccountContract.MultiAccounts.COLUMN_REG_TYPE,
            MultiAccountContract.MultiAccounts.COLUMN_DEACTIVATED_BY,
            MultiAccountContract.MultiAccounts.COLUMN_ACTIVE_STATUS
    };

    /**
     * notifications.
     */
    private static final String[] NOTIFICATION_COLUMNS = {
            NotificationContract.NotificationEntry.COLUMN_ID,
            NotificationContract.NotificationEntry.COLUMN_USER_ID,
            NotificationContract.NotificationEntry.COLUMN_NOTIFICATION_TYPE,
            NotificationContract.NotificationEntry.COLUMN_DATA_USER_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_FIRST_NAME,
            NotificationContract.NotificationEntry.COLUMN_DATA_FULL_NAME,
            NotificationContract.NotificationEntry.COLUMN_DATA_PROFILE_PIC,
            NotificationContract.NotificationEntry.COLUMN_DATA_POST_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_CHANNEL_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_USER_POST_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_POSTED_USER_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_CHANNEL_CATEGORY,
            NotificationContract.NotificationEntry.COLUMN_DATA_COUPON_ID,
            NotificationContract.NotificationEntry.COLUMN_DATA_POLLS_ID,
            NotificationContract.NotificationEntry.COLUMN_NOTIFICATION_MESSAGE,
            NotificationContract.NotificationEntry.COLUMN_NOTIFICATION_TO,
            NotificationContract.NotificationEntry.COLUMN_USER_AUTHENTICATION_STATUS,
            NotificationContract.NotificationEntry.COLUMN_CHANNEL_AUTHENTICATION_STATUS,
            NotificationContract.NotificationEntry.COLUMN_CHARITY_AUTHENTICATION_STATUS,
            NotificationContract.NotificationEntry.COLUMN_NOTIFICATION_STATUS,
            NotificationContract.NotificationEntry.COLUMN_UPDATED_AT,
            NotificationContract.NotificationEntry.COLUMN_CREATED_AT
    };

    /**
     * Numeric ids and counts get INTEGER affinity, so ids sort as numbers (news_channel_id ASC);
     * every other column is TEXT. Either way a selection like "post_id=?" with a string argument
     * matches the stored value.
     */
    private static final Set<String> INTEGER_COLUMNS = new HashSet<>(Arrays.asList(
            "id", "post_id", "channel_userspost_id", "comment_id", "user_id", "from_user_id",
            "to_user_id", "channel_id", "rss_channel_id", "polls_id", "ads_id", "category_id",
            "media_file_id", "news_channel_id", "no_of_subscribers", "notification_id",
            "notification_to", "data_user_id", "posted_user_id", "user_post_id", "coupon_id",
            "age_from", "age_upto"));

    /**
     * One table: the URI path the contracts build, the table name and its columns.
     */
    static final class Table {
        /**
         * Appended to SparrowContract.BASE_CONTENT_URI in deleteSparrowDb, even for tables whose
         * path constant comes from ChannelsContract, ConfigContract or the other contracts. The
         * provider must therefore resolve every path under that one base.
         */
        final String path;
        /**
         * Used without quoting in CREATE TABLE and DROP TABLE. It is also compared against the
         * multiaccounts table name to decide whether logout spares the linked accounts.
         */
        final String name;
        /**
         * createTableSql adds the _id column ahead of these, so an array must not contain _id or
         * list a name twice. SQLite rejects a duplicate column name and onCreate would throw. Each
         * column's type comes only from its name, through INTEGER_COLUMNS or the _count suffix.
         */
        final String[] columns;
        /** The columns that name one row; a fetched row replaces the stored one with the same key. */
        final String key;

        /**
         * Builds a table with no unique constraint. Inserting the same server row twice stores two
         * rows, each with its own _id.
         */
        Table(String path, String name, String[] columns) {
            // Delegates with a null key, which createTableSql reads as "no UNIQUE clause".
            this(path, name, columns, null);
        }

        /**
         * The key is copied verbatim into the UNIQUE ( … ) clause, so a comma-separated list makes
         * a composite key. The news channel entry passes its id column and its search-or-list
         * column joined by ", ". The same channel can then be stored once as a search result and
         * once as a list item, and only a second row with both values equal replaces the first.
         */
        Table(String path, String name, String[] columns, String key) {
            // Fields are final and the array is shared between entries, so entries using
            // FEED_COLUMNS or COMMENTS_COLUMNS all see the same column list.
            this.path = path;
            this.name = name;
            this.columns = columns;
            this.key = key;
        }
    }

    /**
     * Every table, by the URI path its contract entry uses. Where a contract keeps its
     * TABLE_NAME package-private, the path is used as the name; those contracts keep path and
     * table name equal.
     */
    static final Table[] TABLES = {
            new Table(SparrowContract.PATH_SPARROW_LOGIN, SparrowLoginEntry.TABLE_NAME, LOGIN_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_USER_ME, SparrowUserMeEntry.TABLE_NAME, USER_ME_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_LINE, SparrowLineEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_ME_POSTS, SparrowMePostsEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_ME_LIKES, SparrowMeLikesEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_LINE_SEARCH, SparrowLineSearchEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_PENDING_UPLOADS, SparrowLinePendingPosts.TABLE_NAME, UPLOADS_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_LINE_FILES, SparrowLineMediaFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_LINE_SEARCH_FILES, SparrowLineSearchMediaFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_ME_POSTS_FILES, SparrowMePostsFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_ME_LIKES_FILES, SparrowMeLikesFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_LINE_COMMENTS, SparrowLineCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),
            new Table(SparrowContract.PATH_SPARROW_LINE_SEARCH_COMMENTS, SparrowLineSearchCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),
            new Table(SparrowContract.PATH_SPARROW_ME_POSTS_COMMENTS, SparrowMePostsCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),
            new Table(SparrowContract.PATH_SPARROW_ME_LIKES_COMMENTS, SparrowMeLikesCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),
            new Table(SparrowContract.PATH_SPARROW_SUGGEDTED_FOLLOWERS, SparrowLineFollowers.TABLE_NAME, FOLLOWERS_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_COUNTRIES, SparrowCountriesEntry.TABLE_NAME, COUNTRIES_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_MEDIA, SparrowMediaEntry.TABLE_NAME, MEDIA_COLUMNS),
            new Table(SparrowContract.PATH_SPARROW_NEWS_CHANNEL, SparrowNewsChannelEntry.TABLE_NAME, NEWS_CHANNEL_COLUMNS,
                    SparrowNewsChannelEntry.COLUMN_NEWS_CHANNEL_ID + ", " + SparrowNewsChannelEntry.COLUMN_TYPE_SEARCH_OR_LIST),

            new Table(ChannelsContract.PATH_FEATURED_CHANNELS, ChannelsContract.ChannelsEntry.TABLE_NAME, CHANNELS_COLUMNS),
            new Table(ChannelsContract.PATH_CHANNEL_POSTS, ChannelsContract.ChannelPostsEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(ChannelsContract.PATH_CHANNEL_POST_MEDIA, ChannelsContract.ChannelPostMediaEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(ChannelsContract.PATH_CHANNEL_POST_COMMENTS, ChannelsContract.ChannelPostCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),
            new Table(ConfigContract.PATH_CONFIGURATIONS, ConfigContract.ConfigurationEntry.TABLE_NAME, CONFIGURATION_COLUMNS),
            new Table(MultiAccountContract.PATH_MULTIACCOUNT, MultiAccountContract.MultiAccounts.TABLE_NAME, MULTI_ACCOUNT_COLUMNS),
            new Table(NotificationContract.PATH_NOTIFICATIONS, NotificationContract.NotificationEntry.TABLE_NAME, NOTIFICATION_COLUMNS,
                    NotificationContract.NotificationEntry.COLUMN_ID),

            new Table(SparrowLineContract.PATH_SPARROW_LINE, SparrowLineContract.SparrowsLineEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowLineContract.PATH_SPARROW_LINE_FILES, SparrowLineContract.PATH_SPARROW_LINE_FILES, FILES_COLUMNS),
            new Table(SparrowLineContract.PATH_SPARROW_LINE_COMMENTS, SparrowLineContract.PATH_SPARROW_LINE_COMMENTS, COMMENTS_COLUMNS, COMMENTS_KEY),

            // Also the tables of SparrowLineFriendsLikeContract, which names the same ones.
            new Table(SparrowLineMyLikesContract.PATH_SPARROW_LINE_MY_LIKES, SparrowLineMyLikesContract.SparrowsLineMyLikesEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowLineMyLikesContract.PATH_SPARROW_LINE_FILES_MY_LIKES, SparrowLineMyLikesContract.SparrowsLineMyLikesMediaFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowLineMyLikesContract.PATH_SPARROW_LINE_COMMENTS_MY_LIKES, SparrowLineMyLikesContract.SparrowsLineMyLikesCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),

            new Table(SparrowLineFriendsPostContract.PATH_SPARROW_LINE_FRIENDS_POST, SparrowLineFriendsPostContract.SparrowsLineFriendsPostEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowLineFriendsPostContract.PATH_SPARROW_LINE_FILES_FRIENDS_POST, SparrowLineFriendsPostContract.PATH_SPARROW_LINE_FILES_FRIENDS_POST, FILES_COLUMNS),
            new Table(SparrowLineFriendsPostContract.PATH_SPARROW_LINE_COMMENTS_FRIENDS_POST, SparrowLineFriendsPostContract.PATH_SPARROW_LINE_COMMENTS_FRIENDS_POST, COMMENTS_COLUMNS, COMMENTS_KEY),

            new Table(SparrowLineMyPostsContract.PATH_SPARROW_LINE_MY_POST, SparrowLineMyPostsContract.SparrowsLineMyPostEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowLineMyPostsContract.PATH_SPARROW_LINE_FILES_MY_POST, SparrowLineMyPostsContract.SparrowsLineMyPostMediaFilesEntry.TABLE_NAME, FILES_COLUMNS),
            new Table(SparrowLineMyPostsContract.PATH_SPARROW_LINE_COMMENTS__MY_POST, SparrowLineMyPostsContract.SparrowsLineMyPostCommentsEntry.TABLE_NAME, COMMENTS_COLUMNS, COMMENTS_KEY),

            new Table(SparrowLineSearchContract.PATH_SPARROW_LINE_SEARCH, SparrowLineSearchContract.SparrowsLineEntry.TABLE_NAME, FEED_COLUMNS),
            new Table(SparrowLineSearchContract.PATH_SPARROW_LINE_SEARCH_FILES, SparrowLineSearchContract.PATH_SPARROW_LINE_SEARCH_FILES, FILES_COLUMNS),
            new Table(SparrowLineSearchContract.PATH_SPARROW_LINE_SEARCH_COMMENTS, SparrowLineSearchContract.PATH_SPARROW_LINE_SEARCH_COMMENTS, COMMENTS_COLUMNS, COMMENTS_KEY)
    };

    /**
     * Only records the name and version here. SQLiteOpenHelper opens or creates the file on the
     * first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
     * onUpgrade runs. The null factory makes queries return the default cursor type.
     */
    public SparrowDbHelper(Context context) {
        // The version passed here is compared with the version stored in the database file to
        // choose between onCreate, onUpgrade or neither.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file has no tables yet. SQLiteOpenHelper wraps this call in a
     * transaction, so an exception from any CREATE TABLE leaves no half-built schema and the
     * version stays unset, and the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates tables in TABLES order. Nothing here checks whether two entries share a name: a
        // repeated name would make its second CREATE TABLE fail and abort the whole creation.
        for (Table table : TABLES)
            db.execSQL(createTableSql(table));
    }

    /**
     * Ignores oldVersion and newVersion. Every step up from one version to the next is handled the
     * same way, by throwing away all data rather than migrating it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the loop run even when a table in TABLES did not exist in the older
        // schema. Only names still listed in TABLES are dropped, so a table removed from the list
        // would stay in the file.
        for (Table table : TABLES)
            db.execSQL("DROP TABLE IF EXISTS " + table.name);
        // Must come after all the drops. Calling onCreate while any listed table still exists
        // would fail with "table already exists", because createTableSql emits plain CREATE TABLE
        // without IF NOT EXISTS.
        onCreate(db);
    }

    /**
     * Builds the statement text for one table. For example, columns {"post_id", "like_count",
     * "created_at"} with key "comment_id" give "CREATE TABLE t (_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, post_id INTEGER, like_count INTEGER, created_at TEXT, UNIQUE (comment_id) ON
     * CONFLICT REPLACE)".
     */
    private static String createTableSql(Table table) {
        // AUTOINCREMENT keeps SQLite from reusing an _id after its row is deleted, so a replaced
        // or deleted row never gives its _id to a later row. SQLite tracks the counter in its
        // sqlite_sequence table.
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table.name).append(" (")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        // Columns appear in the statement in array order. That order only affects SELECT *
        // results, since lookups by column name do not depend on it.
        for (String column : table.columns) {
            // The test is on the column's string value, not on the Java constant's name. A column
            // is INTEGER if its name is in INTEGER_COLUMNS, such as "post_id", or if it ends in
            // "_count", such as "views_count". Anything else, such as "created_at" or a flag like
            // "is_liked", is TEXT and sorts as a string.
            sql.append(", ").append(column)
                    .append(INTEGER_COLUMNS.contains(column) || column.endsWith("_count") ? " INTEGER" : " TEXT");
        }
        // With ON CONFLICT REPLACE, inserting a row whose key matches a stored row deletes the old
        // row and inserts the new one under a fresh _id, instead of failing. SQLite treats NULLs
        // in a UNIQUE column as distinct, so rows with a null key are never replaced and can pile
        // up.
        if (table.key != null)
            sql.append(", UNIQUE (").append(table.key).append(") ON CONFLICT REPLACE");
        // Closes the column list opened in the first append. The string has no trailing semicolon,
        // which execSQL does not need.
        return sql.append(")").toString();
    }

    /**
     * Empties every table through the provider, so open loaders see the change. The linked
     * accounts (multiaccounts) are emptied only when deleteMultiAccounts is true: a full logout
     * passes true, switching or adding an account and logging out one of several accounts pass
     * false and keep the list with its tokens.
     */
    public static void deleteSparrowDb(Context context, boolean deleteMultiAccounts) {
        // Visits every entry, including those whose table name repeats another entry's. Such a
        // table is emptied twice, which is harmless because a delete on an empty table removes
        // nothing.
        for (Table table : TABLES) {
            // Matches on the table name, not the path, so any entry naming the multiaccounts table
            // is skipped when deleteMultiAccounts is false.
            if (!deleteMultiAccounts && table.name.equals(MultiAccountContract.MultiAccounts.TABLE_NAME))
                continue;
            // Produces BASE_CONTENT_URI followed by "/" and the path. The provider, not this
            // class, maps that URI back to a table, so a path it does not recognise will not be
            // emptied the way onCreate built it.
            Uri uri = SparrowContract.BASE_CONTENT_URI.buildUpon().appendPath(table.path).build();
            // A null selection and null arguments ask the provider to delete all rows. Each table
            // is a separate provider call, so tables are emptied one after another on the calling
            // thread rather than in a single transaction.
            context.getContentResolver().delete(uri, null, null);
        }
    }
}
