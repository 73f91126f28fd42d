/*
 * Checks three kinds of row in the home feed that are not plain posts, each found by
 * FeedAccess.row through a text it shows: the suggested-people strip, an ad and a news item. The
 * follow case confirms through reloads that the strip leaves the feed. The ad and news cases poll
 * until the activity records a started activity, then compare its data URL with a page on the stub
 * server's local HTTP port.
 */
package com.selmevia.sparrows.Home.SparrowLine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow a suggested user from the feed's strip; an ad in the feed opens its advertiser's page; a news item its article. */
@RunWith(RobolectricTestRunner.class)
public class FeedExtrasTest {

    @Test
    public void followSuggestedUser() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        // The strip row is found by a name inside it; its nested list holds the suggested people,
        // and its first child must be the admin.
        View strip = FeedAccess.row(home, "Sparrows Admin");
        RecyclerView people = strip.findViewById(R.id.suggested_friends_recycler);
        View admin = people.getChildAt(0);
        assertTrue(Host.visibleTexts(admin).contains("Sparrows Admin"));
        admin.findViewById(R.id.text_item_action_follow).performClick();
        // the server suggests only people not yet followed: the strip leaves the feed
        assertTrue(FeedAccess.reloadUntil(home, rows -> !rows.toString().contains("Sparrows Admin") && rows.toString().contains("Market day")));
    }

    @Test
    public void adOpensAdvertiserPage() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        View ad = FeedAccess.row(home, "Fresh bread daily");
        ad.findViewById(R.id.ads_title).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        assertTrue(Host.runUntil(10000, () -> shadowOf(home).peekNextStartedActivity() != null));
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + StubServer.HTTP_PORT + "/pages/bakery", tab.getDataString());
    }

    @Test
    public void newsItemOpensArticle() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.row(home, "New phone launched").performClick();
        assertTrue(Host.runUntil(10000, () -> shadowOf(home).peekNextStartedActivity() != null));
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // Only the URL prefix is compared; the rest of the news page name is not checked.
        assertTrue(tab.getDataString(), tab.getDataString().startsWith("http://127.0.0.1:" + StubServer.HTTP_PORT + "/pages/news-"));
    }
}
