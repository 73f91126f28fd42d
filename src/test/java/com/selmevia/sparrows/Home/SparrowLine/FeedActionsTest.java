/*
 * Runs feed row actions end to end against the stub server: each test signs in through
 * FeedAccess.home, finds a post's row by its title, taps a button on the row or in its options
 * sheet, and checks the result either in the reloaded feed or in a direct server query. The
 * options and tap helpers wait 800 ms after each click so the sheet or its follow-up can show, and
 * ShadowDialog.getLatestDialog then returns whichever dialog opened last. The tests named
 * AfterAFailedTry tap while the server is stopped, so the first request fails, and then they wait
 * for the app's later attempt to reach the restarted server.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevia.sparrows.Home.postnewfeed.AddNewPost;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Like, repost and share, unfollow through the options sheet, edit and delete my post: each reaches the server and shows after a reload. */
@RunWith(RobolectricTestRunner.class)
public class FeedActionsTest {

    /**
     * Opens a post's options sheet from its more button; the latest dialog is that sheet only if
     * nothing else opened during the 800 ms.
     */
    private static Dialog options(TabControllerActivity home, String post) {
        FeedAccess.row(home, post).findViewById(R.id.btn_more_action).performClick();
        Host.runFor(800);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Asserts visibility before clicking, because performClick also works on a hidden view and
     * would let a missing action pass.
     */
    private static void tap(Dialog dialog, int id) {
        View button = dialog.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Host.runFor(800);
    }

    /** Whether the server's answer to a GET of path comes to contain text within 8 s. */
    private static boolean serverShows(String path, String text) {
        // Screens.api repeats the GET on every poll, so a change that reaches the server late is
        // still seen.
        return Host.runUntil(8000, () -> com.selmevia.sparrows.Home.Channels.Screens.api(path).contains(text));
    }

    @Test
    public void likeReachesTheServer() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        // Before the like, no visible text in the Market day row is exactly "1", so a "1" seen
        // later is the new like count.
        assertFalse(Host.visibleTexts(FeedAccess.row(home, "Market day")).contains("1"));
        FeedAccess.row(home, "Market day").findViewById(R.id.img_sparrowline_like).performClick();
        // The row is fetched again inside the check because each reload rebinds the rows, and the
        // count shown comes from the server's reply.
        assertTrue(FeedAccess.reloadUntil(home, rows -> Host.visibleTexts(FeedAccess.row(home, "Market day")).contains("1")));
    }

