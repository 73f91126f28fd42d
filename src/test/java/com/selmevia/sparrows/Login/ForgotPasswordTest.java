/*
 * Covers the forgot-password flow from the login activity; setup always opens the forgot-password
 * screen first. For a mobile account the test reads the SMS code that StubServer recorded, enters
 * it with a new password, and shows the old password fails while the new one logs in. For an email
 * address, an unknown one is refused and a known one gets a dialog saying a code was mailed, whose
 * button returns to the login form.
 */
package com.selmevia.sparrows.Login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.StartKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;

import static com.selmevia.sparrows.Login.LoginTest.submit;
import static com.selmevia.sparrows.Login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password: a code by SMS resets the password on the spot; by email it is mailed. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    private Activity login;

    /**
     * Opens login, taps text_forget_pass and requires btn_forget_pass, so every test starts on the
     * forgot-password screen.
     */
    @Before
    public void openForgotPassword() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Host.runFor(600);
        login.findViewById(R.id.text_forget_pass).performClick();
        Host.runFor(500);
        assertNotNull("the forgot-password screen opens", login.findViewById(R.id.btn_forget_pass));
    }

    @Test
    public void mobileResetWithTheSmsCodeThenLogsInWithTheNewPassword() {
        // Registers a mobile account and verifies it with the last OTP the server recorded for
        // that number, so the reset works on an active account.
        StartKit.api("POST", "common_users", null, "full_name=Rana+Reset&password=secret123&mobile=501239999&mobile_country_code=971&reg_type=mobile");
        StartKit.api("POST", "common_users/verify_otp", null, "mobile=501239999&mobile_country_code=971&mobile_otp=" + StubServer.lastOtp("501239999"));
        type(login, R.id.m_phone_email, "5012");
        // The button enables only for a 9-digit number with a country code: "5012" keeps it
        // disabled.
        assertFalse("a 4-digit number is not a mobile number", login.findViewById(R.id.btn_forget_pass).isEnabled());
        type(login, R.id.m_phone_email, "501239999");
        type(login, R.id.edit_country, "971");
        assertTrue(login.findViewById(R.id.btn_forget_pass).isEnabled());
        // Waits 600 ms before the click, as submit does, so the screen accepts it.
        Host.runFor(600);
        login.findViewById(R.id.btn_forget_pass).performClick();
        // The code screen counts as open when button_next exists; any message shown is added to
        // the failure text.
        assertTrue("the code screen opens: " + StartKit.message(), Host.runUntil(5000, () -> login.findViewById(R.id.button_next) != null));

        type(login, R.id.edit_verify_otp, StubServer.lastOtp("501239999"));
        type(login, R.id.edit_new_password, "abc");
        // A 3-letter password keeps the button disabled, and "newpass123" enables it.
        assertFalse("a 3-letter password is refused", login.findViewById(R.id.button_next).isEnabled());
        type(login, R.id.edit_new_password, "newpass123");
        assertTrue(login.findViewById(R.id.button_next).isEnabled());
        assertEquals("Your password has been changed. Please log in with the new password.", submit(login, R.id.button_next));
        Host.runFor(500);

        type(login, R.id.m_phone_email, "501239999");
        type(login, R.id.edit_country, "971");
        type(login, R.id.m_password, "secret123");
        // The old password being refused shows the reset replaced it, not just added a second one.
        assertEquals("the old password is gone", "The password you entered is incorrect.", submit(login, R.id.btn_login));
        type(login, R.id.m_password, "newpass123");
        submit(login, R.id.btn_login);
        assertEquals(TabControllerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailResetMailsTheCodeAndReturnsToLogin() {
        type(login, R.id.m_phone_email, "nobody@sparrows.test");
        // An address with no account is answered with a message, not a dialog.
        assertEquals("No account is registered with these details.", submit(login, R.id.btn_forget_pass));
        type(login, R.id.m_phone_email, "demo@sparrows.test");
        submit(login, R.id.btn_forget_pass);
        Dialog sent = StartKit.dialog();
        assertNotNull(sent);
        assertEquals("A verification code was sent to your email.", ((TextView) sent.findViewById(R.id.vtv_message)).getText().toString());
        assertNotNull(StubServer.lastOtp("demo@sparrows.test"));
        // In this dialog vtv_upgrade_to_premium is the confirm button; the form counts as back
        // once btn_forget_pass is gone and btn_login exists.
        sent.findViewById(R.id.vtv_upgrade_to_premium).performClick();
        assertTrue("back at the login form", Host.runUntil(5000, () -> login.findViewById(R.id.btn_forget_pass) == null && login.findViewById(R.id.btn_login) != null));
    }
}
