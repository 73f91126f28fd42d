package com.selmevia.sparrows.Base.tabcontroller;

import com.selmevia.sparrows.Home.Channels.ChannelsFragment_;
import com.selmevia.sparrows.R;
import com.roughike.bottombar.BottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertTrue;

/** C1: after login the home shell shows the feed tab and switches tabs through the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Test
    public void loginOpensHomeAndTheBarSwitchesTabs() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        BottomBar bar = home.findViewById(R.id.bottomBar);
        bar.selectTabWithId(R.id.tab_channels);
        Host.runFor(1500);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChannelsFragment_ && f.isVisible()));
    }
}
