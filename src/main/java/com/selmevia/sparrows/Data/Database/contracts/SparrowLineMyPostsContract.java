/*
 * Names the SQLite tables, column strings and content URIs for the user's own posts, the media
 * files attached to those posts and the comments on them. The outer class turns the authority
 * string into one base URI. Each of the three nested entry classes appends its own path to that
 * base to get a CONTENT_URI, a directory and an item MIME type, and a helper that builds a
 * single-row URI. Each entry's TABLE_NAME holds the same string as its path, so a URI segment and
 * its table name match character for character. Only constants and static helpers live here, so
 * there is no shared state and no required call order.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines table and column names for the sparrows line "my posts" tables.
 */
public class SparrowLineMyPostsContract {

    // The "Content authority" is a name for the entire content provider, similar to the
    // relationship between a domain name and its website.
    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";

    // Use CONTENT_AUTHORITY to create the base of all URI's which apps will use to contact
    // the content provider.
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // Possible path (appended to base content URI for possible URI's)
    // For instance, content://com.landarix.sparrows/sparrowsline_feeds_my_post
    public static final String PATH_SPARROW_LINE_MY_POST = "sparrowsline_feeds_my_post";
    /**
     * Path for the media-file rows. Like the other two paths, it becomes the last segment of one
     * entry's CONTENT_URI and is repeated as that entry's TABLE_NAME.
     */
    public static final String PATH_SPARROW_LINE_FILES_MY_POST = "sparrowsline_feeds_files_my_post";
    /**
     * The constant's name has a double underscore but its value has single underscores, so callers
     * must spell the constant exactly as declared.
     */
    public static final String PATH_SPARROW_LINE_COMMENTS__MY_POST = "sparrowsline_feeds_comments_my_post";

    /**
     * Row layout for one post. Implementing BaseColumns adds the _ID ("_id") and _COUNT ("_count")
     * names, which are separate from the "post_id" column below.
     */
    public static final class SparrowsLineMyPostEntry implements BaseColumns {

        /**
         * Reading BASE_CONTENT_URI here triggers the outer class's static initialization first, so
         * the base is always set before this line runs. The result is the base URI followed by
         * "/sparrowsline_feeds_my_post".
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_MY_POST).build();

        /**
         * Gives "vnd.android.cursor.dir/com.landarix.sparrows/sparrowsline_feeds_my_post" for a set of
         * rows. CONTENT_ITEM_TYPE is the same with "vnd.android.cursor.item" for a single row.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_MY_POST;
        /**
         * Same suffix as CONTENT_TYPE with a different base type, so the whole-table type and the
         * single-row type differ only in their prefix.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_MY_POST;

        public static final String TABLE_NAME = "sparrowsline_feeds_my_post";

        /**
         * The post's own id is stored under "post_id". The media-file and comment entries also
         * declare a "post_id" column, so their rows can be matched to a post by that shared name.
         */
        public static final String COLUMN_ID = "post_id";

        /**
         * Sender details. The TO_USER group below repeats the same five fields for the recipient,
         * each with a full-size and a thumbnail picture column.
         */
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

        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_EXTERNAL_URL = "external_url";

        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        /**
         * Despite its name, this maps to "channel_userspost_id", not "post_id"; the post's id is
         * COLUMN_ID.
         */
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";

        public static final String COLUMN_MEDIA_COUNT = "media_count";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        /**
         * The stored column is "share_count", although the constant says repost.
         */
        public static final String COLUMN_REPOST_COUNT = "share_count";

        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Flag columns. This contract fixes only their names, not their SQL types or values.
         */
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";

        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        /**
         * Stored as "is_newschannel_post"; the string does not contain "rss".
         */
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";

        /**
         * Appends the id as one more path segment, so for id 42 the result is CONTENT_URI followed
         * by "/42". Nothing here checks the range, so 0 or a negative id is appended as it stands.
         */
        public static Uri buildSparrowLineFeedsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Each row links one file, named by COLUMN_FILE_ID, to its post through COLUMN_POST_ID, and
     * holds a full-size and a thumbnail media column.
     */
    public static final class SparrowsLineMyPostMediaFilesEntry implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_FILES_MY_POST).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_FILES_MY_POST;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_FILES_MY_POST;

        /**
         * Public, like the other two TABLE_NAME fields in this contract, so code outside the
         * package can name the table directly.
         */
        public static final String TABLE_NAME = "sparrowsline_feeds_files_my_post";

        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";

        /**
         * Same pattern as buildSparrowLineFeedsUri, but on the media-file URI: id 7 gives this
         * entry's CONTENT_URI followed by "/7".
         */
        public static Uri buildSparrowLineFeedsFilesUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Comment rows. Each row holds the comment text and type, the author's details, like and
     * dislike counts, per-viewer flags and spam-report fields, and is identified by
     * COLUMN_COMMENT_ID.
     */
    public static final class SparrowsLineMyPostCommentsEntry implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SPARROW_LINE_COMMENTS__MY_POST).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_COMMENTS__MY_POST;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_COMMENTS__MY_POST;

        public static final String TABLE_NAME = "sparrowsline_feeds_comments_my_post";

        public static final String COLUMN_COMMENT_ID = "comment_id";
        /**
         * Same "post_id" name as the post entry's COLUMN_ID, which ties a comment to its post.
         */
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        public static final String COLUMN_IMAGE_ID = "image_id";

        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";

        /**
         * Unlike posts, comments have a dislike count but no comment or share count.
         */
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";

        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";

        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";

        /**
         * Comments carry both created and updated times, while posts and media files here carry
         * only "created_at".
         */
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";

        /**
         * For id 3 this returns the comments CONTENT_URI followed by "/3".
         */
        public static Uri buildSparrowLineFeedsCommentsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

}
