/*
 * Drives the charity screens under Robolectric with a tall screen qualifier, signing in as seeded
 * accounts and checking what the donation screens show. The first test reaches a charity's page
 * through the My charity tab and its options menu, then waits for a donor row and a $15 amount.
 * The second opens the donations row from More and expects the empty-state text.
 */
package com.selmevia.sparrows.Home.Channels.authentication.Donation;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.authentication.donatedchannels.DonatedChannelsFragment;
import com.selmevia.sparrows.Home.Channels.charity.list.FragmentCharity;
import com.selmevia.sparrows.Home.Channels.charity.list.FragmentListMyCharity;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;

/** A charity's admin sees its donations and their total; More ▸ View donations for one who gave none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ViewDonationsTest {

    @Test
    public void charityAdminSeesDonations() {
        TabControllerActivity home = signIn("alice@sparrows.test");
        moreRow(home, home.getString(R.string.title_charity_channels));
        FragmentCharity charity = await(home, FragmentCharity.class);
        ((TabLayout) charity.getView().findViewById(R.id.tabs_charity)).getTabAt(1).select();
        tap(awaitText(await(home, FragmentListMyCharity.class).getView(), "Helping Ha"));
        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        // Gives the channel page 1500 ms before its options menu is pressed.
        Host.runFor(1500);
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_view_donations_admin));
        View list = await(home, ViewDonationsFragment.class).getView();
        awaitText(list, "Demo User");
        // $15 is the seeded donation; the browse-and-donate test counts the same 15 in its $40
        // total.
        awaitText(list, "$15");
    }

    @Test
    public void adminWhoGaveNothingIsTold() {
        TabControllerActivity home = signIn("admin@sparrows.test");
        moreRow(home, home.getString(R.string.title_view_donations));
        // This account has donated to no channel, so DonatedChannelsFragment, not the donations
        // list, opens with its empty message.
        awaitText(await(home, DonatedChannelsFragment.class).getView(), "You have not donated yet.");
    }
}
