/*
 * Names the multiaccounts table and its columns, and builds its content URI, dir and item MIME
 * types and a per-id URI from the shared authority and the multiaccounts segment. All members are
 * static, so nothing needs to be created first.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class MultiAccountContract {

    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";
    public static final String PATH_MULTIACCOUNT = "multiaccounts";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Implements BaseColumns, so the inherited _ID ("_id") sits beside the separately named id
     * column below.
     */
    public static final class MultiAccounts implements BaseColumns {
        public static final String TABLE_NAME = "multiaccounts";
        public static final String COLUMN_ID = "id";
        /**
         * The constant names say USER_PIC, while the stored columns are user_profile_pic and
         * user_profile_pic_thumb.
         */
        public static final String COLUMN_USER_PIC = "user_profile_pic";
        public static final String COLUMN_USER_PIC_THUMB = "user_profile_pic_thumb";
        public static final String COLUMN_ACCESS_TOKEN = "access_token";
        public static final String COLUMN_ACCOUNT_ID = "account_id";
        public static final String COLUMN_ACCOUNT_ID_UNVERIFIED = "account_id_unverified";
        public static final String COLUMN_EMAIL = "email";
        /**
         * Stored as full_name, without the user prefix that the constant name has.
         */
        public static final String COLUMN_USER_FULL_NAME = "full_name";
        public static final String COLUMN_MOBILE = "mobile";
        public static final String COLUMN_MOBILE_COUNTRY_CODE = "mobile_country_code";
        public static final String COLUMN_REG_TYPE = "reg_type";
        public static final String COLUMN_DEACTIVATED_BY = "deactivated_by";
        public static final String COLUMN_ACTIVE_STATUS = "active_status";


        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_MULTIACCOUNT).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_MULTIACCOUNT;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_MULTIACCOUNT;

        public static Uri buildMultiAccountsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
