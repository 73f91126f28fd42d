/*
 * Defines the content URIs, MIME types and column names for three tables under one provider
 * authority: liked feed posts, the media files attached to them, and their comments. Each nested
 * entry builds its CONTENT_URI from BASE_CONTENT_URI plus its own table name, and its builder
 * method appends a row id to that URI. Callers and the provider match on these exact strings, so
 * changing one here changes which path or column is addressed. The table names are the same
 * strings used in SparrowLineMyLikesContract, so both classes point at the same tables.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 *  SparrowLineFriendsLikeContract contract defines the database
 *  names and columns that the app accesses.
 */

public class SparrowLineFriendsLikeContract {

    /**
     * Used in every URI and MIME type below; the other contract classes in this package use the
     * same string, so all of them resolve to one provider.
     */
    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";

    /**
     * Parsed once when the class loads; each entry's CONTENT_URI extends it by one path segment.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * These path constants repeat the table names, but the entries build their URIs from
     * TABLE_NAME, so renaming only one of the two would let path and table drift apart.
     */
    public static final String PATH_SPARROW_LINE_FRIENDS_LIKE = "sparrowsline_feeds_my_likes";
    public static final String PATH_SPARROW_LINE_FILES_FRIENDS_LIKE = "sparrowsline_feeds_files_my_likes";
    public static final String PATH_SPARROW_LINE_COMMENTS_FRIENDS_LIKE = "sparrowsline_feeds_comments_my_likes";

    /**
     * Row layout for liked posts; through BaseColumns it also inherits _ID and _COUNT, so a row
     * has the local key _ID as well as COLUMN_ID.
     */
    public static final class SparrowsLineFriendsLikeEntry implements BaseColumns {

        public static final String TABLE_NAME = "sparrowsline_feeds_my_likes";

        /**
         * MIME types for a single row and for a set of rows, e.g.
         * vnd.android.cursor.item/com.landarix.sparrows/sparrowsline_feeds_my_likes.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + TABLE_NAME;

        /**
         * Evaluates to the base URI followed by /sparrowsline_feeds_my_likes, the same segment as
         * PATH_SPARROW_LINE_FRIENDS_LIKE.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();

        /**
         * Stored under channel_userspost_id; the column actually named post_id in this table is
         * COLUMN_ID further down.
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
         * Holds the string post_id, which is the same name the media-file and comment entries use
         * for their COLUMN_POST_ID.
         */
        public static final String COLUMN_ID = "post_id";

        /**
         * Appends the id as the last path segment through ContentUris, e.g. id 42 gives
         * CONTENT_URI plus /42; a negative id is appended as written, such as /-1.
         */
        public static Uri buildSparrowLineFeedsUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }

    /**
     * Media files for liked posts; TABLE_NAME has no access modifier here, so only classes in this
     * package can read it, while the URI and MIME types stay public.
     */
    public static final class SparrowsLineFriendsLikeMediaFilesEntry implements BaseColumns {

        static final String TABLE_NAME = "sparrowsline_feeds_files_my_likes";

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
         * Same scheme as the posts entry: id 7 yields this table's CONTENT_URI plus /7.
         */
        public static Uri buildSparrowLineFeedsFilesUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }

    /**
     * Comments on liked posts, each carrying its own COLUMN_COMMENT_ID and the COLUMN_POST_ID it
     * belongs to; TABLE_NAME is package-private here as well.
     */
    public static final class SparrowsLineFriendsLikeCommentsEntry implements BaseColumns {

        static final String TABLE_NAME = "sparrowsline_feeds_comments_my_likes";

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
         * Builds a single-comment URI the same way, by appending the id to this entry's
         * CONTENT_URI.
         */
        public static Uri buildSparrowLineFeedsCommentsUri(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }
    }
}
