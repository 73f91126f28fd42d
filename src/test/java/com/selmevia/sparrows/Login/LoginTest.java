/*
 * Tests login by email and by mobile number on the login activity. type and submit are shared
 * helpers that the other login tests import. submit waits for the screen's click guard, clicks,
 * then waits until a message, a new dialog or a started activity appears, and returns the message.
 * Email login walks through each field check before succeeding. Mobile login picks its country
 * code from the country list activity. A mobile account not yet verified must pass an OTP before
 * logging in.
 */
package com.selmevia.sparrows.Login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Signup.CountryChooser.CountryListActivity_;
import com.selmevia.sparrows.Splash.StartKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with email or with a mobile number whose country code comes from the country list. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt before each test, so tests do not share screen state.
     */
    private Activity login;

    @Before
    public void openLogin() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Host.runFor(500);
    }

    /**
     * Sets the text directly, so the field's text watchers run as for typed input.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks (after the screen's 500 ms double-tap guard), waits for a message, dialog or screen; returns the message. */
    static String submit(Activity screen, int button) {
        Host.runFor(600);
        // Clears the static toast before the click so the wait below starts from a cleared toast.
        com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog.toast = null;
        screen.findViewById(button).performClick();
        // Remembers the dialog already showing, so only a different dialog ends the wait.
        android.app.Dialog before = StartKit.dialog();
        // Waits up to 10000 ms; the returned message is null when the click led only to a dialog
        // or a new screen.
        Host.runUntil(10000, () -> StartKit.message() != null || shadowOf(screen).peekNextStartedActivity() != null
                || (StartKit.dialog() != null && StartKit.dialog() != before));
        return StartKit.message();
    }

    @Test
    public void emailLoginChecksTheFieldsThenOpensHome() {
        // Signs another app in through a sibling provider; a successful login must leave its rows
        // empty.
        StartKit.SiblingProvider sibling = StartKit.siblingSignedIn("old-token", "9", "Someone Else");
        // Each submit surfaces the first failing check: no identifier, then no password, then a
        // wrong password, then success.
        assertEquals("Enter a valid email address or mobile number.", submit(login, R.id.btn_login));
        type(login, R.id.m_phone_email, "alice@sparrows.test");
        assertEquals("Enter your password.", submit(login, R.id.btn_login));
        type(login, R.id.m_password, "wrong-one");
        assertEquals("The password you entered is incorrect.", submit(login, R.id.btn_login));
        type(login, R.id.m_password, "secret123");
        submit(login, R.id.btn_login);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(TabControllerActivity.class.getName(), home.getComponent().getClassName());
        // A successful login stores a row in the login table and the user's full name in shared
        // preferences.
        try (Cursor row = login.getContentResolver().query(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null, null, null)) {
            assertTrue("the login is saved", row.moveToFirst());
        }
        assertEquals("Alice Reporter", SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.FULL_NAME));
        assertTrue("the sibling apps' logins are cleared", sibling.rows.isEmpty());
    }

    @Test
    public void mobileLoginTakesTheCountryCodeFromTheList() {
        type(login, R.id.m_phone_email, "501234567");
        // A digits-only identifier is read as a mobile number and shows the country field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.til_country).getVisibility());
        type(login, R.id.m_password, "secret123");
        type(login, R.id.edit_country, "");
        assertEquals(login.getString(R.string.country_cannot_be_empty), submit(login, R.id.btn_login));

        // Waits past the click guard before tapping the country field, which opens
        // CountryListActivity_.
        Host.runFor(600);
        login.findViewById(R.id.edit_country).performClick();
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(CountryListActivity_.class.getName(), pick.getComponent().getClassName());
        Activity countries = Robolectric.buildActivity(CountryListActivity_.class, pick).setup().get();
        RecyclerView list = countries.findViewById(R.id.recycler_view);
        // Waits up to 10000 ms for the adapter to hold the five countries the server returns.
        assertTrue("the country list loads", Host.runUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5));
        // Measuring and laying out at 480x2000 makes the RecyclerView create child views, tall
        // enough to bind all five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View uae = null;
        // Scans the child views for the row whose visible texts include the country name; if
        // several match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.visibleTexts(list.getChildAt(i)).contains("United Arab Emirates")) uae = list.getChildAt(i);
        }
        assertNotNull("United Arab Emirates is listed: " + Host.visibleTexts(list), uae);
        uae.findViewById(R.id.iL_country_header).performClick();
        assertTrue(countries.isFinishing());
        // Hands the finished list's result code and intent back to login, as the system would on
        // return.
        shadowOf(login).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The chosen country fills the field as "+971", and the phone is then saved without its
        // code.
        assertEquals("+971", ((TextView) login.findViewById(R.id.edit_country)).getText().toString().trim());

        submit(login, R.id.btn_login);
        assertEquals(TabControllerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("501234567", SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.PHONE));
    }

    @Test
    public void pendingMobileIsVerifiedWithAnOtpBeforeLogin() {
        // Registers a mobile account without verifying it, so login finds it pending.
        StartKit.api("POST", "common_users", null, "full_name=Omar+Pending&password=secret123&mobile=501230000&mobile_country_code=971&reg_type=mobile");
        type(login, R.id.m_phone_email, "501230000");
        type(login, R.id.edit_country, "971");
        type(login, R.id.m_password, "secret123");
        submit(login, R.id.btn_login);
        android.app.Dialog pending = StartKit.dialog();
        assertNotNull("login offers to send an OTP", pending);
        assertEquals("Your mobile number is not verified yet.", ((TextView) pending.findViewById(R.id.vtv_message)).getText().toString());
        pending.findViewById(R.id.vtv_upgrade_to_premium).performClick();
        assertTrue("the OTP screen opens", Host.runUntil(10000, () -> login.findViewById(R.id.edit_enter_otp) != null));

        // Picks a code sure to differ from the real one: "1111" when the real code is "0000",
        // otherwise "0000".
        type(login, R.id.edit_enter_otp, "0000".equals(StubServer.lastOtp("501230000")) ? "1111" : "0000");
        assertEquals("The OTP you entered is incorrect.", submit(login, R.id.btn_signup_verify_otp));
        type(login, R.id.edit_enter_otp, StubServer.lastOtp("501230000"));
        Host.runFor(600);
        // Clicks directly instead of through submit, since success answers with a dialog whose
        // confirm button must be pressed before logging in again.
        login.findViewById(R.id.btn_signup_verify_otp).performClick();
        assertTrue(Host.runUntil(10000, () -> StartKit.dialog() != null && StartKit.dialog().findViewById(R.id.vtv_upgrade_to_premium) != null));
        StartKit.dialog().findViewById(R.id.vtv_upgrade_to_premium).performClick();
        Host.runFor(500);

        submit(login, R.id.btn_login);
        assertEquals(TabControllerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
