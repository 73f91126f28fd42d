/*
 * Covers the post details screen reached from the home feed and from search. The first test opens
 * a seeded post, reads its body and existing comment, checks that a whitespace-only reply cannot
 * be sent, and then expects a sent reply to appear with the count rising to two. The second test
 * opens a channel post found by the query "Lesson" and then its author's profile. The third test
 * blocks the post's author and unblocks them while the server is down, checking the server's
 * blocked list each time. details looks up the current FragmentPostDetails on every call instead
 * of keeping one instance.
 */
package com.selmevia.sparrows.Home.postdetails;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.Home.Channels.Screens;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.SparrowLine.FragmentReplyEntry;
import com.selmevia.sparrows.Home.SparrowLine.search.FragmentPostSearch;
import com.selmevia.sparrows.Home.me.myprofile.FragmentUser;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a post from the feed with its details; read its comments and write a reply (an empty reply cannot be sent). */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    @Test
    public void openPostReadCommentsAndReply() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.row(home, "Welcome to Sparrows").performClick();
        // The outcome of this wait is not asserted; the non-null check below fails if the screen
        // never appeared.
        Host.runUntil(10000, () -> details(home) != null && Host.visibleTexts(details(home).getView()).contains("Glad to be here!"));
        FragmentPostDetails details = details(home);
        assertNotNull(details);
        assertTrue(Host.visibleTexts(details.getView()).contains("Share what is happening around you."));

        details.getView().findViewById(R.id.img_sparrowline_reply).performClick();
        Host.runFor(800);
        FragmentReplyEntry entry = FeedAccess.find(home.getSupportFragmentManager(), FragmentReplyEntry.class);
        assertNotNull(entry);
        EditText text = entry.getView().findViewById(R.id.et_sparrowline_comment_entry);
        text.setText("   ");
        // Whitespace-only text counts as empty, so the send button stays disabled.
        assertFalse(entry.getView().findViewById(R.id.btn_new_reply_post).isEnabled());
        text.setText("Thanks, Alice!");
        entry.getView().findViewById(R.id.btn_new_reply_post).performClick();
        // The details screen is looked up again on each poll, because it may be rebuilt after the
        // reply; up to 15 seconds are allowed.
        boolean shown = Host.runUntil(15000, () -> details(home) != null && details(home).getView() != null
                && Host.visibleTexts(details(home).getView()).contains("Thanks, Alice!"));
        assertTrue(shown);
        assertTrue(Host.visibleTexts(details(home).getView()).toString(), Host.visibleTexts(details(home).getView()).contains("Glad to be here!"));
        // The seeded comment plus the new reply make two.
        assertTrue(Host.visibleTexts(details(home).getView()).contains("Comments (2)"));
    }

    /** A channel post found by search opens its author from the picture. */
    @Test
    public void channelPostFromSearchOpensItsAuthor() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        // The search field is the options menu's action view; setIconified(false) expands it, and
        // passing true to setQuery submits the query.
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.searchView).getActionView();
        search.setIconified(false);
        search.setQuery("Lesson", true);
        RecyclerView found = Screens.await(home, FragmentPostSearch.class).getView().findViewById(R.id.recycler_view_feeds);
        HomeUi.row(found, "Lesson 1").performClick();
        assertTrue(Host.runUntil(10000, () -> details(home) != null && Host.visibleTexts(details(home).getView()).contains("Getting started with the studio.")));
        // Tapping the author picture must open the user profile screen.
        details(home).getView().findViewById(R.id.profilePic).performClick();
        assertNotNull(Screens.await(home, FragmentUser.class));
    }

    /** Block the post's author from its options, change one's mind and unblock while the server is down: the unblock still reaches it. */
    @Test
    public void unblockReachesTheServerAfterAFailedTry() throws InterruptedException {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.row(home, "Welcome to Sparrows").performClick();
        assertTrue(Host.runUntil(10000, () -> details(home) != null && Host.visibleTexts(details(home).getView()).contains("Glad to be here!")));
        details(home).getView().findViewById(R.id.btn_more_action).performClick();
        Host.runFor(800);
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_sparrowline_block).performClick();
        // The block is checked on the server's blocked users list, not only on the screen.
        assertTrue(Host.runUntil(8000, () -> Screens.api("users/blocked").contains("Alice Reporter")));
        Host.runFor(800);

        details(home).getView().findViewById(R.id.btn_more_action).performClick();
        Host.runFor(800);
        // The unblock is tapped while the server is down, and the next assertion requires it to
        // reach the server afterwards.
        FeedAccess.tapWhileServerDown(ShadowDialog.getLatestDialog(), R.id.popup_sparrowline_unblock);
        assertTrue(Host.runUntil(8000, () -> !Screens.api("users/blocked").contains("Alice Reporter")));
    }

    /**
     * Returns the details fragment currently attached to the activity's fragment manager, or null
     * before it opens.
     */
    private static FragmentPostDetails details(TabControllerActivity home) {
        return FeedAccess.find(home.getSupportFragmentManager(), FragmentPostDetails.class);
    }
}
