/*
 * Drives user search and blocking against a freshly reset stub server. The first test searches a
 * name with no match, then a followed user, and unfollows from the result row. It then opens that
 * user's profile and blocks them through the options dialog. Finally it unblocks them from the
 * blocked-users list until the empty message shows. The second test blocks two users directly
 * through the API and confirms one row's unblock. It then opens and cancels another row's dialog
 * before the reply is processed, and checks that only the confirmed row leaves the list.
 */
package com.selmevia.sparrows.Home.me.searchusers;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.Home.more.blockedusers.BlockedUsersListFragment;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * Find a user, unfollow and follow from the results, open the user's profile and block
 * them; the blocked list shows them until they are unblocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void findFollowOpenBlockUnblock() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.more(home, R.string.title_sparrows_users);
        View page = HomeUi.find(home, SearchUserFragment.class).getView();
        EditText box = page.findViewById(R.id.et_search_users);
        box.setText("Nobody Here");
        page.findViewById(R.id.btn_search).performClick();
        // Waiting for the empty message makes sure the first reply has been shown before the
        // search box is reused.
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(page).contains("No users found.")));
        box.setText("bob");
        page.findViewById(R.id.btn_search).performClick();
        RecyclerView list = page.findViewById(R.id.recycler_view_feeds);
        View row = HomeUi.row(list, "Bob Baker");
        // The searched user starts out followed, so the row shows the unfollow button; after the
        // click the row should show the follow button instead.
        assertTrue(row.findViewById(R.id.btn_unfollow).isShown());
        row.findViewById(R.id.btn_unfollow).performClick();
        // The row is found again inside the condition rather than reusing the earlier view, so the
        // check reads whatever row the list shows once the reply has been applied.
        assertTrue(Host.runUntil(8000, () -> HomeUi.row(list, "Bob Baker").findViewById(R.id.btn_follow).isShown()));

        // His profile, then block him from its options (after the list's half-second tap guard)
        Host.runFor(600);
        HomeUi.row(list, "Bob Baker").findViewById(R.id.layout_follower).performClick();
        FragmentUser user = HomeUi.find(home, FragmentUser.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(user.getView()).contains("Bob Baker")));
        // The 600 ms wait clears the tap guard again before the profile's menu is pressed.
        Host.runFor(600);
        com.selmevia.sparrows.Home.Channels.Screens.pressMenu(home, R.id.menu_more);
        FeedOptionsDialogUserFragment options = HomeUi.find(home, FeedOptionsDialogUserFragment.class);
        options.getDialog().findViewById(R.id.popup_user_block).performClick();
        assertTrue(HomeUi.shows(home, "Bob Baker is blocked."));

        // The blocked list, then unblock
        home.onBackPressed();
        // Two back presses leave the profile and then the search screen; the 800 ms run lets those
        // pops finish before More is used again.
        home.onBackPressed();
        Host.runFor(800);
        HomeUi.more(home, R.string.title_blocked_users);
        BlockedUsersListFragment blocked = HomeUi.find(home, BlockedUsersListFragment.class);
        RecyclerView blockedList = blocked.getView().findViewById(R.id.blockedUsersView);
        HomeUi.row(blockedList, "Bob Baker").findViewById(R.id.unblock_text).performClick();
        // The unblock confirmation is an AlertDialog, so it is read through ShadowAlertDialog
        // rather than ShadowDialog.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(blocked.getView()).contains(home.getString(R.string.no_member_blocked))));
    }

    /** Another row's unblock dialog, opened before the reply comes, does not change which row leaves the list. */
    @Test
    public void unblockRemovesTheConfirmedRow() throws Exception {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        // The access token saved at sign-in authorises the direct API calls below.
        String token = com.selmevia.sparrows.Data.SharedPreference.SharedPreference.getInstance()
                .getStringPreference(com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys.ACCESS_TOKEN);
        // Blocking through the API means the blocked list already holds both users when it first
        // loads.
        HomeUi.api("POST", "users/block", token, "uId=1003");
        HomeUi.api("POST", "users/block", token, "uId=1004");
        HomeUi.more(home, R.string.title_blocked_users);
        BlockedUsersListFragment blocked = HomeUi.find(home, BlockedUsersListFragment.class);
        RecyclerView blockedList = blocked.getView().findViewById(R.id.blockedUsersView);
        View bob = HomeUi.row(blockedList, "Bob Baker");
        View alice = HomeUi.row(blockedList, "Alice Reporter");
        bob.findViewById(R.id.unblock_text).performClick();
        // The confirm and the second row's cancel happen with no looper run in between, so the
        // unblock reply is handled only after the other dialog was opened.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        alice.findViewById(R.id.unblock_text).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(HomeUi.shows(home, "Bob Baker is unblocked."));
        Host.runFor(500);
        // After 500 ms the cancelled row must still be listed and the confirmed one gone.
        assertTrue(HomeUi.texts(blockedList).contains("Alice Reporter"));
        assertTrue(!HomeUi.texts(blockedList).contains("Bob Baker"));
    }
}
