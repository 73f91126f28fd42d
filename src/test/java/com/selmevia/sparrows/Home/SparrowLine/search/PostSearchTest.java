/*
 * Types "market" into the feed's action-bar search view and submits it, then waits until the post
 * results fragment is added and its list shows text. One test checks that the results include
 * Market day and leave out a post that does not match. The other taps a result's like twice and
 * then reads the feed directly from the server to check the post ends up liked. The posts and
 * texts helpers look up the fragment again on every call, because it exists only after the search
 * opens.
 */
package com.selmevia.sparrows.Home.SparrowLine.search;

import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.Screens;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubhost.Host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A query typed in the feed's search opens the search tabs with the matching posts. */
@RunWith(RobolectricTestRunner.class)
public class PostSearchTest {

    @Test
    public void searchFindsMatchingPosts() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        // The search view is the action view of an options menu item, so it is reached through the
        // activity's shadow menu.
        Menu menu = shadowOf(home).getOptionsMenu();
        SearchView search = (SearchView) menu.findItem(R.id.searchView).getActionView();
        // The view is expanded first; setQuery with submit set to true then fires the query as if
        // it had been typed and submitted.
        search.setIconified(false);
        search.setQuery("market", true);
        Host.runUntil(10000, () -> posts(home) != null && !texts(home).isEmpty());
        FragmentHomeSearch tabs = FeedAccess.find(home.getSupportFragmentManager(), FragmentHomeSearch.class);
        assertNotNull(tabs);
        assertTrue(texts(home).toString().contains("Market day"));
        assertFalse(texts(home).toString().contains("Welcome to Sparrows"));
    }

    /** A quick second tap on a found post's like is a double tap, so the post stays liked once. */
    @Test
    public void doubleTapOnLikeLikesOnce() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.searchView).getActionView();
        search.setIconified(false);
        search.setQuery("market", true);
        Host.runUntil(10000, () -> posts(home) != null && !texts(home).isEmpty());
        android.view.View like = HomeUi.row(posts(home).getView().findViewById(R.id.recycler_view_feeds), "Market day").findViewById(R.id.img_sparrowline_like);
        like.performClick();
        like.performClick();
        // Three seconds lets any requests from both taps finish before the server is asked.
        Host.runFor(3000);
        // The server's news line is a JSON object whose data array holds the posts, each with
        // post_title and is_liked.
        com.google.gson.JsonArray feed = com.google.gson.JsonParser.parseString(Screens.api("channel_posts/news_line")).getAsJsonObject().getAsJsonArray("data");
        boolean liked = false;
        for (com.google.gson.JsonElement post : feed) {
            // String.valueOf of a JSON string element keeps its quotes, hence the quoted literal;
            // if the two taps had liked and then unliked, is_liked would be false and the
            // assertion would fail.
            liked |= "\"Market day\"".equals(String.valueOf(post.getAsJsonObject().get("post_title"))) && post.getAsJsonObject().get("is_liked").getAsBoolean();
        }
        assertTrue(liked);
    }

    private static FragmentPostSearch posts(TabControllerActivity home) {
        return FeedAccess.find(home.getSupportFragmentManager(), FragmentPostSearch.class);
    }

    private static List<String> texts(TabControllerActivity home) {
        // Throws NullPointerException while the fragment is not added; the wait conditions check
        // posts(home) != null first, so && stops before this is reached.
        RecyclerView list = posts(home).getView().findViewById(R.id.recycler_view_feeds);
        return Host.visibleTexts(list);
    }
}
