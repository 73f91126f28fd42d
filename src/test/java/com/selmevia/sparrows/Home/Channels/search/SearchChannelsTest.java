/*
 * Exercises the channels tab's search. The search helper expands the toolbar search item, submits
 * a word and returns the results page's view. The test first submits a word with no match and
 * expects the server's message, goes back, then searches again and opens a matching channel's
 * page.
 */
package com.selmevia.sparrows.Home.Channels.search;

import android.view.View;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.ChannelsFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** The channels tab's search box lists the matching channels; a miss shows the server's message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchChannelsTest {

    /**
     * Waits for the channels list first because the search item is read from its action menu.
     * expandActionView runs before the action view takes a query, and passing true submits the
     * query.
     */
    static View search(TabControllerActivity home, String word) {
        await(home, ChannelsFragment.class);
        MenuItem item = actionMenu(home).findItem(R.id.searchView);
        item.expandActionView();
        SearchView box = (SearchView) item.getActionView();
        box.setQuery(word, true);
        Host.runFor(500);
        return await(home, FragmentSearchChannels.class).getView();
    }

    @Test
    public void findsChannelsAndOpensOne() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        View results = search(home, "zzz");
        awaitText(results, "No channels match your search.");
        home.onBackPressed();
        Host.runFor(800);
        results = search(home, "market");
        tap(awaitText(results, "Market Insights"));
        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        // The join button becoming visible shows that the details page finished loading this
        // channel for the signed-in user.
        assertTrue(Host.runUntil(10000, () -> details.getView().findViewById(R.id.btn_join_channel).getVisibility() == View.VISIBLE));
    }
}
