/*
 * Declares the configurations table, its column names, and the content URI, dir and item MIME
 * types and per-id URI built from the shared authority and the configurations segment.
 */
package com.selmevia.sparrows.Data.Database.contracts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The authority equals the string in the other contract classes, but this class parses its own
 * copy, so changing it here alone moves only these URIs to another host.
 */
public class ConfigContract {

    public static final String CONTENT_AUTHORITY = "com.landarix.sparrows";

    public static final String PATH_CONFIGURATIONS = "configurations";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final class ConfigurationEntry implements BaseColumns {
        public static final String TABLE_NAME = "configurations";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TAG = "tag";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DATA_TYPE = "data_type";
        public static final String COLUMN_REQUIRED = "required";
        public static final String COLUMN_FIELD_SET = "field_set";
        /**
         * The constant name says select options, but the stored column is multiselect_options.
         */
        public static final String COLUMN_SELECT_OPTIONS = "multiselect_options";

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
                .appendPath(PATH_CONFIGURATIONS).build();

        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CONFIGURATIONS;
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CONFIGURATIONS;

        public static Uri buildConfigurationsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

}
