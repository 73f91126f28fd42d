/*
 * Names three tables, for feed posts, their media files and their comments. For each it builds a
 * content URI, dir and item MIME types and a per-id URI builder from the shared authority and one
 * PATH_ segment. The column strings repeat those of the post, media and comment entries in
 * ChannelsContract, apart from local_channel_id, which only the channel post table has. The same
 * column strings therefore apply to either set of tables. Everything is static, so no instance or
 * call order is needed.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The authority equals the one in ChannelsContract and the other contracts; this class parses its
 * own copy into BASE_CONTENT_URI.
 */
public class SparrowLineContract {

    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * The three segments share the sparrowsline_feeds prefix. Each becomes the single segment of
     * one entry's CONTENT_URI and the tail of its MIME types.
     */
    public static final String PATH_SPARROW_LINE = "sparrowsline_feeds";
    public static final String PATH_SPARROW_LINE_FILES = "sparrowsline_feeds_files";
    public static final String PATH_SPARROW_LINE_COMMENTS = "sparrowsline_feeds_comments";

    /**
     * Feed post rows; BaseColumns adds _ID ("_id") beside the post_id column declared as
     * COLUMN_ID.
     */
    public static final class SparrowsLineEntry implements BaseColumns {
        public static final String TABLE_NAME = "sparrowsline_feeds";
        public static final String COLUMN_ID = "post_id";
        /**
         * A different column from COLUMN_ID: it is stored as channel_userspost_id, not post_id.
         */
        public static final String COLUMN_POST_ID = "channel_userspost_id";
        public static final String COLUMN_RSS_CHANNEL_ID = "rss_channel_id";
        public static final String COLUMN_POST_TYPE = "post_type";
        public static final String COLUMN_POST_TITLE = "post_title";
        public static final String COLUMN_IS_BLOCKED = "is_blocked";
        public static final String COLUMN_POST_CONTENT = "post_content";
        public static final String COLUMN_EXTERNAL_URL = "external_url";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_COMMENT_COUNT = "comment_count";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        /**
         * The constant name says repost, but the stored column is share_count.
         */
        public static final String COLUMN_REPOST_COUNT = "share_count";
        public static final String COLUMN_MEDIA_COUNT = "media_count";
        public static final String COLUMN_FROM_USER_ID = "from_user_id";
        public static final String COLUMN_FROM_USER_PROFILE_PIC = "from_user_profile_pic";
        public static final String COLUMN_FROM_USER_PROFILE_PIC_THUMB = "from_user_profile_pic_thumb";
        public static final String COLUMN_FROM_USER_NAME = "from_user_name";
        public static final String COLUMN_FROM_USER_FULL_NAME = "from_user_full_name";
        public static final String COLUMN_TO_USER_ID = "to_user_id";
        public static final String COLUMN_TO_USER_PROFILE_PIC = "to_user_profile_pic";
        public static final String COLUMN_TO_USER_PROFILE_PIC_THUMB = "to_user_profile_pic_thumb";
        public static final String COLUMN_TO_USER_NAME = "to_user_name";
        public static final String COLUMN_TO_USER_FULL_NAME = "to_user_full_name";
        public static final String COLUMN_CHANNEL_LOGO = "channel_logo";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_FOLLOWER = "is_follower";
        public static final String COLUMN_IS_FOLLOWING = "is_following";
        public static final String COLUMN_IS_MUTED = "is_muted";
        public static final String COLUMN_IS_MY_POST = "is_mypost";
        /**
         * Stored as is_newschannel_post; the constant name says RSS instead.
         */
        public static final String COLUMN_IS_RSS_POST = "is_newschannel_post";
        public static final String COLUMN_IS_SHARED_POST = "is_shared_post";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SPARROW_LINE).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE;

        public static Uri buildSparrowLineFeedsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static final class SparrowsLineMediaFilesEntry implements BaseColumns {
        /**
         * Has no public modifier, so only classes in this contracts package can read this name,
         * while SparrowsLineEntry.TABLE_NAME is public.
         */
        static final String TABLE_NAME = "sparrowsline_feeds_files";
        public static final String COLUMN_FILE_ID = "file_id";
        /**
         * Uses the same post_id string as SparrowsLineEntry.COLUMN_ID.
         */
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SPARROW_LINE_FILES).build();

        /**
         * This gives vnd.android.cursor.dir/com.landarix.sparrows/sparrowsline_feeds_files. The item
         * type swaps in the cursor.item prefix.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_FILES;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_FILES;

        public static Uri buildSparrowLineFeedsFilesUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    public static final class SparrowsLineCommentsEntry implements BaseColumns {
        /**
         * Package-private like the media table name, so code outside this package cannot reference
         * it.
         */
        static final String TABLE_NAME = "sparrowsline_feeds_comments";
        public static final String COLUMN_COMMENT_ID = "comment_id";
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_COMMENT_TYPE = "comment_type";
        public static final String COLUMN_COMMENT_CONTENT = "comment_content";
        public static final String COLUMN_LIKE_COUNT = "like_count";
        public static final String COLUMN_DISLIKE_COUNT = "dislike_count";
        public static final String COLUMN_IS_LIKED = "is_liked";
        public static final String COLUMN_IS_DISLIKED = "is_disliked";
        public static final String COLUMN_IS_MY_COMMENT = "is_mycomment";
        public static final String COLUMN_IS_SPAM = "is_spam";
        public static final String COLUMN_SPAM_REPORTEDBY = "spam_reportedby";
        public static final String COLUMN_USER_NAME = "user_name";
        public static final String COLUMN_FULL_NAME = "full_name";
        public static final String COLUMN_USER_PROFILE_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PROFILE_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_IMAGE_ID = "image_id";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_CREATED_AT = "created_at";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_SPARROW_LINE_COMMENTS).build();

        /**
         * Gives vnd.android.cursor.dir/com.landarix.sparrows/sparrowsline_feeds_comments for a set
         * of rows; CONTENT_ITEM_TYPE is the single-row form.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_COMMENTS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_SPARROW_LINE_COMMENTS;

        public static Uri buildSparrowLineFeedsCommentsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
