/*
 * Signs in through Host against a freshly reset StubServer and checks that the notification tab of
 * the home screen's BottomBar ends up with a badge of 1, which is the unread count the demo
 * account has there.
 */
package com.selmevia.sparrows.Base.tabcontroller;

import com.roughike.bottombar.BottomBar;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The notification tab shows the server's unread count as a badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgesTest {

    @Test
    public void unreadNotificationCountShowsOnTheNotificationTab() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        BottomBar bar = home.findViewById(R.id.bottomBar);
        assertTrue("badge: " + bar.getTabWithId(R.id.tab_notification).getBadgeCount(),
                Host.runUntil(10000, () -> bar.getTabWithId(R.id.tab_notification).getBadgeCount() == 1));
    }
}
