package com.selmevia.sparrows.Data.Database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;

/**
 * The content provider behind authority com.landarix.sparrows (SparrowContract.CONTENT_AUTHORITY
 * and the same string in every contract). Each table of SparrowDbHelper.TABLES answers at
 * content://com.landarix.sparrows/&lt;path&gt; for the whole table and at &lt;path&gt;/&lt;_id&gt; for one
 * row. Every change notifies observers of the URI it was made on.
 */
public class SparrowProvider extends ContentProvider {

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private SparrowDbHelper mOpenHelper;

    /**
     * Table i answers with code 2 * i for its directory URI and 2 * i + 1 for a row URI.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < SparrowDbHelper.TABLES.length; i++) {
            String path = SparrowDbHelper.TABLES[i].path;
            matcher.addURI(SparrowContract.CONTENT_AUTHORITY, path, 2 * i);
            matcher.addURI(SparrowContract.CONTENT_AUTHORITY, path + "/#", 2 * i + 1);
        }
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new SparrowDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        int match = match(uri);
        String base = isRowUri(match) ? ContentResolver.CURSOR_ITEM_BASE_TYPE : ContentResolver.CURSOR_DIR_BASE_TYPE;
        return base + "/" + SparrowContract.CONTENT_AUTHORITY + "/" + table(match).path;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int match = match(uri);
        if (isRowUri(match)) {
            selection = rowSelection(selection);
            selectionArgs = rowSelectionArgs(uri, selectionArgs);
        }
        Cursor cursor = mOpenHelper.getReadableDatabase().query(table(match).name, projection,
                selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Returns the new row's URI, or null when the row could not be inserted.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = match(uri);
        if (isRowUri(match))
            throw new UnsupportedOperationException("Insert needs a table URI: " + uri);
        long rowId = mOpenHelper.getWritableDatabase().insert(table(match).name, null, values);
        if (rowId == -1)
            return null;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Inserts all rows in one transaction and notifies once. Returns the number inserted; a row
     * the database refuses is skipped. A linked account (multiaccounts) already stored is updated
     * in place instead, so a reload keeps the access_token its row holds.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        int match = match(uri);
        if (isRowUri(match))
            throw new UnsupportedOperationException("Insert needs a table URI: " + uri);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tableName = table(match).name;
        boolean byId = tableName.equals(MultiAccountContract.MultiAccounts.TABLE_NAME);
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (value != null && (byId && db.update(tableName, value, "id=?", new String[]{value.getAsString("id")}) > 0
                        || db.insert(tableName, null, value) != -1))
                    count++;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int match = match(uri);
        if (isRowUri(match)) {
            selection = rowSelection(selection);
            selectionArgs = rowSelectionArgs(uri, selectionArgs);
        }
        int count = mOpenHelper.getWritableDatabase().update(table(match).name, values, selection, selectionArgs);
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    /**
     * A null selection deletes every row of the table and returns how many there were.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = match(uri);
        if (isRowUri(match)) {
            selection = rowSelection(selection);
            selectionArgs = rowSelectionArgs(uri, selectionArgs);
        } else if (selection == null) {
            selection = "1";
        }
        int count = mOpenHelper.getWritableDatabase().delete(table(match).name, selection, selectionArgs);
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    private static int match(Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH)
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        return match;
    }

    private static boolean isRowUri(int match) {
        return match % 2 == 1;
    }

    private static SparrowDbHelper.Table table(int match) {
        return SparrowDbHelper.TABLES[match / 2];
    }

    private static String rowSelection(String selection) {
        String byId = BaseColumns._ID + "=?";
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    private static String[] rowSelectionArgs(Uri uri, String[] selectionArgs) {
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null || selectionArgs.length == 0)
            return new String[]{id};
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
