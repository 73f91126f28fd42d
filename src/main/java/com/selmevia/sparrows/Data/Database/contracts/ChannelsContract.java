/*
 * Defines the string constants that name the channel tables and their columns, and the content
 * URIs and MIME types that address them. Each nested entry class pairs a TABLE_NAME and its
 * COLUMN_ strings with a CONTENT_URI, built by appending one PATH_ segment to BASE_CONTENT_URI. It
 * adds dir and item MIME types made from the same authority and segment, and a builder that
 * appends a numeric id. All members are static and final and are computed once at class load, so
 * callers read fields directly and no instance or call order is involved.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only static members. ConfigContract, MultiAccountContract, NotificationContract and
 * SparrowLineContract each declare an equal authority string and parse their own copy. Changing it
 * here alone would give these URIs a different host than theirs.
 */
public class ChannelsContract {

    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Each PATH_ value is appended as a single path segment. The entry classes spell their
     * TABLE_NAME values as separate literals equal to these segments, so renaming one does not
     * rename the other.
     */
    public static final String PATH_FEATURED_CHANNELS = "featured_channels";
    public static final String PATH_CATEGORY_CHANNELS = "channel_categories";
    public static final String PATH_CHANNEL_POSTS = "channel_posts";
    public static final String PATH_CHANNEL_POST_MEDIA = "channel_post_media";
    public static final String PATH_CHANNEL_POST_COMMENTS = "channel_posts_comments";

    /**
     * Featured channel rows; implementing BaseColumns adds the inherited _ID ("_id") and _COUNT
     * names beside the columns declared here.
     */
    public static final class ChannelsEntry implements BaseColumns {
        public static final String TABLE_NAME = "featured_channels";
        /**
         * The string "id" names a different column from the inherited _ID, which is "_id".
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_CHANNEL_NAME = "channel_name";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_PROFILE_PIC = "profile_pic";
        public static final String COLUMN_PROFILE_PIC_THUMB = "profile_pic_thumb";
        public static final String COLUMN_TAGS = "tags";
        public static final String COLUMN_PAYMENT_STATUS = "payment_status";
        public static final String COLUMN_PAYMENT_METHOD = "payment_method";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_AGE_FROM = "age_from";
        public static final String COLUMN_AGE_UPTO = "age_upto";
        /**
         * The same field_set string is also ConfigurationEntry.COLUMN_FIELD_SET.
         */
        public static final String COLUMN_FIELD_SET = "field_set";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_CATEGORY = "category";
        public static final String COLUMN_CHANNEL_TYPE = "channel_type";
        public static final String COLUMN_TIMELINE_PIC = "timeline_pic";
        public static final String COLUMN_TIMELINE_PIC_THUMB = "timeline_pic_thumb";
        public static final String COLUMN_VIDEO_COUNT = "video_count";
        public static final String COLUMN_IMAGE_COUNT = "image_count";
        public static final String COLUMN_MEMBER_COUNT = "member_count";
        public static final String COLUMN_IS_MEMBER = "is_member";
        public static final String COLUMN_IS_ADMIN = "is_admin";
        /**
         * The stored name carries a channel_ prefix that the constant name leaves out, so queries
         * must use the constant rather than a name guessed from it.
         */
        public static final String COLUMN_VERIFICATION_STATUS = "channel_verification_status";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_FEATURED_CHANNELS).build();

        /**
         * This is the directory MIME type, for example
         * vnd.android.cursor.dir/com.landarix.sparrows/featured_channels. CONTENT_ITEM_TYPE below
         * differs only in its cursor.item prefix.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_FEATURED_CHANNELS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_FEATURED_CHANNELS;

        public static Uri buildFeaturedChannelUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Channel post rows; the column strings match SparrowsLineEntry's one for one, except for the
     * extra local_channel_id at the end.
     */
    public static final class ChannelPostsEntry implements BaseColumns {
        public static final String TABLE_NAME = "channel_posts";
        /**
         * Stored as post_id, while COLUMN_POST_ID below is a different column,
         * channel_userspost_id. The same "post_id" string is COLUMN_POST_ID in
         * ChannelPostMediaEntry and ChannelPostCommentsEntry.
         */
        public static final String COLUMN_ID = "post_id";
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
         * The constant says repost, but the stored column is share_count.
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
        public static final String COLUMN_LOCAL_CHANNEL_ID = "local_channel_id";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CHANNEL_POSTS).build();

        /**
         * Gives vnd.android.cursor.dir/com.landarix.sparrows/channel_posts, the type for a set of
         * rows; CONTENT_ITEM_TYPE marks a single row.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POSTS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POSTS;

        public static Uri buildChannelPostsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Media file rows; the column strings equal SparrowsLineMediaFilesEntry's one for one.
     */
    public static final class ChannelPostMediaEntry implements BaseColumns {
        public static final String TABLE_NAME = "channel_post_media";
        public static final String COLUMN_FILE_ID = "file_id";
        /**
         * Uses the same post_id string as ChannelPostsEntry.COLUMN_ID.
         */
        public static final String COLUMN_POST_ID = "post_id";
        public static final String COLUMN_MEDIA_FILE = "media_file";
        public static final String COLUMN_MEDIA_FILE_THUMB = "media_file_thumb";
        public static final String COLUMN_CREATED_AT = "created_at";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CHANNEL_POST_MEDIA).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POST_MEDIA;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POST_MEDIA;

        public static Uri buildChannelPostMediaUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Comment rows; the column strings equal SparrowsLineCommentsEntry's one for one.
     */
    public static final class ChannelPostCommentsEntry implements BaseColumns {
        public static final String TABLE_NAME = "channel_posts_comments";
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
                .appendPath(PATH_CHANNEL_POST_COMMENTS).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POST_COMMENTS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CHANNEL_POST_COMMENTS;

        public static Uri buildChannelPostCommentsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

}
