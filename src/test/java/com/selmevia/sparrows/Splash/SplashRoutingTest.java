/*
 * Robolectric tests of where SplashActivity_ sends each kind of user. Each test arranges one
 * state: nothing, the HAS_ONCE_LOGGED_INTO_APP flag, a row in the app's login table, a sibling
 * provider row, or both of the last two. It then launches the splash, waits up to 2500 ms for the
 * started intent, and checks its target. The last test shows the order: the app's own saved login
 * is checked ahead of a sibling's.
 */
package com.selmevia.sparrows.Splash;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.VROSparrowsIntoScreensActivity_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher routes a new user to the intro, a returning one to login, a logged-in one home,
 * and one signed in only in a sibling VRO app to the common sign-in with that app's account.
 * The start makes the app's sync account.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private Intent launch() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The wait's result is ignored; the assertNotNull below reports a splash that opened
        // nothing with a clearer message.
        Host.runUntil(2500, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);
        return next;
    }

    @Test
    public void newUserGoesToIntroScreens() {
        assertEquals(VROSparrowsIntoScreensActivity_.class.getName(), launch().getComponent().getClassName());
        // The app's start has made its sync account
        Context app = RuntimeEnvironment.getApplication();
        // Exactly one account of the app's sync type, so starting the app creates it once, not
        // once per check.
        assertEquals(1, AccountManager.get(app).getAccountsByType(app.getString(R.string.sync_account_type)).length);
    }

    @Test
    public void userWhoLoggedInBeforeGoesToLogin() {
        // Only this flag differs from a fresh install, and it alone turns the intro into the login
        // screen.
        SharedPreference.getInstance().setBooleanPreference("HAS_ONCE_LOGGED_INTO_APP", true);
        assertEquals(LoginActivity_.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedLoginGoesHome() {
        ContentValues row = new ContentValues();
        row.put(SparrowContract.SparrowLoginEntry.COLUMN_ACCESS_TOKEN, "token-1");
        row.put(SparrowContract.SparrowLoginEntry.COLUMN_USER_ID, "7");
        // Inserted through the content resolver into the table the splash reads; an access token
        // and a user id are enough to count as logged in.
        RuntimeEnvironment.getApplication().getContentResolver().insert(SparrowContract.SparrowLoginEntry.CONTENT_URI, row);
        assertEquals(TabControllerActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void siblingAppLoginGoesToCommonSignin() {
        StartKit.siblingSignedIn("sib-token", "12", "Vera Sibling");
        Intent next = launch();
        assertEquals(CommonSigninActivity_.class.getName(), next.getComponent().getClassName());
        // The sibling's token and full name travel as intent extras, so the common sign-in screen
        // needs no second provider query for them.
        assertEquals("sib-token", next.getStringExtra("accessToken"));
        assertEquals("Vera Sibling", next.getStringExtra("fullName"));
    }

    @Test
    public void ownSavedLoginWinsOverASiblingApp() {
        StartKit.siblingSignedIn("sib-token", "12", "Vera Sibling");
        ContentValues row = new ContentValues();
        row.put(SparrowContract.SparrowLoginEntry.COLUMN_ACCESS_TOKEN, "token-1");
        row.put(SparrowContract.SparrowLoginEntry.COLUMN_USER_ID, "7");
        RuntimeEnvironment.getApplication().getContentResolver().insert(SparrowContract.SparrowLoginEntry.CONTENT_URI, row);
        // Both logins exist, yet the splash goes home with its own, not to the common sign-in.
        assertEquals(TabControllerActivity.class.getName(), launch().getComponent().getClassName());
    }
}
