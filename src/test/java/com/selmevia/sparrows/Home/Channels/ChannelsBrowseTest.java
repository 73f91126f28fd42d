/*
 * Signs in as the demo user on a freshly reset stub server and opens the channels tab. It waits
 * for the featured list and opens the "view all" list for its Free section. It then goes back,
 * switches to the second tab of the channel tabs, and opens the "view all" list of a section
 * there. Matching is by text prefix through Screens.awaitText, which is why truncated names such
 * as "Market Ins" are enough.
 */
package com.selmevia.sparrows.Home.Channels;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.viewall.FragmentMoreFeatured;
import com.selmevia.sparrows.Home.Channels.viewall.FragmentMoreMine;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;

/** The channels tab lists featured channels and my channels, each with its "view all" list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelsBrowseTest {

    /**
     * The h2000dp qualifier gives a very tall screen, so the sections can be found as laid-out
     * views without scrolling.
     */
    @Test
    public void featuredAndMineWithViewAll() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        ChannelsFragment channels = await(home, ChannelsFragment.class);
        View featured = await(home, FragmentFeaturedChannel.class).getView();
        awaitText(featured, "Market Ins");
        awaitText(featured, "Chef's Tab");
        // The "Free" label's parent row holds that section's view-all link, so searching from
        // there finds the right text_list_more.
        View free = (View) awaitText(featured, "Free").getParent();
        tap(free.findViewById(R.id.text_list_more));
        View more = await(home, FragmentMoreFeatured.class).getView();
        awaitText(more, "Sparrows Daily");

        home.onBackPressed();
        // Gives the back navigation time to settle before the tab views are looked up again.
        Host.runFor(1000);
        TabLayout tabs = channels.getView().findViewById(R.id.tabs_channel);
        tabs.getTabAt(1).select();
        View mine = await(home, FragmentMyChannel.class).getView();
        awaitText(mine, "Demo Studi");
        // The match is a text deep inside a row; the loop that follows climbs its parents until
        // one contains that row's view-all link.
        View daily = awaitText(mine, "Sparrows D");
        while (daily.findViewById(R.id.text_list_more) == null) daily = (View) daily.getParent();
        tap(daily.findViewById(R.id.text_list_more));
        awaitText(await(home, FragmentMoreMine.class).getView(), "Sparrows Daily");
    }
}
