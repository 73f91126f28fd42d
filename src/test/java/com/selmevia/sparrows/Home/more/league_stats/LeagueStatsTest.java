/*
 * Checks the league screens and API calls against a signed-in home screen. openCompetitions waits
 * until the home screen has cached the competitions under the "League" preference, then pushes the
 * competitions list into the More tab's child container. The API test subscribes to the app's Rx
 * bus before constructing the GetSeasons and GetStandings calls and collects their events. The
 * other tests cover returning to the league screen, a season dialog restored with a recreated
 * activity, and search on the competitions list.
 */
package com.selmevia.sparrows.Home.more.league_stats;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetSeasons;
import com.selmevia.sparrows.Data.Retrofit.ApiCalls.others.league_stats.GetStandings;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.competitions.SeasonData;
import com.selmevia.sparrows.Data.Retrofit.Model.LeagueStats.standings.StandingsData;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home screen caches the competitions under "League", the competitions screen lists
 * them, and the season and standings calls bring the server's data (or its error) back on the bus.
 * The app has no entry to the league screens, so the list is put in the More tab's container.
 */
@RunWith(RobolectricTestRunner.class)
public class LeagueStatsTest {

    @Test
    public void competitionsSeasonsAndStandingsComeFromTheServer() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        FragmentCompetitions_ list = openCompetitions(home);

        List<Object> events = new ArrayList<>();
        // The subscription is made before the calls are created so that no reply is missed. Every
        // bus event is collected, so events are filtered by type below.
        Disposable d = SparrowApplication.getInstance().getRxBusSingleton().asFlowable().subscribe(events::add);
        new GetSeasons(home, "2021");
        new GetStandings(home, "2021", "2020");
        // Two standings calls that differ only in their second argument. The loop below accepts
        // either a table or an error body for each.
        new GetStandings(home, "2021", "1999");
        // At least three events: one seasons reply and two standings replies. Other bus events may
        // also arrive.
        assertTrue(Host.runUntil(8000, () -> events.size() >= 3));
        d.dispose();
        // findFirst().get() throws NoSuchElementException if no seasons event arrived.
        SeasonData seasons = events.stream().filter(e -> e instanceof GetSeasons.GetSeasonsEvent).map(e -> ((GetSeasons.GetSeasonsEvent) e).getSeasonData()).findFirst().get();
        assertEquals("2020", seasons.getSeasons().get(0).getName());
        int tables = 0;
        for (Object e : events) {
            if (e instanceof GetStandings.GetStandingsEvent) {
                StandingsData s = ((GetStandings.GetStandingsEvent) e).getStandingsData();
                // With no error, exactly one standings table is expected. With an error, the
                // standings must be null and a message present.
                if (s.getError() == null) {
                    assertEquals(1, s.getStandings().size());
                } else {
                    assertNull(s.getStandings());
                    assertNotNull(s.getErrorMessage());
                }
                tables++;
            }
        }
        // Exactly two standings events must arrive, one for each call.
        assertEquals(2, tables);
    }

    /** Back on the league screen (from a screen opened over it), its competition tabs show again. */
    @Test
    public void leagueTabsShowAgainAfterComingBack() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        more.replaceChildFragment(new FragmentLeagueStats_(), R.id.fragment_mainLayout, true);
        MoreTab.await(home, FragmentLeagueStats_.class);
        // Reads the static mTabLayoutStats and polls until it exists with one tab, since the tabs
        // appear only after loading.
        assertTrue(Host.runUntil(8000, () -> FragmentLeagueStats.mTabLayoutStats != null && FragmentLeagueStats.mTabLayoutStats.getTabCount() == 1));
        more.replaceChildFragment(new FragmentCompetitions_(), R.id.fragment_mainLayout, true);
        MoreTab.await(home, FragmentCompetitions_.class);
        more.getChildFragmentManager().popBackStack();
        // The same single tab must be present again after popping back.
        assertTrue(Host.runUntil(5000, () -> FragmentLeagueStats.mTabLayoutStats != null && FragmentLeagueStats.mTabLayoutStats.getTabCount() == 1));
    }

    /** The season sheet that the system brings back with the screen still takes a tap on its title. */
    @Test
    public void restoredSeasonSheetTakesATapOnItsTitle() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        more.replaceChildFragment(new FragmentLeagueStats_(), R.id.fragment_mainLayout, true);
        FragmentLeagueStats_ stats = MoreTab.await(home, FragmentLeagueStats_.class);
        assertTrue(Host.runUntil(8000, () -> {
            // The click repeats on every poll until a LeagueSeasonDialog is in the fragment
            // manager, so an early click that opens nothing does not fail the test.
            stats.getView().findViewById(R.id.txt_season).performClick();
            return MoreTab.find(home.getSupportFragmentManager(), LeagueSeasonDialog.class) != null;
        }));
        android.os.Bundle state = new android.os.Bundle();
        // Saves the activity's state and builds a new activity with the same intent from it, so
        // the fragment manager brings the dialog back in the new activity.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        TabControllerActivity again = org.robolectric.Robolectric.buildActivity(TabControllerActivity.class, home.getIntent()).setup(state).get();
        LeagueSeasonDialog sheet = MoreTab.await(again, LeagueSeasonDialog.class);
        // The test passes as long as this tap and the following looper run throw nothing.
        sheet.getDialog().findViewById(R.id.txt_choose_season).performClick();
        Host.runFor(500);
    }

    /** A search that finds nothing, then one that finds a competition, shows that competition. */
    @Test
    public void searchAfterANoMatchShowsTheFoundCompetition() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        FragmentCompetitions_ list = openCompetitions(home);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                com.selmevia.sparrows.Home.Channels.Screens.actionMenu(home).findItem(R.id.searchView).getActionView();
        // Passing true submits each query rather than only setting the text.
        search.setQuery("Bundesliga", true);
        // A query that matches nothing must remove "Premier League" from the list before the
        // second search runs.
        assertTrue(Host.runUntil(3000, () -> !MoreTab.texts(list).contains("Premier League")));
        search.setQuery("Premier", true);
        assertTrue(Host.runUntil(3000, () -> MoreTab.texts(list).contains("Premier League")));
    }

    /** Waits for the competitions the home screen caches, then lists them in the More tab's container. */
    private static FragmentCompetitions_ openCompetitions(TabControllerActivity home) {
        // Polls the cached "League" preference until it names "Premier League", so the list has
        // data when it opens.
        assertTrue(Host.runUntil(8000, () -> SharedPreference.getInstance().getStringPreference("League").contains("Premier League")));
        MoreItemsFragment_ more = MoreTab.open(home);
        more.replaceChildFragment(new FragmentCompetitions_(), R.id.fragment_mainLayout, true);
        FragmentCompetitions_ list = MoreTab.await(home, FragmentCompetitions_.class);
        assertTrue(Host.runUntil(8000, () -> MoreTab.texts(list).contains("Premier League")));
        return list;
    }
}
