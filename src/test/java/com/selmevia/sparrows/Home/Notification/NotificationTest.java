/*
 * Drives the notifications tab against the stub server as the demo user: each test opens the tab,
 * finds the follow notification's row by its text, and then taps it, long-presses it, or taps it
 * and comes back. The tap case checks three things in turn: the bottom bar badge, the unread count
 * asked of the server with the stored access token, and the badge again after a tab switch. Each
 * test starts from a started and reset stub server, so the seeded follow notification is present
 * and unread.
 */
package com.selmevia.sparrows.Home.Notification;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.pickers.NotificationActionsFragment;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification list opens its target and marks it read (the tab badge clears); a notification is deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Text of the seeded follow notification; all three tests find their row by it, so it must
     * match the server's seed data exactly.
     */
    private static final String FOLLOW = "Alice Reporter started following you";

    /**
     * Runs before each test; the reset restores seed data, so a notification read or deleted in
     * one test is back unread for the next.
     */
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    /**
     * Switches to the notifications tab and returns its list; the fragment's view must exist by
     * then, or getView() returns null.
     */
    private RecyclerView openList(TabControllerActivity home) {
        HomeUi.tab(home, R.id.tab_notification);
        return HomeUi.find(home, NotificationFragment.class).getView().findViewById(R.id.recycler_notifications);
    }

    /**
     * Reads the unread count from the server's JSON reply under data.unread rather than from the
     * UI; any network or parsing failure becomes an AssertionError, which fails the test even
     * inside a runUntil condition.
     */
    private static int unread(String token) {
        try {
            return com.google.gson.JsonParser.parseString(HomeUi.api("GET", "notifications/get_indexed", token, null))
                    .getAsJsonObject().getAsJsonObject("data").get("unread").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tapOpensTheFollowerAndClearsTheBadge() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        BottomBar bar = home.findViewById(R.id.bottomBar);
        // Waits up to 15 s for the badge to show 1 before tapping, so the later drop to 0 is a
        // real change.
        assertTrue(Host.runUntil(15000, () -> bar.getTabWithId(R.id.tab_notification).getBadgeCount() == 1));
        RecyclerView list = openList(home);
        HomeUi.row(list, FOLLOW).findViewById(R.id.card_notificattions).performClick();
        // The tap must open the user profile page, and that page must show the follower's name.
        FragmentUser user = HomeUi.find(home, FragmentUser.class);
        assertTrue(HomeUi.shows(home, "Alice Reporter"));
        // the tap marked it read on the server; the next tab switch refreshes the badges from there
        String token = com.selmevia.sparrows.Data.SharedPreference.SharedPreference.getInstance()
                .getStringPreference(com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN);
        // The server is polled first so the badge check is not racing the read request; the badge
        // reloads only on a tab switch, hence the switch to news.
        assertTrue(Host.runUntil(10000, () -> unread(token) == 0));
        HomeUi.tab(home, R.id.tab_news);
        assertTrue(Host.runUntil(15000, () -> bar.getTabWithId(R.id.tab_notification).getBadgeCount() == 0));
    }

    @Test
    public void longPressDeletes() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        RecyclerView list = openList(home);
        HomeUi.row(list, FOLLOW).findViewById(R.id.card_notificattions).performLongClick();
        // Gives the actions sheet 800 ms to show before it is looked up.
        Host.runFor(800);
        DialogFragment sheet = HomeUi.find(home, NotificationActionsFragment.class);
        View content = sheet.getDialog().findViewById(R.id.layout_notification_single);
        // The sheet opened from a single row shows the single-notification layout and keeps the
        // all-notifications layout hidden.
        assertTrue(content.isShown() && !sheet.getDialog().findViewById(R.id.layout_notification_all).isShown());
        sheet.getDialog().findViewById(R.id.text_delete_single).performClick();
        // Passes either when the adapter is empty or when no row shows the follow text any more.
        assertTrue(Host.runUntil(8000, () -> list.getAdapter().getItemCount() == 0 || !HomeUi.texts(list).contains(FOLLOW)));
        // With the follow notification gone, the list shows its empty-state text.
        assertTrue(HomeUi.shows(home, "You have no notifications yet."));
    }

    @Test
    public void tappedNotificationShowsReadOnReturn() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        RecyclerView list = openList(home);
        HomeUi.row(list, FOLLOW).findViewById(R.id.card_notificattions).performClick();
        HomeUi.find(home, FragmentUser.class);
        // One second for the profile to open, back, then one second for the list to bind its rows
        // again.
        Host.runFor(1000);
        home.onBackPressed();
        Host.runFor(1000);
        // The row is looked up again after returning, because the earlier view may have been
        // rebound.
        androidx.cardview.widget.CardView card = HomeUi.row(list, FOLLOW).findViewById(R.id.card_notificattions);
        // A white card background marks a read notification, so the tap must have changed the
        // row's state by the time the list is back.
        assertEquals(android.graphics.Color.WHITE, card.getCardBackgroundColor().getDefaultColor());
    }
}
