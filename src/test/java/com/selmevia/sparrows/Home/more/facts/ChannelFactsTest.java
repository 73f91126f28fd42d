/*
 * Checks the channel facts screen against the local server. The channel's id is looked up over
 * HTTP with the signed-in user's token. SparrowsFactsFragment_ is then pushed into the More tab's
 * child container, and the test awaits its LineChart and texts. The second test pushes another
 * screen over the facts and pops it, so the chart comes from a recreated view and must still hold
 * six entries.
 */
package com.selmevia.sparrows.Home.more.facts;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A channel's facts: member shares and the six-month joined-users chart. The facts screen is
 * opened the way the channel menu opens it (FragmentChannelDetails.onChannelFactsClicked), in the
 * More tab's container.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFactsTest {

    @Test
    public void factsShowMembersAndTheJoinedChart() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("alice@sparrows.test", "secret123");
        String channelId = myChannelId("Sparrows Daily");
        MoreItemsFragment_ more = MoreTab.open(home);
        // The channel id is passed through the fragment builder, the same way the channel menu
        // opens the screen.
        more.replaceChildFragment(SparrowsFactsFragment_.builder().channelID(channelId).build(), R.id.fragment_mainLayout, true);
        SparrowsFactsFragment_ facts = MoreTab.await(home, SparrowsFactsFragment_.class);
        LineChart chart = facts.getView().findViewById(R.id.line_chart);
        // The chart has no data until the server's facts arrive.
        assertTrue(Host.runUntil(8000, () -> chart.getData() != null));
        assertEquals(6, chart.getData().getDataSets().get(0).getEntryCount());
        // Sparrows Daily: Alice is its admin, Demo its member
        assertTrue(Host.runUntil(5000, () -> MoreTab.texts(facts).contains("(1)")));
        // every seeded membership began this month: the last point holds them all
        assertEquals("[0.0, 0.0, 0.0, 0.0, 0.0, 3.0]", chart.getData().getDataSets().get(0).getValues().stream().map(e -> e.getY()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Back on the facts screen (from a screen opened over it), the chart still has one point a month. */
    @Test
    public void joinedChartKeepsSixPointsAfterComingBack() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("alice@sparrows.test", "secret123");
        String channelId = myChannelId("Sparrows Daily");
        MoreItemsFragment_ more = MoreTab.open(home);
        more.replaceChildFragment(SparrowsFactsFragment_.builder().channelID(channelId).build(), R.id.fragment_mainLayout, true);
        SparrowsFactsFragment_ facts = MoreTab.await(home, SparrowsFactsFragment_.class);
        assertTrue(Host.runUntil(8000, () -> ((LineChart) facts.getView().findViewById(R.id.line_chart)).getData() != null));
        more.replaceChildFragment(new com.selmevia.sparrows.Home.more.SparrowsAppsFragment_(), R.id.fragment_mainLayout, true);
        MoreTab.await(home, com.selmevia.sparrows.Home.more.SparrowsAppsFragment_.class);
        // After the pop, the facts view may be new, so the check below re-reads findViewById on
        // each poll instead of reusing an earlier chart reference.
        more.getChildFragmentManager().popBackStack();
        assertTrue(Host.runUntil(8000, () -> facts.getView() != null && ((LineChart) facts.getView().findViewById(R.id.line_chart)).getData() != null));
        LineChart chart = facts.getView().findViewById(R.id.line_chart);
        assertEquals(6, chart.getData().getDataSets().get(0).getEntryCount());
    }

    /** The id of one of the signed-in user's channels, as the server lists them. */
    static String myChannelId(String name) throws Exception {
        // Lists the signed-in user's channels, using the access token that sign-in stored in
        // preferences.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.HTTP_PORT + "/develop/v1/channel/mychannels").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.ACCESS_TOKEN));
        // The "\\A" delimiter makes the whole stream a single token. An empty body would make
        // next() throw.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String id = find(JsonParser.parseString(body), name);
        // The failure message includes the full body, so a missing channel shows what the server
        // returned.
        if (id == null) throw new AssertionError("no channel " + name + " in " + body);
        return id;
    }

    /**
     * Searches the JSON depth-first through objects and arrays. It returns the "id" of the first
     * object that has any primitive value equal to name and also has an "id" key; if nothing
     * matches, it returns null. For example, {"data":[{"id":"7","name":"Sparrows Daily"}]} goes
     * from the array to the object, where "name" matches, so it returns "7". A matching object
     * without "id" is passed over and the search goes deeper.
     */
    private static String find(JsonElement e, String name) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : o.keySet()) {
                JsonElement v = o.get(k);
                if (v.isJsonPrimitive() && name.equals(v.getAsString()) && o.has("id")) return o.get("id").getAsString();
                String inner = find(v, name);
                if (inner != null) return inner;
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                String inner = find(v, name);
                if (inner != null) return inner;
            }
        }
        return null;
    }
}
