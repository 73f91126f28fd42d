/*
 * Checks the my-profile follow lists against a freshly reset stub server. The first test opens the
 * following list from the profile's count and unfollows one user. It waits until that row is gone
 * while another followed user stays, then goes back and opens the followers list. The second test
 * clicks a count twice in a row and expects a single back press to return to the profile, which
 * holds only if one list opened.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Unfollowing from my following list drops the user from it; my followers list shows who follows me. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void followingThenFollowers() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.more(home, R.string.title_my_profile);
        MeFragment me = HomeUi.find(home, MeFragment.class);
        // The profile loads asynchronously, and the user's name showing marks its arrival. The
        // further 600 ms clears the half-second tap guard before the count is clicked.
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(me.getView()).contains("Demo User")));
        Host.runFor(600);
        me.getView().findViewById(R.id.followingCount).performClick();
        FollowerFragment following = HomeUi.find(home, FollowerFragment.class);
        RecyclerView list = following.getView().findViewById(R.id.recycler_view_feeds);
        // This row lookup checks that the second followed user is listed before the unfollow, so
        // the later condition tests a real change.
        HomeUi.row(list, "Bob Baker");
        HomeUi.row(list, "Alice Reporter").findViewById(R.id.btn_unfollow).performClick();
        // Both parts are needed: the unfollowed user must leave while the other stays, so a list
        // that merely emptied would not pass.
        assertTrue(Host.runUntil(8000, () -> !HomeUi.texts(list).contains("Alice Reporter") && HomeUi.texts(list).contains("Bob Baker")));

        home.onBackPressed();
        MeFragment back = HomeUi.find(home, MeFragment.class);
        Host.runFor(600);
        back.getView().findViewById(R.id.followersCount).performClick();
        FollowerFragment followers = HomeUi.find(home, FollowerFragment.class);
        HomeUi.row(followers.getView().findViewById(R.id.recycler_view_feeds), "Alice Reporter");
    }

    @Test
    public void doubleTapOnACountOpensOneList() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.more(home, R.string.title_my_profile);
        MeFragment me = HomeUi.find(home, MeFragment.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(me.getView()).contains("Demo User")));
        Host.runFor(600);
        View count = me.getView().findViewById(R.id.followersCount);
        count.performClick();
        count.performClick();
        HomeUi.find(home, FollowerFragment.class);
        // With only one list opened, one back press is enough to bring the profile fragment back.
        home.onBackPressed();
        HomeUi.find(home, MeFragment.class);
    }
}
