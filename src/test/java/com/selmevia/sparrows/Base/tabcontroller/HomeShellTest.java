/*
 * Drives TabControllerActivity under Robolectric after Host.signIn, checking the fragment shown
 * per tab, the push registration flag, the notification badge, the first-use tip prompts and the
 * expired-session dialog. Fragment visibility is judged by visible, and tip prompts are found by
 * tip, a recursive search of the window's view tree. Fixed pauses go through Host.runFor, and
 * conditions that must turn true within a limit go through Host.runUntil, whose boolean result is
 * asserted.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import android.app.Dialog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Data.Database.SparrowContract;
import com.selmevia.sparrows.Data.SharedPreference.FCMSharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.Channels.ChannelsFragment_;
import com.selmevia.sparrows.Home.News.NewsFragment_;
import com.selmevia.sparrows.Home.Notification.NotificationFragment_;
import com.selmevia.sparrows.Home.SparrowLine.FragmentSparrowsLine;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Login.StartActivity_;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.StartKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.Host;
import stubserver.StubServer;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After login the home shell shows the feed tab and switches between its five tabs, shows the
 * unread count from the notifications call as a badge, registers the device, shows first-use tips,
 * and sends a user whose saved login is gone to the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * True when any fragment held by the support FragmentManager is an instance of type and is
     * visible; subclasses count, and a hidden fragment of the type does not.
     */
    private static boolean visible(TabControllerActivity home, Class<?> type) {
        return home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.isVisible());
    }

    @Test
    public void loginOpensHomeAndTheBarSwitchesTabs() {
        StubServer.start();
        StubServer.reset();
        // Gives the device an id and an FCM token before sign-in, so the registration after login
        // has both values; the test then waits for the device_token_send flag to turn true.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        FCMSharedPreference.getInstance().setStringPreference("device_token", "fcm-token-1");
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        assertTrue(visible(home, FragmentSparrowsLine.class));
        assertTrue("the device is registered for pushes",
                Host.runUntil(5000, () -> FCMSharedPreference.getInstance().getBooleanPreference("device_token_send")));

        BottomBar bar = home.findViewById(R.id.bottomBar);
        // tabs and roots are parallel arrays: index i pairs a tab id with the root fragment class
        // expected after selecting it, so reordering one without the other breaks the loop.
        int[] tabs = {R.id.tab_channels, R.id.tab_news, R.id.tab_notification, R.id.tab_me};
        Class<?>[] roots = {ChannelsFragment_.class, NewsFragment_.class, NotificationFragment_.class, MoreItemsFragment_.class};
        for (int i = 0; i < tabs.length; i++) {
            bar.selectTabWithId(tabs[i]);
            // The pause lets the fragment switch settle before visibility is checked.
            Host.runFor(800);
            assertTrue(roots[i].getSimpleName() + " shows", visible(home, roots[i]));
        }
        // Back from a tab's root returns to the feed.
        home.onBackPressed();
        Host.runFor(500);
        assertTrue(visible(home, FragmentSparrowsLine.class));
    }

    @Test
    public void theNotificationBadgeCountsUnreadNotifications() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        BottomBar bar = home.findViewById(R.id.bottomBar);
        assertTrue("demo has one unread notification",
                Host.runUntil(5000, () -> bar.getTabWithId(R.id.tab_notification).getBadgeCount() == 1));
        // Bob follows demo: the next tab switch fetches the counts again.
        String bob = StartKit.token("bob@sparrows.test");
        StartKit.api("POST", "users/" + StubServer.userId("demo@sparrows.test") + "/follow", bob, "");
        // This tab switch is the step that refetches, which moves the expected badge from 1 to 2
        // after the follow.
        bar.selectTabWithId(R.id.tab_news);
        assertTrue(Host.runUntil(5000, () -> bar.getTabWithId(R.id.tab_notification).getBadgeCount() == 2));
    }

    /**
     * Depth-first search from view for the first MaterialTapTargetPrompt.PromptView, checking the
     * view itself before its children in index order; null when none is attached, which lets the
     * tests assert that no tip shows.
     */
    private static MaterialTapTargetPrompt.PromptView tip(View view) {
        if (view instanceof MaterialTapTargetPrompt.PromptView) return (MaterialTapTargetPrompt.PromptView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaterialTapTargetPrompt.PromptView found = tip(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstUseTipsAreShownOnceEach() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MaterialTapTargetPrompt.PromptView tip = tip(home.getWindow().getDecorView());
        assertNotNull("the first visit shows a tip", tip);
        assertEquals(home.getString(R.string.intro_screen_home), tip.getPromptOptions().getPrimaryText().toString());
        // A back key down and up, sent before the input method, dismisses the shown tip; the pause
        // after it lets the seen flag reach the IntroScreen preferences and the next tip appear.
        tip.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tip.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.runFor(1500);
        assertTrue(home.getSharedPreferences("IntroScreen", 0).getBoolean(SharedPreferenceKeys.INTRO_SCREEN_HOME, false));
        MaterialTapTargetPrompt.PromptView next = tip(home.getWindow().getDecorView());
        assertNotNull("the tips go on to the channels tab", next);
        assertEquals(home.getString(R.string.intro_screen_channels), next.getPromptOptions().getPrimaryText().toString());

        // A second activity built after the flag is stored must show no tip at all within the
        // pause.
        TabControllerActivity again = Robolectric.buildActivity(TabControllerActivity.class).setup().get();
        Host.runFor(1000);
        assertNull("a seen tip is not shown again", tip(again.getWindow().getDecorView()));
    }

    @Test
    public void aLostSessionEndsAtTheLandingPage() {
        Host.signIn("demo@sparrows.test", "secret123");
        // Deleting all rows behind SparrowLoginEntry.CONTENT_URI removes the saved login, so the
        // freshly built activity below finds no session and raises the expired dialog.
        RuntimeEnvironment.getApplication().getContentResolver().delete(SparrowContract.SparrowLoginEntry.CONTENT_URI, null, null);
        TabControllerActivity home = Robolectric.buildActivity(TabControllerActivity.class).setup().get();
        assertTrue("the app says the session expired", Host.runUntil(5000, () -> StartKit.dialog() != null));
        Dialog expired = StartKit.dialog();
        assertTrue(Host.visibleTexts(expired.getWindow().getDecorView()).contains("Your session has expired. Please log in again."));
        // Pressing OK must start StartActivity_, finish the home activity and clear the stored
        // access token, yet leave HAS_ONCE_LOGGED_INTO_APP true.
        expired.findViewById(R.id.btn_ok).performClick();
        assertEquals(StartActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        String token = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN);
        // A missing token and an empty one both count as cleared.
        assertTrue("the stored login is cleared", token == null || token.isEmpty());
        assertTrue(SharedPreference.getInstance().getBooleanPreference("HAS_ONCE_LOGGED_INTO_APP"));
    }
}
