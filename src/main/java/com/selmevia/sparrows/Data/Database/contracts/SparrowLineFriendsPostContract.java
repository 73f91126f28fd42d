/*
 * Defines the content URIs, MIME types and column names for three tables of posted feed items: the
 * posts, their media files and their comments. All URIs share one authority and each entry appends
 * its table name to BASE_CONTENT_URI, so an entry's CONTENT_URI, MIME types and TABLE_NAME always
 * name the same table. Each entry also has a method that appends a row id to its CONTENT_URI,
 * giving the single-row form of the same path.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 *  SparrowLineFriendsPostContract contract defines the database
 *  names and columns that the app accesses.
 */

public class SparrowLineFriendsPostContract {

    /**
     * Same authority string as the other contracts in this package, so these URIs go to the same
     * provider as the likes tables.
     */
    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";

    /**
     * Built once at class load and reused by every entry below.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Each path string is identical to the matching entry's TABLE_NAME; the URIs are built from
     * TABLE_NAME, so the two must be renamed together.
     */
    public static final String PATH_SPARROW_LINE_FRIENDS_POST = "sparrowsline_feeds_my_posts";
    public static final String PATH_SPARROW_LINE_FILES_FRIENDS_POST = "sparrowsline_feeds_files_my_posts";
    public static final String PATH_SPARROW_LINE_COMMENTS_FRIENDS_POST = "sparrowsline_feeds_comments_my_posts";

    /**
     * Posts table; BaseColumns adds _ID and _COUNT, so a row has _ID in addition to the post_id
     * stored as COLUMN_ID.
     */
    public static final class SparrowsLineFriendsPostEntry implements BaseColumns {

        public static final String TABLE_NAME = "sparrowsline_feeds_my_posts";

        /**
         * MIME types for one row and for many rows, e.g.
         * vnd.android.cursor.dir/com.landarix.sparrows/sparrowsline_feeds_my_posts.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        /**
         * Yields the base URI with /sparrowsline_feeds_my_posts appended.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * The column name here is channel_userspost_id, while post_id in this table belongs to
         * COLUMN_ID.
         */
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_POST_CONTENT= "post_content";
        public static final String COLUMN_POST_TITLE = "post_title";

        public static final String COLUMN_POST_TYPE = "post_type";

        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_REPOST_COUNT = "share_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";

        public static final String COLUMN_EXTERNAL_URL= "external_url";
        public static final String COLUMN_MEDIA_COUNT= "media_count";
        public static final String COLUMN_IS_RSS_POST= "is_newschannel_post";
        public static final String COLUMN_RSS_CHANNEL_ID= "rss_channel_id";
        public static final String COLUMN_CHANNEL_NAME= "channel_name";
        public static final String COLUMN_CHANNEL_LOGO= "channel_logo";
        public static final String COLUMN_IS_FOLLOWING= "is_following";
        public static final String COLUMN_IS_MUTED= "is_muted";
        public static final String COLUMN_IS_BLOCKED= "is_blocked";
        public static final String COLUMN_IS_FOLLOWER= "is_follower";

        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_NAME = "from_user_name";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";

        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_NAME = "to_user_name";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";

        public static final String COLUMN_IS_MY_POST = "is_mypost";
        public static final String COLUMN_IS_LIKED= "is_liked";
        public static final String COLUMN_IS_DISLIKED= "is_disliked";

        public static final String COLUMN_IS_SHARED_POST= "is_shared_post";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Its value post_id is also the string the media-file and comment entries use as
         * COLUMN_POST_ID.
         */
        public static final String COLUMN_ID = "post_id";

        /**
         * Returns CONTENT_URI with the id added as a final segment, e.g. id 15 gives CONTENT_URI
         * plus /15.
         */
        public static Uri buildSparrowLineFeedsUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }

    /**
     * Media files for posts; TABLE_NAME lacks a modifier and can only be read from within this
     * package, unlike the public URI and MIME types.
     */
    public static final class SparrowsLineFriendsPostMediaFilesEntry implements BaseColumns {

        static final String TABLE_NAME = "sparrowsline_feeds_files_my_posts";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_FILE_ID= "file_id";

        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Appends the id in the same way, so id 3 yields this table's CONTENT_URI plus /3.
         */
        public static Uri buildSparrowLineFeedsFilesUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }

    /**
     * Comments on posts, linked to a post through COLUMN_POST_ID and identified by
     * COLUMN_COMMENT_ID; TABLE_NAME is package-private here too.
     */
    public static final class SparrowsLineFriendsPostCommentsEntry implements BaseColumns {

        static final String TABLE_NAME = "sparrowsline_feeds_comments_my_posts";

        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_COMMENT_ID="comment_id";

        public static final String COLUMN_COMMENT_CONTENT="comment_content";
        public static final String COLUMN_COMMENT_TYPE="comment_type";

        public static final String COLUMN_LIKE_COUNT="like_count";
        public static final String COLUMN_DISLIKE_COUNT="dislike_count";

        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_MY_COMMENT= "is_mycomment";

        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";

        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_USER_PROFILE_PIC= "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_FULL_NAME= "full_name";

        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        public static final String COLUMN_IMAGE_ID = "image_id";

        /**
         * Single-comment URI, built by appending the id to this entry's CONTENT_URI.
         */
        public static Uri buildSparrowLineFeedsCommentsUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }
}
