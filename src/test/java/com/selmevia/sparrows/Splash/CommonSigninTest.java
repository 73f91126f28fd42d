/*
 * Robolectric tests of CommonSigninActivity_, reached the way a user reaches it. SplashActivity_
 * is launched with a sibling provider installed, its started intent is checked, and that intent is
 * replayed into the sign-in screen. Setup starts StubServer, fixes ANDROID_ID, and marks the
 * language as already chosen. It then logs the sibling user in at the backend for a real token and
 * installs that token as the sibling's only row. Tests tap "Continue as", the other-user image or
 * "Not me", then check the next activity, the saved login row, preferences and the backend session
 * through StartKit.
 */
package com.selmevia.sparrows.Splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.VROSparrowsIntoScreensActivity_;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Continue as" a user signed in to a sibling VRO app, or "Not me", from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class CommonSigninTest {
    /**
     * A token the backend really issued, so continuing with it succeeds unless a test swaps the
     * row out.
     */
    private String token;
    /**
     * Kept so tests can edit the provider's rows or see them cleared; its delete empties the whole
     * list.
     */
    private StartKit.SiblingProvider sibling;

    @Before
    public void siblingSignedIn() {
        StubServer.start();
        // Gives Settings.Secure a fixed ANDROID_ID, so the app reads the same device id in every
        // test.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without this, the start path would stop at the language question instead of routing on.
        RuntimeEnvironment.getApplication().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", 0).edit()
                .putBoolean("HAS_LOGGED_ONCE", true).putString("APP_LANGUAGE", "English").commit();
        token = StartKit.token("alice@sparrows.test");
        sibling = StartKit.siblingSignedIn(token, "3", "Alice Reporter");
    }

    private Activity commonSignin() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The splash routes after a delay, so this polls up to 2500 ms; peek leaves the intent
        // queued for the get on the next line.
        Host.runUntil(2500, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommonSigninActivity_.class.getName(), next.getComponent().getClassName());
        // The splash's intent carries the sibling account's extras, so the sign-in screen is built
        // from it rather than from a bare intent.
        Activity screen = Robolectric.buildActivity(CommonSigninActivity_.class, next).setup().get();
        Host.runFor(300);
        return screen;
    }

    private Intent started(Activity screen) {
        // On timeout, the failure message lists the last drop-down message and the visible texts,
        // to show what the screen said instead of moving on.
        assertTrue("no screen opened: " + StartKit.message() + " " + Host.visibleTexts(screen.getWindow().getDecorView()),
                Host.runUntil(10000, () -> shadowOf(screen).peekNextStartedActivity() != null));
        // get removes the intent from the queue, so a later call on the same screen returns the
        // next one or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void continueAsSiblingUserSignsInHere() {
        // With this flag set, continuing goes straight home; without it, as in the next test, the
        // intro opens.
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);
        Activity screen = commonSignin();
        assertEquals("Continue as Alice Reporter", ((TextView) screen.findViewById(R.id.text_continue_as_other_user)).getText().toString());
        screen.findViewById(R.id.text_continue_as_other_user).performClick();
        assertEquals(TabControllerActivity.class.getName(), started(screen).getComponent().getClassName());
        // try-with-resources closes the cursor even when an assertion inside it fails.
        try (Cursor row = screen.getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The locally saved token is the sibling's own token, not a new one from a second
            // login.
            assertEquals(token, row.getString(row.getColumnIndex(SparrowContract.SparrowLoginEntry.COLUMN_ACCESS_TOKEN)));
        }
        assertEquals("Alice Reporter", SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME));
    }

    @Test
    public void firstTimeHereTheIntroFollowsTheSignIn() {
        Activity screen = commonSignin();
        screen.findViewById(R.id.img_another_user).performClick();
        Intent intro = started(screen);
        assertEquals(VROSparrowsIntoScreensActivity_.class.getName(), intro.getComponent().getClassName());
        // The extra tells the intro screen that the user is already signed in.
        assertTrue(intro.getBooleanExtra("has_logged_in", false));
    }

    @Test
    public void notMeLogsTheSiblingAccountOut() {
        Activity screen = commonSignin();
        screen.findViewById(R.id.btn_common_not_me).performClick();
        Dialog confirm = StartKit.dialog();
        assertNotNull("Not me asks first", confirm);
        // The logout only happens after this confirmation, not on the first tap of "Not me".
        confirm.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity_.class.getName(), started(screen).getComponent().getClassName());
        // The provider's delete clears every row whatever the selection, so an empty list shows
        // that the app called delete on it.
        assertTrue("the sibling app's login row is deleted", sibling.rows.isEmpty());
        // switch_app answering other than 200 for this token shows the session was ended at the
        // backend, not only forgotten locally.
        assertFalse("the backend ended that session", StartKit.tokenLive(token));
    }

    @Test
    public void anExpiredSiblingSessionIsReportedAndNothingOpens() {
        // Swaps the only row for one whose token is not the one the backend issued in setup, so
        // continuing is refused.
        sibling.rows.set(0, new Object[]{"expired-token", "3", "pic.png", "Alice Reporter", "http://127.0.0.1/"});
        Activity screen = commonSignin();
        // Clears the last message, so the wait below can only see a message shown after the tap.
        com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog.toast = null;
        screen.findViewById(R.id.text_continue_as_other_user).performClick();
        assertTrue(Host.runUntil(10000, () -> StartKit.message() != null));
        assertEquals("Your session has expired. Please log in again.", StartKit.message());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
