/*
 * Checks, after Host.signIn, that the login row read through SparrowLoginEntry carries the stored
 * access token, the server's user id and the display name. It then seeds one multi-account row and
 * one line post and calls SparrowDbHelper.deleteSparrowDb twice. count queries a URI with no
 * projection or filter and returns its row count.
 */
package com.selmevia.sparrows.Data.Database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.contracts.MultiAccountContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The provider keeps the login row the login writes and the splash reads; deleteSparrowDb clears it. */
@RunWith(RobolectricTestRunner.class)
public class SparrowProviderTest {

    @Test
    public void loginRowIsStoredReadAndClearedKeepingAccountsWhenAsked() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        ContentResolver resolver = home.getContentResolver();
        try (Cursor row = resolver.query(SparrowContract.SparrowLoginEntry.CONTENT_URI,
                new String[]{"access_token", "user_id", "user_profile_pic", "full_name", "resource_server"}, null, null, null)) {
            assertTrue("no login row after login", row.moveToFirst());
            assertEquals(SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN), row.getString(0));
            // The numeric id from StubServer is compared in its string form, as getString returns
            // it.
            assertEquals(String.valueOf(StubServer.userId("demo@sparrows.test")), row.getString(1));
            assertEquals("Demo User", row.getString(3));
        }
        ContentValues account = new ContentValues();
        account.put(MultiAccountContract.MultiAccounts.COLUMN_EMAIL, "bob@sparrows.test");
        account.put(MultiAccountContract.MultiAccounts.COLUMN_ACCESS_TOKEN, "token-bob");
        resolver.insert(MultiAccountContract.MultiAccounts.CONTENT_URI, account);
        ContentValues post = new ContentValues();
        post.put(SparrowContract.SparrowLineEntry.COLUMN_POST_ID, 99);
        resolver.insert(SparrowContract.SparrowLineEntry.CONTENT_URI, post);

        // With false, the login and line rows go but the account row survives; with true the
        // account table is emptied too.
        SparrowDbHelper.deleteSparrowDb(home, false);
        assertEquals(0, count(resolver, SparrowContract.SparrowLoginEntry.CONTENT_URI));
        assertEquals(0, count(resolver, SparrowContract.SparrowLineEntry.CONTENT_URI));
        assertEquals(1, count(resolver, MultiAccountContract.MultiAccounts.CONTENT_URI));
        SparrowDbHelper.deleteSparrowDb(home, true);
        assertEquals(0, count(resolver, MultiAccountContract.MultiAccounts.CONTENT_URI));
    }

    private static int count(ContentResolver resolver, Uri uri) {
        // try-with-resources closes the cursor even when getCount throws.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
