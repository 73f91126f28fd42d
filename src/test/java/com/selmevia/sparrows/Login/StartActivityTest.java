/*
 * Robolectric tests of the start screen, StartActivity_. With no saved first-run flag, the screen
 * shows a language dialog, read through StartKit.dialog. It stores the choice in the
 * HAS_ONCE_LOGGED_INTO_APP preferences file and in LanguageSharedPreference, then starts itself
 * again in that locale. Once the flag is set, it shows the log-in and sign-up buttons instead.
 * With a sibling provider row installed by StartKit.siblingSignedIn, it starts
 * CommonSigninActivity_ and finishes. Each test grants READ_PHONE_STATE first and puts the default
 * Locale back afterwards.
 */
package com.selmevia.sparrows.Login;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;

import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.StartKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Locale;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start asks for the app language; the landing page opens log in or sign up, and
 * hands over to the common sign-in once a sibling VRO app has signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Captured when the instance is built; JUnit builds a new instance for each test, so this is
     * the locale in effect before that test.
     */
    private final Locale before = Locale.getDefault();

    @Before
    public void permitted() {
        // Granted before every test; the no-permission test then revokes it in its own body, which
        // runs after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void restoreLocale() {
        // Locale.setDefault is process-wide, so without this an Arabic run would leave later tests
        // in Arabic and right-to-left.
        Locale.setDefault(before);
    }

    private SharedPreferences languagePrefs() {
        // The same file and keys (HAS_LOGGED_ONCE, APP_LANGUAGE) that the landing-page tests seed
        // to skip the language question.
        return RuntimeEnvironment.getApplication().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", 0);
    }

    @Test
    public void firstStartAsksTheLanguageAndAppliesIt() {
        // Nothing has been written to the preferences yet, so HAS_LOGGED_ONCE is unset and the
        // first-start path runs.
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        Host.runFor(300);
        Dialog dialog = StartKit.dialog();
        assertNotNull("the first start asks for a language", dialog);
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.language_arabic);
        dialog.findViewById(R.id.btn_select).performClick();
        // The stored value is the language's display name, not a locale code; the locale derived
        // from it is checked as "ar" after the restart.
        assertEquals("العربية", languagePrefs().getString("APP_LANGUAGE", null));
        assertTrue(languagePrefs().getBoolean("HAS_LOGGED_ONCE", false));
        assertEquals("العربية", LanguageSharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION));
        // Choosing a language starts a new StartActivity_ instead of recreating this one in place,
        // so the restart is read from the started-activity queue.
        Intent again = shadowOf(start).getNextStartedActivity();
        assertEquals("the screen reopens in the new language", StartActivity_.class.getName(), again.getComponent().getClassName());

        // Building from the captured intent replays the restart, now with HAS_LOGGED_ONCE true, so
        // the landing page appears instead of the dialog.
        StartActivity_ reopened = Robolectric.buildActivity(StartActivity_.class, again).setup().get();
        Host.runFor(300);
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, reopened.getWindow().getDecorView().getLayoutDirection());
        assertTrue("the landing page reads in Arabic", Host.visibleTexts(reopened.getWindow().getDecorView()).containsAll(Arrays.asList("تسجيل الدخول", "إنشاء حساب")));
        // Identity comparison: had the reopened screen shown any dialog, getLatestDialog would
        // return that newer one and the check would fail.
        assertTrue("no second language question", ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void firstStartWithoutPhonePermissionStillAsksTheLanguage() {
        // Runs after the @Before grant, so this test starts the screen with the permission denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        Host.runFor(300);
        assertFalse("the screen stays open under the language question", start.isFinishing());
        // No radio button is checked first, so the tap keeps the preselected choice, which the
        // next line shows is English.
        StartKit.dialog().findViewById(R.id.btn_select).performClick();
        assertEquals("English", languagePrefs().getString("APP_LANGUAGE", null));
    }

    @Test
    public void landingPageOpensLoginOrSignUp() {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // during setup.
        languagePrefs().edit().putBoolean("HAS_LOGGED_ONCE", true).putString("APP_LANGUAGE", "English").commit();
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        Host.runFor(300);
        assertTrue(Host.visibleTexts(start.getWindow().getDecorView()).contains("Log in"));
        start.findViewById(R.id.but_login).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.but_sign_up).performClick();
        // The sign-up tap follows the log-in tap with no time passing, inside the 500 ms window,
        // so nothing is queued.
        assertEquals("a second tap within 500 ms is ignored", null, shadowOf(start).getNextStartedActivity());
        // 600 ms carries the clock past the 500 ms window, so the next tap is accepted.
        Host.runFor(600);
        start.findViewById(R.id.but_sign_up).performClick();
        assertEquals(RegisterActivity_.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void landingPageHandsOverToASiblingAppsSignIn() {
        languagePrefs().edit().putBoolean("HAS_LOGGED_ONCE", true).putString("APP_LANGUAGE", "English").commit();
        StartKit.siblingSignedIn("sib-token", "12", "Vera Sibling");
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        // No time is run here: the handover intent is already queued once setup returns.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(com.selmevia.sparrows.Splash.CommonSigninActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Vera Sibling", next.getStringExtra("fullName"));
        assertTrue(start.isFinishing());
    }
}
