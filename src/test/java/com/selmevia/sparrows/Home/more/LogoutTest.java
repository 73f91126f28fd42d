/*
 * Logs out from the More tab and checks each place the session lived. It writes a device id, signs
 * in, registers a sibling provider holding the same token, and finds the last More row, which must
 * be logout. Cancel on the confirm dialog must start nothing. OK must start the splash activity,
 * finish the home activity, empty the saved-login table, keep the once-logged-in flag, clear the
 * sibling rows and make the backend end the token.
 */
package com.selmevia.sparrows.Home.more;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;
import com.selmevia.sparrows.Splash.StartKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More ▸ Logout ends the session here, at the backend and in the sibling apps, and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutFromTheMoreTab() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        String token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        StartKit.SiblingProvider sibling = StartKit.siblingSignedIn(token, "1", "Demo User");
        ((BottomBar) home.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_me);
        Host.runFor(1000);

        RecyclerView rows = home.findViewById(R.id.recycler_view_more_items);
        // Logout is expected as the last adapter item. The list is scrolled there first because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        int last = rows.getAdapter().getItemCount() - 1;
        rows.scrollToPosition(last);
        Host.runFor(300);
        RecyclerView.ViewHolder logout = rows.findViewHolderForAdapterPosition(last);
        assertNotNull(logout);
        assertTrue(Host.visibleTexts(logout.itemView).contains(home.getString(R.string.menu_logout)));
        // Earlier tests may leave static last-tap stamps behind that would drop this click, so
        // they are cleared first.
        MoreTab.resetClickWindow();
        logout.itemView.performClick();
        Dialog confirm = StartKit.dialog();
        assertNotNull("logout asks first", confirm);
        confirm.findViewById(R.id.btn_cancel).performClick();
        // After cancel, no activity may have been started.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The 700 ms wait passes the tap guard so the second click on the same row is not dropped.
        Host.runFor(700);
        logout.itemView.performClick();
        StartKit.dialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(SplashActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        Host.runFor(1500);
        // The cursor is closed by try-with-resources. A null cursor and one with no first row both
        // count as the login having been cleared.
        try (Cursor row = home.getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null, null, null)) {
            assertFalse("the saved login is gone", row != null && row.moveToFirst());
        }
        assertTrue("the app still knows it was used before", SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP"));
        assertTrue("the sibling apps' logins are cleared", sibling.rows.isEmpty());
        // The backend's session end is checked by polling for up to 5000 ms rather than once.
        assertTrue("the backend ended the session", Host.runUntil(5000, () -> !StartKit.tokenLive(token)));
    }
}
