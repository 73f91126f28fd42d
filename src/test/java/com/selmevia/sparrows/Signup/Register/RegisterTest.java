/*
 * Robolectric tests of RegisterActivity_ against StubServer. Each test starts the stub, seeds the
 * network country, and opens the sign-up screen. The same edit_mobile field takes either a mobile
 * number or an email address, and field errors appear on TextInputLayouts. A mobile sign-up
 * continues to an OTP screen, whose code is read back from StubServer.lastOtp. Success ends in a
 * dialog whose vtv_upgrade_to_premium button opens LoginActivity_. The helpers all read the shared
 * register activity, so they need openSignUp to have run.
 */
package com.selmevia.sparrows.Signup.Register;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.RegisterActivity_;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with a mobile number (verified by OTP) or with an email address, then log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Set by openSignUp before every test; type, error and signUp all look up their views in it.
     */
    private Activity register;

    @Before
    public void openSignUp() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone is on a UAE network, so the form starts with that country code.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("ae");
        // setup() runs create, start and resume, so the form is live and its country code filled
        // in before any test body runs.
        register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        Host.runFor(600);
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error; callers either assertNotNull it or turn it into
     * text with String.valueOf.
     */
    private CharSequence error(int til) {
        return ((TextInputLayout) register.findViewById(til)).getError();
    }

    private void signUp() {
        // Lets 600 ms pass before each tap, so two signUp calls in a row are never back-to-back
        // taps.
        Host.runFor(600);
        register.findViewById(R.id.btn_signup).performClick();
    }

    private Dialog okDialog() {
        // The success dialog is recognised by its vtv_upgrade_to_premium button, so a progress or
        // other dialog does not end the wait; fails after 10000 ms.
        assertTrue(Host.runUntil(10000, () -> StartKit.dialog() != null && StartKit.dialog().findViewById(R.id.vtv_upgrade_to_premium) != null));
        return StartKit.dialog();
    }

    @Test
    public void mobileSignUpIsConfirmedWithTheSmsCode() {
        // 971 is derived from the "ae" network country seeded in openSignUp, before anything is
        // typed.
        assertEquals("971", ((TextView) register.findViewById(R.id.edit_country)).getText().toString());
        type(R.id.edit_mobile, "501237777");
        type(R.id.edit_password, "secret12");
        // The name is still empty, so the expected outcome is the required-field error on til_name
        // and no request.
        signUp();
        assertEquals("a name is required", register.getString(R.string.error_field_required), String.valueOf(error(R.id.til_name)));
        type(R.id.edit_name, "Nadia New");
        // "secret" has no digit and is refused, while "secret12" passes on the next attempt, so
        // the password rule wants at least one digit.
        type(R.id.edit_password, "secret");
        signUp();
        assertNotNull("a password without a digit is refused", error(R.id.til_password));
        type(R.id.edit_password, "secret12");
        signUp();
        assertTrue("the OTP screen opens", Host.runUntil(10000, () -> register.findViewById(R.id.edit_enter_otp) != null));

        ((EditText) register.findViewById(R.id.edit_enter_otp)).setText(StubServer.lastOtp("501237777"));
        Host.runFor(600);
        register.findViewById(R.id.btn_signup_verify_otp).performClick();
        Dialog done = okDialog();
        assertEquals("Your mobile number is verified.", ((TextView) done.findViewById(R.id.vtv_message)).getText().toString());
        done.findViewById(R.id.vtv_upgrade_to_premium).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Logging in at the backend with the typed mobile, country code and password proves the
        // account was created with those values.
        assertTrue(StartKit.api("POST", "common_users/login", null, "mobile=501237777&mobile_country_code=971&password=secret12&is_confirm=0").has("access_token"));
    }

    @Test
    public void emailSignUpSendsAVerificationMail() {
        type(R.id.edit_name, "Erin Email");
        type(R.id.edit_mobile, "demo@sparrows.test");
        type(R.id.edit_password, "secret12");
        signUp();
        assertTrue(Host.runUntil(10000, () -> "An account with this email already exists.".equals(StartKit.message())));

        // Only the address changes; the name and password stay filled, so this second tap goes
        // through.
        type(R.id.edit_mobile, "erin@sparrows.test");
        signUp();
        Dialog sent = okDialog();
        assertEquals("Your account is created. A verification link was sent to erin@sparrows.test.",
                ((TextView) sent.findViewById(R.id.vtv_message)).getText().toString());
        sent.findViewById(R.id.vtv_upgrade_to_premium).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpAfterLeavingAndReturningIsAnsweredOnce() {
        // Keeping the controller lets the test drive the lifecycle by hand instead of stopping at
        // setup.
        org.robolectric.android.controller.ActivityController<RegisterActivity_> back = Robolectric.buildActivity(RegisterActivity_.class).setup();
        // A full leave-and-return cycle before the tap, so any work the screen redoes on start or
        // resume has happened twice.
        back.pause().stop().start().resume();
        Activity screen = back.get();
        ((EditText) screen.findViewById(R.id.edit_name)).setText("Fay Twice");
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText("fay@sparrows.test");
        ((EditText) screen.findViewById(R.id.edit_password)).setText("secret12");
        Host.runFor(600);
        screen.findViewById(R.id.btn_signup).performClick();
        // Waits for the first confirmation; the extra 500 ms then gives a second one time to
        // appear before counting.
        okDialog();
        Host.runFor(500);
        // Counts only confirmation dialogs whose context unwraps to this screen, so dialogs left
        // in the shown list by other activities are ignored.
        long onThisScreen = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> {
            // A dialog's context may be a wrapper around the activity; the loop strips
            // ContextWrappers until it reaches an Activity or a context that is not a wrapper.
            Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            return c == screen && d.findViewById(R.id.vtv_upgrade_to_premium) != null;
        }).count();
        assertEquals("one confirmation", 1, onThisScreen);
    }
}
