/*
 * Names the notifications table and its columns, and derives its content URI, dir and item MIME
 * types and a per-id URI from the shared authority and the notifications segment. Callers only
 * read static fields or call the one static builder, so no state or call order is involved.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class NotificationContract {

    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";

    public static final String PATH_NOTIFICATIONS = "notifications";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Implements BaseColumns, adding _ID ("_id") alongside the notification_id column.
     */
    public static final class NotificationEntry implements BaseColumns {
        public static final String TABLE_NAME = "notifications";

        /**
         * Stored as notification_id, unlike the plain id used by ChannelsEntry and MultiAccounts.
         */
        public static final String COLUMN_ID = "notification_id";
        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_NOTIFICATION_TYPE = "notification_type";
        /**
         * The DATA_ part of these constant names does not carry over to the stored names.
         * COLUMN_DATA_USER_ID is data_user_id, but COLUMN_DATA_FIRST_NAME is just first_name and
         * COLUMN_DATA_POST_ID is just post_id.
         */
        public static final String COLUMN_DATA_USER_ID = "data_user_id";
        public static final String COLUMN_DATA_FIRST_NAME = "first_name";
        public static final String COLUMN_DATA_FULL_NAME = "full_name";
        public static final String COLUMN_DATA_PROFILE_PIC = "profile_pic";
        /**
         * The same post_id string is COLUMN_ID in ChannelPostsEntry and SparrowsLineEntry.
         */
        public static final String COLUMN_DATA_POST_ID = "post_id";
        public static final String COLUMN_DATA_CHANNEL_ID = "channel_id";
        public static final String COLUMN_DATA_USER_POST_ID = "user_post_id";
        public static final String COLUMN_DATA_POSTED_USER_ID = "posted_user_id";
        public static final String COLUMN_DATA_CHANNEL_CATEGORY = "channel_category";
        public static final String COLUMN_DATA_COUPON_ID = "coupon_id";
        public static final String COLUMN_DATA_POLLS_ID = "polls_id";
        public static final String COLUMN_NOTIFICATION_MESSAGE = "notification_message";
        public static final String COLUMN_NOTIFICATION_TO = "notification_to";
        public static final String COLUMN_USER_AUTHENTICATION_STATUS = "user_authentication_status";
        public static final String COLUMN_CHANNEL_AUTHENTICATION_STATUS = "channel_authentication_status";
        public static final String COLUMN_CHARITY_AUTHENTICATION_STATUS = "charity_authentication_status";
        public static final String COLUMN_NOTIFICATION_STATUS = "notification_status";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_CREATED_AT = "created_at";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_NOTIFICATIONS).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_NOTIFICATIONS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_NOTIFICATIONS;

        public static Uri buildNotificationUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }


}
