/*
 * Tests the news tab's source list and the subscribe page opened from a row. It covers subscribing
 * with a topic, editing topics and unsubscribing, each checked by the shown message and by the
 * row's subscriber count. openNews selects the tab and returns the list, and the tests look up its
 * rows by shown text through HomeUi. A further test empties the local database and expects the
 * list to drop its rows. The stub server is started and reset before each test.
 */
package com.selmevia.sparrows.Home.News;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Database.SparrowDbHelper;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news tab lists the sources; a source is subscribed with topics, its topics edited, then unsubscribed. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    private RecyclerView openNews(TabControllerActivity home) {
        HomeUi.tab(home, R.id.tab_news);
        return HomeUi.find(home, NewsFragment.class).getView().findViewById(R.id.recycler_view_feeds);
    }

    @Test
    public void listThenSubscribeWithTopics() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        RecyclerView list = openNews(home);
        // Tech Today starts with one subscriber, shown as the number followed by the
        // person_subscribed string.
        assertTrue(HomeUi.texts(HomeUi.row(list, "Tech Today")).contains("1 " + home.getString(R.string.person_subscribed)));
        HomeUi.row(list, "Gulf Sports");

        // Subscribe to Global Times with one topic; an empty topic is refused
        HomeUi.row(list, "Global Times").performClick();
        NewsSubscribeFragment subscribe = HomeUi.find(home, NewsSubscribeFragment.class);
        View page = subscribe.getView();
        // An unsubscribed source's page shows the subscribe button and hides the unsubscribe one.
        assertTrue(page.findViewById(R.id.button_subscribe).isShown() && !page.findViewById(R.id.button_unsubscribe).isShown());
        EditText tag = page.findViewById(R.id.text_tag);
        // A tag made only of spaces must be refused with the empty-tag message when the done
        // action is sent.
        tag.setText("  ");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(HomeUi.shows(home, home.getString(R.string.empty_tag_not_allowed)));
        tag.setText("Monsoon");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.runFor(600);
        page.findViewById(R.id.button_subscribe).performClick();
        assertTrue(HomeUi.shows(home, "You subscribed to Global Times."));
        // Global Times must reach one subscriber after the subscribe, while the list still holds
        // three sources.
        assertTrue(Host.runUntil(5000, () -> HomeUi.texts(HomeUi.row(list, "Global Times")).contains("1 " + home.getString(R.string.person_subscribed))));
        assertEquals(3, list.getAdapter().getItemCount());

        // its page now offers the edit; unchanged topics are not sent
        HomeUi.row(list, "Global Times").performClick();
        View edit = HomeUi.find(home, NewsSubscribeFragment.class).getView();
        // Reopening the page must show the saved Monsoon topic. Updating with nothing changed must
        // only show the no-changes message.
        assertTrue(HomeUi.texts(edit), Host.runUntil(5000, () -> HomeUi.texts(edit).contains("Monsoon")));
        Host.runFor(600);
        edit.findViewById(R.id.button_update).performClick();
        assertTrue(HomeUi.shows(home, home.getString(R.string.no_changes_detected_to_update)));
    }

    /** When the stored sources are emptied (as a switch of account does), the list lets go of the old rows. */
    @Test
    public void emptiedSourcesEmptyTheList() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        RecyclerView list = openNews(home);
        HomeUi.row(list, "Tech Today");
        // Deleting the stored database must be enough for the open list to drop to zero rows,
        // without reopening the tab.
        SparrowDbHelper.deleteSparrowDb(home, false);
        assertTrue(Host.runUntil(5000, () -> list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void editTopicsThenUnsubscribe() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        RecyclerView list = openNews(home);
        HomeUi.row(list, "Tech Today").performClick();
        View page = HomeUi.find(home, NewsSubscribeFragment.class).getView();
        // The page first has to show the source's existing AI topic before a new one is added.
        assertTrue(HomeUi.texts(page), Host.runUntil(5000, () -> HomeUi.texts(page).contains("AI")));
        EditText tag = page.findViewById(R.id.text_tag);
        tag.setText("Phones");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        page.findViewById(R.id.button_update).performClick();
        assertTrue(HomeUi.shows(home, "Your topics have been updated."));
        // The pause lets the update settle before the row is opened again.
        Host.runFor(1000);

        // unsubscribe
        HomeUi.row(list, "Tech Today").performClick();
        View again = HomeUi.find(home, NewsSubscribeFragment.class).getView();
        // Phones appearing on reopening proves the update was kept. Unsubscribing must then bring
        // the row's count down to 0.
        assertTrue(HomeUi.texts(again), Host.runUntil(5000, () -> HomeUi.texts(again).contains("Phones")));
        Host.runFor(600);
        again.findViewById(R.id.button_unsubscribe).performClick();
        assertTrue(HomeUi.shows(home, "You unsubscribed from Tech Today."));
        assertTrue(Host.runUntil(5000, () -> HomeUi.texts(HomeUi.row(list, "Tech Today")).contains("0 " + home.getString(R.string.person_subscribed))));
    }
}
