/*
 * Signs in, checks that the first feed row is the newest post and that an older post is also
 * listed, then opens the filter tabs and selects the fourth tab, waiting until its first row is
 * the post with the most likes.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertTrue;
import static com.selmevia.sparrows.Home.Channels.Screens.pressMenu;

/** The home feed lists the newest posts first, and the filter menu opens the ranked tabs. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void feedShowsPostsAndRankedTabs() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        List<String> rows = FeedAccess.rows(home);
        // Lesson 1 must be the newest seeded post in the demo user's feed; the row's text serves
        // as the failure message.
        assertTrue(rows.get(0), rows.get(0).contains("Lesson 1"));
        assertTrue(rows.toString().contains("Welcome to Sparrows"));
        pressMenu(home, R.id.menu_filter_line);
        Host.runFor(800);
        TabLayout tabs = FeedAccess.feed(home).getView().findViewById(R.id.tabBar_sparrowsline_filter);
        assertTrue(tabs.isShown());
        tabs.getTabAt(3).select();
        // most liked: Alice's welcome post (two likes) leads
        assertTrue(FeedAccess.rows(home).toString(), Host.runUntil(10000, () -> !FeedAccess.rows(home).isEmpty() && FeedAccess.rows(home).get(0).contains("Welcome to Sparrows")));
    }
}
