/*
 * Covers the login dialogs for deactivated accounts. A shared helper types an email and a fixed
 * password, submits, and returns the dialog that StartKit reports. An account closed by the team
 * leads through the dialog's OK button to a contact form whose button only enables for a valid
 * phone number. An account the user closed offers Reactivate, which opens home. One test also
 * stops and restarts the activity while the form is sending.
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

/** A deactivated account at login: reactivate one's own, or contact the team about a closed one. */
@RunWith(RobolectricTestRunner.class)
public class DeactivatedAccountTest {
    /**
     * Set fresh before each test; the restart test replaces it with an activity whose controller
     * it keeps.
     */
    private Activity login;

    @Before
    public void openLogin() {
        // The server is started and READ_PHONE_STATE is granted before the activity is built,
        // since the login screen is created right after.
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        Host.runFor(500);
    }

    /**
     * The OK button's behaviour depends on which dialog appears, so each test inspects the
     * returned dialog itself; a null dialog fails at once.
     */
    private Dialog loginShowsDialog(String email) {
        type(login, R.id.m_phone_email, email);
        type(login, R.id.m_password, "secret123");
        submit(login, R.id.btn_login);
        Dialog dialog = StartKit.dialog();
        assertNotNull("login answers with a question", dialog);
        return dialog;
    }

    @Test
    public void closedByTheTeamLeadsToTheContactForm() {
        Dialog dialog = loginShowsDialog("banned@sparrows.test");
        assertEquals("Your account has been deactivated by the Sparrows team. Please contact support.",
                ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        Host.runFor(500);
        // The contact form counts as open while btn_feedback exists in the activity's views.
        assertTrue("the contact form opens", login.findViewById(R.id.btn_feedback) != null);

        type(login, R.id.m_contact_phone, "5012345");
        type(login, R.id.m_contact_email, "carol@mail.test");
        type(login, R.id.m_feedback_title, "Please reopen");
        type(login, R.id.m_feedback_description, "My account was closed by mistake.");
        // With the other fields filled, a 7-digit phone leaves the button disabled and the 9-digit
        // phone below enables it.
        assertFalse("a 7-digit phone is refused", login.findViewById(R.id.btn_feedback).isEnabled());
        type(login, R.id.m_contact_phone, "501234599");
        assertTrue(login.findViewById(R.id.btn_feedback).isEnabled());
        assertEquals("Thank you for your feedback.", submit(login, R.id.btn_feedback));
        // The form closes by leaving the hierarchy, so findViewById returning null is the signal.
        assertTrue("the form closes", Host.runUntil(5000, () -> login.findViewById(R.id.btn_feedback) == null));
    }

    @Test
    public void contactFormIsUsableAgainAfterTheAppWasAwayWhileSending() {
        // Keeps the controller so the test can drive the lifecycle later; the activity built in
        // setup is left unused.
        org.robolectric.android.controller.ActivityController<LoginActivity_> screen = Robolectric.buildActivity(LoginActivity_.class).setup();
        login = screen.get();
        Host.runFor(500);
        loginShowsDialog("banned@sparrows.test").findViewById(R.id.btn_ok).performClick();
        Host.runFor(500);
        type(login, R.id.m_contact_phone, "501234599");
        type(login, R.id.m_contact_email, "carol@mail.test");
        type(login, R.id.m_feedback_title, "Please reopen");
        type(login, R.id.m_feedback_description, "My account was closed by mistake.");
        Host.runFor(600);
        login.findViewById(R.id.btn_feedback).performClick();
        // Stops the activity right after sending, lets 3000 ms pass while it is stopped, then
        // resumes it; the contact layout must be visible again.
        screen.pause().stop();
        Host.runFor(3000);
        screen.start().resume();
        assertEquals("the form is shown again", android.view.View.VISIBLE, login.findViewById(R.id.layout_feedback).getVisibility());
    }

    @Test
    public void closedByTheUserIsReactivatedByLoggingIn() {
        // Registers an email account and deactivates it through the API with its own token, so
        // logging in finds an account the user closed.
        StartKit.api("POST", "common_users", null, "full_name=Dora+Away&password=secret123&email=dora@sparrows.test&reg_type=email");
        String token = StartKit.token("dora@sparrows.test");
        StartKit.api("POST", "common_users/deactivate", token, "reg_type=email&email=dora@sparrows.test&password=secret123");

        Dialog dialog = loginShowsDialog("dora@sparrows.test");
        // Cancel leaves the user on the login screen without starting any activity, and a second
        // login attempt asks again.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        dialog = loginShowsDialog("dora@sparrows.test");
        assertEquals("Reactivate", ((TextView) dialog.findViewById(R.id.btn_ok)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(TabControllerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
