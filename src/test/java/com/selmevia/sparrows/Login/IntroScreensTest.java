/*
 * Pages through the intro screens started from the splash activity and checks where they lead. The
 * button label changes from page to page and skip is hidden on the last one. A fresh user ends on
 * the start screen and the HAS_ONCE_LOGGED_INTO_APP preference stays false. When the intent
 * carries has_logged_in, skip leads home and sets that preference.
 */
package com.selmevia.sparrows.Login;

import android.content.Intent;
import android.widget.Button;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first-time user pages through the intro screens to the landing page (or home after a common sign-in). */
@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {

    @Test
    public void newUserPagesThroughToTheLandingPage() {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // With no account signed in, the splash activity forwards to the intro; the test builds
        // the intro from that recorded intent.
        Host.runUntil(2500, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intro = shadowOf(splash).getNextStartedActivity();
        VROSparrowsIntoScreensActivity_ screen = Robolectric.buildActivity(VROSparrowsIntoScreensActivity_.class, intro).setup().get();
        Button next = screen.findViewById(R.id.btn_intro_next);
        assertTrue(Host.visibleTexts(screen.getWindow().getDecorView()).contains("Welcome to Sparrows"));
        next.performClick();
        Host.runFor(500);
        assertEquals("Next", next.getText().toString());
        next.performClick();
        Host.runFor(500);
        // Two clicks reach the last page, where the label reads "Get started" and skip is hidden;
        // a third click leaves.
        assertEquals("the last page", "Get started", next.getText().toString());
        assertFalse(screen.findViewById(R.id.text_intro_skip).isShown());
        next.performClick();
        assertEquals(StartActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The preference stays false for a user who has not logged in.
        assertFalse(SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP"));
    }

    @Test
    public void skipAfterCommonSignInGoesHomeAndIsNotShownAgain() {
        // The has_logged_in extra marks a user who already signed in, so skip leads home and the
        // intro is marked as seen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VROSparrowsIntoScreensActivity_.class)
                .putExtra("has_logged_in", true);
        VROSparrowsIntoScreensActivity_ screen = Robolectric.buildActivity(VROSparrowsIntoScreensActivity_.class, intent).setup().get();
        screen.findViewById(R.id.text_intro_skip).performClick();
        assertEquals(TabControllerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP"));
    }
}
