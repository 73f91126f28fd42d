/*
 * Tests the news tab's toolbar search and its filter page through the UI. The menu helper waits
 * briefly and returns the options menu held by Robolectric's shadow of the activity. The submit
 * helper expands the search item and submits a query, and HomeUi finds fragments and rows by their
 * shown text. One test covers a hit, a miss and a language filter. One checks that a second search
 * made before the first answers shows only its own results. One checks that the filter keeps its
 * all box checked after being applied and reopened.
 */
package com.selmevia.sparrows.Home.News;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.Home.News.filter.FragmentFilteredNews;
import com.selmevia.sparrows.Home.News.filter.FragmentNewsFilter;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab's search finds a source (and says so when none matches); its filter narrows the list by language. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {
    @Before
    public void fresh() {
        // start comes before reset so that reset acts on a running server, and each test begins
        // from the server's reset state.
        StubServer.start();
        StubServer.reset();
    }

    private Menu menu(TabControllerActivity home) {
        // The pause lets the activity build its options menu before the shadow's copy is read.
        Host.runFor(500);
        Menu menu = shadowOf(home).getOptionsMenu();
        return menu;
    }

    /** Opens the search field from its menu item and submits the text. */
    private static void submit(MenuItem search, String text) {
        // The item must be expanded before its SearchView accepts a query, and passing true
        // submits it.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(text, true);
    }

    @Test
    public void searchThenFilter() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.tab(home, R.id.tab_news);
        NewsFragment news = HomeUi.find(home, NewsFragment.class);
        MenuItem search = menu(home).findItem(R.id.menu_search_news);
        submit(search, "sports");
        FragmentNewsSearch found = HomeUi.find(home, FragmentNewsSearch.class);
        RecyclerView results = found.getView().findViewById(R.id.recycler_view_feeds);
        HomeUi.row(results, "Gulf Sports");
        // Exactly one row proves that sports matched Gulf Sports and nothing else.
        assertEquals(1, results.getAdapter().getItemCount());

        // no match
        home.onBackPressed();
        Host.runFor(500);
        // The menu item is looked up again after going back instead of reusing the earlier one.
        search = menu(home).findItem(R.id.menu_search_news);
        submit(search, "zzz");
        FragmentNewsSearch none = HomeUi.find(home, FragmentNewsSearch.class);
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(none.getView()).contains("No news sources match your search.")));

        // Filter: only Arabic sources
        home.onBackPressed();
        Host.runFor(500);
        menu(home).performIdentifierAction(R.id.menu_filter_news, 0);
        FragmentNewsFilter filter = HomeUi.find(home, FragmentNewsFilter.class);
        View page = filter.getView();
        // World appearing means the filter choices have loaded. Tab index 2 is then selected and
        // Arabic is checked in its list.
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(page).contains("World")));
        ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tabs_news_filter)).getTabAt(2).select();
        Host.runFor(500);
        RecyclerView choices = page.findViewById(R.id.recycler_news_filter);
        HomeUi.row(choices, "Arabic").performClick();
        Host.runFor(500);
        page.findViewById(R.id.btn_news_filter_apply).performClick();
        FragmentFilteredNews filtered = HomeUi.find(home, FragmentFilteredNews.class);
        RecyclerView list = filtered.getView().findViewById(R.id.recycler_view_feeds);
        HomeUi.row(list, "Gulf Sports");
        // The filtered list must hold Gulf Sports alone, a single item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void quickSecondSearchShowsOnlyItsOwnResults() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.tab(home, R.id.tab_news);
        NewsFragment news = HomeUi.find(home, NewsFragment.class);
        MenuItem search = menu(home).findItem(R.id.menu_search_news);
        submit(search, "sports");
        // back and a second search before the first answer is in
        home.onBackPressed();
        // Running the pending transactions at once finishes the back step without waiting, so the
        // sports answer is still outstanding when tech is submitted.
        news.getChildFragmentManager().executePendingTransactions();
        submit(search, "tech");
        FragmentNewsSearch found = HomeUi.find(home, FragmentNewsSearch.class);
        RecyclerView results = found.getView().findViewById(R.id.recycler_view_feeds);
        HomeUi.row(results, "Tech Today");
        // The extra second gives a late sports answer time to arrive, so the count check would
        // catch it leaking into the tech results.
        Host.runFor(1000);
        assertEquals(HomeUi.texts(results), 1, results.getAdapter().getItemCount());
    }

    @Test
    public void categoryCheckAllKeptWithAnotherTabChecked() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        HomeUi.tab(home, R.id.tab_news);
        HomeUi.find(home, NewsFragment.class);
        menu(home).performIdentifierAction(R.id.menu_filter_news, 0);
        View page = HomeUi.find(home, FragmentNewsFilter.class).getView();
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(page).contains("World")));
        com.google.android.material.tabs.TabLayout tabs = page.findViewById(R.id.tabs_news_filter);
        // Checks the all box on tab index 2 and then on tab 0, pausing so each tab switch and
        // click can settle.
        for (int tab : new int[]{2, 0}) {
            tabs.getTabAt(tab).select();
            Host.runFor(500);
            page.findViewById(R.id.chk_item_all).performClick();
            Host.runFor(500);
        }
        page.findViewById(R.id.btn_news_filter_apply).performClick();
        HomeUi.find(home, FragmentFilteredNews.class);
        home.onBackPressed();
        // Going back from the filtered list returns to the filter page, whose all box must still
        // be checked.
        View again = HomeUi.find(home, FragmentNewsFilter.class).getView();
        assertTrue(Host.runUntil(8000, () -> HomeUi.texts(again).contains("World")));
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.chk_item_all)).isChecked());
    }
}
