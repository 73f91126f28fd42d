/*
 * Exercises the account list under the More tab against the stub server. The tests cover linking a
 * second account by phone number and one-time code, switching between the two accounts, refusing
 * an over-long code, and signing out of all accounts. Linking moves from the list through the link
 * form and its verify section back to the list, whose row count grows from one to two. Switching
 * finishes the current TabControllerActivity and starts a new one; the test builds each started
 * activity itself with Robolectric and checks the stored USER_ID after every switch. optionsOf
 * returns the options sheet texts for a named account, and status returns the HTTP code of an
 * authorized request.
 */
package com.selmevia.sparrows.Home.more.multiaccount;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.Login.LoginFragment_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List and switch accounts (and back without a password), link an account by phone and code, verify it (the verify button); sign out of all. */
@RunWith(RobolectricTestRunner.class)
public class MultiAccountTest {

    @Test
    public void linkByPhoneThenSwitch() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.my_account));
        MultiAccountListFragment_ accounts = MoreTab.await(home, MultiAccountListFragment_.class);
        RecyclerView list = accounts.getView().findViewById(R.id.multiaccount_list);
        // Right after sign-in only the signed-in account is listed.
        assertTrue(Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));

        // The country code and the local number go in separate fields: "971" and "501234567".
        accounts.getView().findViewById(R.id.link_account).performClick();
        LinkAccountFragment_ link = MoreTab.await(home, LinkAccountFragment_.class);
        View form = link.getView();
        ((EditText) form.findViewById(R.id.edit_country)).setText("971");
        ((EditText) form.findViewById(R.id.vet_phone)).setText("501234567");
        Host.runFor(1200);
        form.findViewById(R.id.linkBUtton).performClick();
        View verify = form.findViewById(R.id.verifyLayout);
        // The verify section becomes visible only after the link request succeeds, which is when
        // the stub server has issued a code for the number.
        assertTrue(Host.runUntil(8000, () -> verify.getVisibility() == View.VISIBLE));

        // The code is read from the stub server for that number, so no message delivery is
        // involved.
        String otp = StubServer.lastOtp("501234567");
        assertNotNull(otp);
        ((EditText) form.findViewById(R.id.otp_vet)).setText(otp);
        Host.runFor(1200);
        form.findViewById(R.id.verifyButton).performClick();
        // A verified link closes the link form, and the list then reloads to two rows with the
        // linked account's name.
        assertTrue(Host.runUntil(8000, () -> MoreTab.find(home.getSupportFragmentManager(), LinkAccountFragment_.class) == null));
        assertTrue(Host.runUntil(8000, () -> list.getAdapter().getItemCount() == 2));
        assertTrue(MoreTab.texts(accounts).toString(), MoreTab.texts(accounts).contains("Alice Reporter"));

        // switch to Alice: the home screen starts again, signed in as her
        int row = 0;
        while (!Host.visibleTexts(list.findViewHolderForAdapterPosition(row).itemView).contains("Alice Reporter")) row++;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_more_option).performClick();
        Host.runFor(800);
        MoreTab.resetClickWindow();
        // The switch option is in the options sheet opened by the row's more button.
        MoreTab.clickInLatestDialog(home.getString(R.string.switch_account));
        // Alice has not signed in on this device yet: her password is asked first
        LoginFragment_ login = MoreTab.await(home, LoginFragment_.class);
        // Android has stopped the login screen that signing in finished; Robolectric leaves it running
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
            if (a.isFinishing()) InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
        ((EditText) login.getView().findViewById(R.id.m_password)).setText("secret123");
        login.getView().findViewById(R.id.btn_login).performClick();
        // A finished sign-in closes this home activity and starts a new TabControllerActivity; the
        // stored USER_ID must be Alice's id as the stub server reports it.
        assertTrue(Host.runUntil(10000, home::isFinishing));
        assertEquals(TabControllerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(StubServer.userId("alice@sparrows.test")),
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID));

        // Alice's list reloads and keeps demo's session: demo can be signed out, or switched back to without a password
        TabControllerActivity alice = Robolectric.buildActivity(TabControllerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The Sign out option on demo's row shows that demo's session was kept after switching;
        // the sheet stays open for the next tap.
        assertTrue(optionsOf(alice, "Demo User").contains(alice.getString(R.string.sign_out_account)));
        // Switching back uses the sheet left open by optionsOf.
        MoreTab.clickInLatestDialog(alice.getString(R.string.switch_account));
        assertTrue(Host.runUntil(10000, alice::isFinishing));
        // No login screen appears, because demo's kept session lets the switch proceed without a
        // password.
        assertNull(MoreTab.find(alice.getSupportFragmentManager(), LoginFragment_.class));
        assertEquals(String.valueOf(StubServer.userId("demo@sparrows.test")),
                SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_ID));
        // and demo's reloaded list keeps Alice's
        TabControllerActivity demo = Robolectric.buildActivity(TabControllerActivity.class, shadowOf(alice).getNextStartedActivity()).setup().get();
        // The second switch must likewise keep Alice's session in demo's reloaded list.
        assertTrue(optionsOf(demo, "Alice Reporter").contains(demo.getString(R.string.sign_out_account)));
    }

    /** A code too long for a number is refused as invalid; the screen stays. */
    @Test
    public void overlongCodeIsRefusedAsInvalid() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreTab.click(MoreTab.open(home), home.getString(R.string.my_account));
        MoreTab.await(home, MultiAccountListFragment_.class).getView().findViewById(R.id.link_account).performClick();
        View form = MoreTab.await(home, LinkAccountFragment_.class).getView();
        ((EditText) form.findViewById(R.id.edit_country)).setText("971");
        ((EditText) form.findViewById(R.id.vet_phone)).setText("501234567");
        Host.runFor(1200);
        form.findViewById(R.id.linkBUtton).performClick();
        assertTrue(Host.runUntil(8000, () -> form.findViewById(R.id.verifyLayout).getVisibility() == View.VISIBLE));
        ((EditText) form.findViewById(R.id.otp_vet)).setText("12345678901");
        Host.runFor(1200);
        form.findViewById(R.id.verifyButton).performClick();
        View root = home.getWindow().getDecorView();
        // The invalid_otp message must appear, and the link form must still be on the back stack.
        assertTrue(Host.runUntil(3000, () -> Host.visibleTexts(root).contains(home.getString(R.string.invalid_otp))));
        assertNotNull(MoreTab.find(home.getSupportFragmentManager(), LinkAccountFragment_.class));
    }

    /** Opens My accounts and the options sheet of the named account; the sheet's texts. */
    private static List<String> optionsOf(TabControllerActivity home, String name) {
        MoreTab.click(MoreTab.open(home), home.getString(R.string.my_account));
        RecyclerView list = MoreTab.await(home, MultiAccountListFragment_.class).getView().findViewById(R.id.multiaccount_list);
        // The list must hold exactly the two accounts, so the row lookup below can choose between
        // positions 0 and 1.
        assertTrue(Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        // If row 0 does not show the name, row 1 is assumed to hold it.
        int row = Host.visibleTexts(list.findViewHolderForAdapterPosition(0).itemView).contains(name) ? 0 : 1;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_more_option).performClick();
        Host.runFor(800);
        MoreTab.resetClickWindow();
        // The sheet is left open, so callers can tap one of its options next.
        return Host.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Signing out of every account ends the session on the server and leaves home. */
    @Test
    public void signOutOfAllAccounts() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        // a device has an id; the sign-out request names it
        android.provider.Settings.Secure.putString(home.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f2a9c01d4e5b6a7");
        // The token is read before signing out, so the test can afterwards prove that the server
        // rejects it.
        String token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.my_account));
        MultiAccountListFragment_ accounts = MoreTab.await(home, MultiAccountListFragment_.class);
        Host.runFor(1000);
        MoreTab.resetClickWindow();
        accounts.getView().findViewById(R.id.logout_from_all).performClick();
        Host.runFor(500);
        MoreTab.clickInLatestDialog(home.getString(R.string.menu_logout));
        assertTrue(Host.runUntil(10000, home::isFinishing));
        // Signing out of all accounts leaves home for the splash screen and empties the stored
        // access token.
        assertEquals(SplashActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN));
        // The path becomes "/common/v1/list_accounts"; a 401 there shows the old token no longer
        // works on the server.
        assertEquals(401, status("/develop/v1/list_accounts".replace("develop", "common"), token));
    }

    /**
     * Sends a GET with the given bearer token to the stub server and returns its status code;
     * HttpURLConnection reports error codes such as 401 here without throwing.
     */
    private static int status(String path, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + StubServer.HTTP_PORT + path).openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            // An I/O failure is turned into an AssertionError, so the calling test fails with the
            // cause attached and needs no throws clause.
            throw new AssertionError(e);
        }
    }
}
