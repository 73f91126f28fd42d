/*
 * Drives a channel page through joining, its info screen, sharing and leaving, reading membership
 * back from the stub server's channel JSON. menuItem is public and static so other tests can open
 * the options sheet of an open channel page and get one of its items. The second test opens a
 * channel the account already belongs to and checks that the join prompt is not shown while the
 * posts load.
 */
package com.selmevia.sparrows.Home.Channels.details;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.menu.ChannelMenuFragment;
import com.selmevia.sparrows.Home.Channels.viewchannel.FragmentViewChannel;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Open a channel from the list, join it, view its info, share its link, then leave it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelPageTest {

    /**
     * Presses the options menu, waits for ChannelMenuFragment and 700 ms, then looks the item up
     * in the sheet's dialog; the result is null if the id is not in the sheet.
     */
    public static View menuItem(TabControllerActivity home, FragmentChannelDetails details, int id) {
        pressMenu(home, R.id.menu_channel_options);
        DialogFragment sheet = await(home, ChannelMenuFragment.class);
        Host.runFor(700);
        return sheet.getDialog().findViewById(id);
    }

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void joinViewShareAndLeave() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        View featured = await(home, FragmentFeaturedChannel.class).getView();
        tap(awaitText(featured, "Market Ins"));
        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        View page = details.getView();
        View join = page.findViewById(R.id.btn_join_channel);
        // The join button appears only once the page has loaded the account's membership, so it is
        // polled for up to 10000 ms.
        assertTrue(Host.runUntil(10000, () -> join.getVisibility() == View.VISIBLE));
        Host.runFor(600);
        join.performClick();
        // The button turning GONE means the join went through; the server must then report
        // is_member true.
        assertTrue(Host.runUntil(15000, () -> join.getVisibility() == View.GONE));
        assertTrue(api("channel/" + details.channelId).contains("\"is_member\":true"));

        tap(menuItem(home, details, R.id.menu_channel_view_members));
        View info = await(home, FragmentViewChannel.class).getView();
        assertTrue(Host.runUntil(10000, () -> "Market Insights".contentEquals(((TextView) info.findViewById(R.id.et_channel_name)).getText())));
        // Back returns to the channel page, whose share menu is pressed next.
        home.onBackPressed();
        Host.runFor(800);

        pressMenu(home, R.id.menu_channel_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT; its EXTRA_TEXT must hold the link
        // with channelid equal to the page's channelId.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("channels?channelid=" + details.channelId));

        Host.runFor(600);
        // The button is looked up again on the page's current view after the trip back.
        View rejoin = details.getView().findViewById(R.id.btn_join_channel);
        assertTrue(Host.runUntil(10000, () -> rejoin.getVisibility() == View.GONE));
        tap(menuItem(home, details, R.id.menu_channel_leave));
        // Leaving brings the join button back within 15000 ms, and the server then reports
        // is_member false.
        assertTrue(Host.runUntil(15000, () -> rejoin.getVisibility() == View.VISIBLE));
        assertTrue(api("channel/" + details.channelId).contains("\"is_member\":false"));
    }

    @Test
    public void memberIsNotAskedToJoinWhilePostsLoad() {
        TabControllerActivity home = channelsTab("alice@sparrows.test");
        ((com.google.android.material.tabs.TabLayout) await(home, com.selmevia.sparrows.Home.Channels.ChannelsFragment.class)
                .getView().findViewById(R.id.tabs_channel)).getTabAt(1).select();
        View row = awaitText(await(home, com.selmevia.sparrows.Home.Channels.FragmentMyChannel.class).getView(), "Sparrows D");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick(); // no pause after the tap: the page is checked as it opens
        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        TextView note = details.getView().findViewById(R.id.text_no_data);
        // Checked at once, before any wait, so a join prompt shown while posts load would fail
        // here; the note must then hide within 10000 ms.
        assertNotEquals(home.getString(R.string.channel_join_text), note.getText().toString());
        assertTrue(Host.runUntil(10000, () -> note.getVisibility() == View.GONE));
    }
}
