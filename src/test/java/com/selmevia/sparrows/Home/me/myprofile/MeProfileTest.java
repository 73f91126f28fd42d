/*
 * Checks My profile against the stub server's seed data: the header, the counts line and each of
 * the three tabs. Pages load asynchronously, so each fragment is looked up after its tab is
 * selected and its content is awaited with an 8000 ms limit. The media tab is expected to show its
 * empty-state view.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabLikes;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabMedia;
import com.selmevia.sparrows.Home.me.tabsection.FragmentTabPosts;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** More ▸ My profile shows my details and counts, and its posts, likes and media tabs. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void myProfileWithItsTabs() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.more(home, R.string.title_my_profile);
        MeFragment me = HomeUi.find(home, MeFragment.class);
        View page = me.getView();
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(page).contains("Demo User")));
        FragmentTabPosts posts = HomeUi.find(home, FragmentTabPosts.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(posts.getView()).contains("My first post on Sparrows.")));
        // HomeUi.texts returns the page's text as one string, which is passed as the failure
        // message so a mismatch prints what was rendered. The expected text runs handle, location,
        // then post, follower and following counts in that order.
        assertTrue(HomeUi.texts(page), Host.runUntil(8000, () -> HomeUi.texts(page).contains("@demo | Kochi, Kerala, India | 2 | Posts | 1 | Followers | 2 | Following")));
        TabLayout tabs = page.findViewById(R.id.tabs);
        // Index 1 is the likes tab and index 2 the media tab, matching the fragments looked up
        // after each selection.
        tabs.getTabAt(1).select();
        FragmentTabLikes likes = HomeUi.find(home, FragmentTabLikes.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(likes.getView()).contains("Welcome to Sparrows")));
        tabs.getTabAt(2).select();
        FragmentTabMedia media = HomeUi.find(home, FragmentTabMedia.class);
        assertTrue(Host.runUntil(8000, () -> media.getView().findViewById(R.id.no_data).isShown()));
    }
}