    @Test
    public void notInterestedReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.tapWhileServerDown(options(home, "Market day"), R.id.popup_sparrowline_not_like);
        // StubServer.sentTo lists the messages sent to a user; a sparrows_post_disliked event sent
        // to Bob, the author of Market day, shows the action reached the server.
        int bob = StubServer.userId("bob@sparrows.test");
        assertTrue(Host.runUntil(8000, () -> StubServer.sentTo(bob).stream().anyMatch(msg -> "sparrows_post_disliked".equals(msg.get("event")))));
    }

    @Test
    public void blockReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.tapWhileServerDown(options(home, "Welcome to Sparrows"), R.id.popup_sparrowline_block);
        // Alice, the author of Welcome to Sparrows, must appear in the demo user's blocked list on
        // the server.
        assertTrue(serverShows("users/blocked", "Alice Reporter"));
    }

    @Test
    public void muteReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        String bob = "users/" + StubServer.userId("bob@sparrows.test");
        FeedAccess.tapWhileServerDown(options(home, "Market day"), R.id.popup_sparrowline_mute);
        // Bob's user record on the server must now report him as muted.
        assertTrue(serverShows(bob, "\"is_muted\":true"));
    }

    @Test
    public void unfollowReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        String alice = "users/" + StubServer.userId("alice@sparrows.test");
        // The same follow entry unfollows an author the user already follows; below, Bob uses it
        // on an author he does not follow, and it follows.
        FeedAccess.tapWhileServerDown(options(home, "Welcome to Sparrows"), R.id.popup_sparrowline_follow);
        assertTrue(serverShows(alice, "\"is_following\":false"));
    }

    @Test
    public void followReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("bob@sparrows.test");
        String alice = "users/" + StubServer.userId("alice@sparrows.test");
        // Bob sees Alice's post through her channel he joined, but does not follow her
        FeedAccess.tapWhileServerDown(options(home, "Morning briefing"), R.id.popup_sparrowline_follow);
        assertTrue(serverShows(alice, "\"is_following\":true"));
    }

    @Test
    public void unmuteReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        String bob = "users/" + StubServer.userId("bob@sparrows.test");
        // The first mute goes through normally, so the server already shows Bob as muted before
        // unmute is tried.
        tap(options(home, "Market day"), R.id.popup_sparrowline_mute);
        assertTrue(serverShows(bob, "\"is_muted\":true"));
        // The feed is reloaded so the row's sheet reflects the muted state and offers unmute.
        FeedAccess.reloadUntil(home, rows -> rows.toString().contains("Market day"));
        FeedAccess.tapWhileServerDown(options(home, "Market day"), R.id.popup_sparrowline_unmute);
        assertTrue(serverShows(bob, "\"is_muted\":false"));
    }

    @Test
    public void optionsSheetUnfollowsAndDeletesMyPost() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        Dialog sheet = options(home, "Welcome to Sparrows");
        // On another person's post the sheet lists exactly these five entries in this order; on
        // the user's own post, only edit and delete.
        assertEquals(Arrays.asList("Unfollow", "Not interested", "Mute", "Block", "Report"), Host.visibleTexts(sheet.getWindow().getDecorView()));
        tap(sheet, R.id.popup_sparrowline_follow);
        // the feed carries posts of the people followed: Alice's post leaves it
        assertTrue(FeedAccess.reloadUntil(home, rows -> !rows.toString().contains("Welcome to Sparrows") && rows.toString().contains("Hello from demo")));

        sheet = options(home, "Hello from demo");
        assertEquals(Arrays.asList("Edit post", "Delete post"), Host.visibleTexts(sheet.getWindow().getDecorView()));
        tap(sheet, R.id.popup_sparrowline_delete_post);
        // Deleting asks for confirmation; the positive button confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Requiring Market day proves the feed reloaded and shows rows, rather than simply being
        // empty.
        assertTrue(FeedAccess.reloadUntil(home, rows -> !rows.toString().contains("Hello from demo") && rows.toString().contains("Market day")));
    }

    @Test
    public void repostAndShare() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        // Counts the bound rows, which covers every row because FeedAccess.rows lays the list out
        // 60000 pixels tall.
        int before = FeedAccess.rows(home).size();
        FeedAccess.row(home, "Market day").findViewById(R.id.img_sparrowline_repost).performClick();
        Host.runFor(800);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The repost header is the reposter, the localized "reposted" word and the original
        // author, joined by U+200E left-to-right marks; the row must contain exactly this text.
        String reposted = "Demo User \u200E" + home.getString(R.string.reposted) + "\u200E Bob Baker";
        assertTrue(FeedAccess.reloadUntil(home, rows -> !rows.isEmpty() && rows.get(0).contains(reposted)));
        List<String> rows = FeedAccess.rows(home);
        // The repost adds one row at the top, and that row also shows the original post's title.
        assertEquals(before + 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Market day"));

        // a messaging app on the device takes shared text
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.messenger";
        messenger.activityInfo.name = "org.messenger.Compose";
        // Registers a fake app that accepts ACTION_SEND with text/plain, so the share flow has a
        // target to aim at.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(send, messenger);

        FeedAccess.row(home, "Hello from demo").findViewById(R.id.img_sparrowline_share).performClick();
        Host.runFor(800);
        // Sharing starts a chooser; its EXTRA_INTENT holds the actual send intent, which must name
        // the fake app's package and carry the post's text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.messenger", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hello from demo"));
    }

    @Test
    public void editMyPost() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        Dialog sheet = options(home, "Hello from demo");
        tap(sheet, R.id.popup_sparrowline_edit_post);
        // Edit opens AddNewPost with the post's title already filled in.
        AddNewPost edit = FeedAccess.find(home.getSupportFragmentManager(), AddNewPost.class);
        EditText title = edit.getView().findViewById(R.id.et_new_post_title);
        assertEquals("Hello from demo", title.getText().toString());
        title.setText("Hello again from demo");
        edit.getView().findViewById(R.id.btn_post_new).performClick();
        // Saving must replace the title, which shows in the feed after a reload.
        assertTrue(FeedAccess.reloadUntil(home, rows -> rows.toString().contains("Hello again from demo")));
    }
}
