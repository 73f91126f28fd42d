/*
 * Tests the More ▸ Settings screens against a stub server that openSettings starts and resets.
 * openSettings also signs in and opens the settings fragment from the More tab. It stores the
 * activity and More list in fields that tap and shows read, so it must run first in each test. tap
 * waits 600 ms, clicks a preference and lets the opened screen run for a second. shows polls the
 * whole window for a visible text. The tests cover the default-news toggle, the agreement and
 * cache links, password change errors and success, the language switch, and deactivation,
 * including a reply that arrives while the activity is stopped.
 */
package com.selmevia.sparrows.Home.me.settings;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.LanguageSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deactivate, language, change password, default news, privacy, terms and cache, from More ▸ Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by openSettings and used by every helper; it is null until openSettings runs.
     */
    private TabControllerActivity home;
    private MoreItemsFragment_ more;

    private PreferenceFragment openSettings(String email) {
        StubServer.start();
        StubServer.reset();
        home = Host.signIn(email, "secret123");
        more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_settings));
        return MoreTab.await(home, PreferenceFragment.class);
    }

    private void tap(PreferenceFragment settings, int key) {
        // The wait before the click keeps consecutive taps outside the screens' tap guard, which
        // would otherwise drop a second tap.
        Host.runFor(600);
        Preference p = settings.findPreference(home.getString(key));
        p.performClick();
        Host.runFor(1000);
    }

    /**
     * The resource overload waits up to 5000 ms; the String overload waits 8000 ms and is used for
     * messages that come back from the server.
     */
    private boolean shows(int text) {
        View root = home.getWindow().getDecorView();
        return Host.runUntil(5000, () -> Host.visibleTexts(root).contains(home.getString(text)));
    }

    private boolean shows(String text) {
        View root = home.getWindow().getDecorView();
        return Host.runUntil(8000, () -> Host.visibleTexts(root).contains(text));
    }

    @Test
    public void defaultNewsAgreementsAndCache() {
        PreferenceFragment settings = openSettings("demo@sparrows.test");
        int[] at = new int[2];
        settings.getView().getLocationInWindow(at);
        // The fragment's top, in window coordinates, must be at least the action bar's height, so
        // the list does not start under the toolbar.
        assertTrue("Settings starts below the toolbar", at[1] >= home.getSupportActionBar().getHeight());
        // Reading the starting value first keeps the test valid whichever default sign-in leaves.
        // If it starts true, one tap stores false and the summary reads "off"; a second tap
        // restores true.
        boolean on = SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED);
        tap(settings, R.string.default_news);
        assertEquals(!on, SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED));
        assertEquals(home.getString(on ? R.string.off : R.string.on), settings.findPreference(home.getString(R.string.default_news)).getSummary());
        tap(settings, R.string.default_news);
        assertEquals(on, SharedPreference.getInstance().getBooleanPreference(SharedPreferenceKeys.DEFAULT_NEWS_ENABLED));

        // Each agreement tap must start an activity whose data is web_base_url plus the
        // agreement's path.
        String web = home.getString(R.string.web_base_url);
        tap(settings, R.string.key_privacy_policy);
        assertEquals(web + "agreements/sparrows_privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
        tap(settings, R.string.key_terms);
        assertEquals(web + "agreements/sparrows_terms_and_conditions.html", shadowOf(home).getNextStartedActivity().getDataString());
        // The cache entry opens the system's application-details screen with data "package:"
        // followed by this app's package name.
        tap(settings, R.string.key_cache);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + home.getPackageName(), details.getDataString());
    }

    @Test
    public void changePasswordThenLanguage() {
        PreferenceFragment settings = openSettings("demo@sparrows.test");
        tap(settings, R.string.key_change_password);
        ResetPasswordFragment_ reset = MoreTab.await(home, ResetPasswordFragment_.class);
        View form = reset.getView();
        form.findViewById(R.id.btn_reset_password).performClick();
        // An empty form is rejected on the email-or-phone field before the server is asked.
        assertTrue(shows(R.string.error_email_phone));

        ((EditText) form.findViewById(R.id.m_phone_email)).setText("demo@sparrows.test");
        ((EditText) form.findViewById(R.id.m_old_password)).setText("wrong123");
        ((EditText) form.findViewById(R.id.m_new_password)).setText("newpass456");
        Host.runFor(600);
        form.findViewById(R.id.btn_reset_password).performClick();
        // A wrong current password is refused by the server, and its message is shown.
        assertTrue(shows("Your current password is incorrect."));

        ((EditText) form.findViewById(R.id.m_old_password)).setText("secret123");
        Host.runFor(600);
        form.findViewById(R.id.btn_reset_password).performClick();
        assertTrue(shows("Your password has been changed."));
        // A successful change closes the reset screen. The settings fragment is then looked up
        // again instead of reusing the earlier reference.
        assertTrue(Host.runUntil(3000, () -> MoreTab.find(home.getSupportFragmentManager(), ResetPasswordFragment_.class) == null));

        settings = MoreTab.await(home, PreferenceFragment.class);
        tap(settings, R.string.key_change_language);
        ChangeLanguageFragment_ language = MoreTab.await(home, ChangeLanguageFragment_.class);
        ((RadioButton) language.getView().findViewById(R.id.radio_arabic)).setChecked(true);
        language.getView().findViewById(R.id.btn_save_language).performClick();
        Host.runFor(500);
        // Saving Arabic stores it in the language preference, starts a new TabControllerActivity
        // and finishes the current one.
        assertEquals(LanguageSharedPreference.ARABIC, LanguageSharedPreference.getInstance(home).getStringPreference(SharedPreferenceKeys.LANGUAGE_SELECTION));
        assertEquals(TabControllerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void deactivateNeedsThePasswordAndEndsTheSession() {
        PreferenceFragment settings = openSettings("alice@sparrows.test");
        tap(settings, R.string.deactivate);
        DeactivateUserFragment_ deactivate = MoreTab.await(home, DeactivateUserFragment_.class);
        deactivate.getView().findViewById(R.id.btn_deactivate).performClick();
        // With the password empty, deactivation stops at the empty-password error.
        assertTrue(shows(R.string.error_password_empty));
        ((EditText) deactivate.getView().findViewById(R.id.m_deactivate_password)).setText("secret123");
        Host.runFor(600);
        deactivate.getView().findViewById(R.id.btn_deactivate).performClick();
        // A successful deactivation finishes the activity and starts the splash screen.
        assertTrue(Host.runUntil(8000, home::isFinishing));
        assertEquals(SplashActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deactivateReplyWhileAwayStillEndsTheSession() {
        PreferenceFragment settings = openSettings("alice@sparrows.test");
        tap(settings, R.string.deactivate);
        DeactivateUserFragment_ deactivate = MoreTab.await(home, DeactivateUserFragment_.class);
        ((EditText) deactivate.getView().findViewById(R.id.m_deactivate_password)).setText("secret123");
        Host.runFor(600);
        deactivate.getView().findViewById(R.id.btn_deactivate).performClick();
        // Pausing and stopping the activity right after the click lets the reply arrive while it
        // is in the background. After it is started and resumed, the session must still end.
        Instrumentation app = InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(home);
        app.callActivityOnStop(home);
        Host.runFor(3000);
        app.callActivityOnStart(home);
        app.callActivityOnResume(home);
        assertTrue(Host.runUntil(8000, home::isFinishing));
    }
}
