/*
 * Follows a paid join from the featured list through the package choice and the payment page back
 * to the channel page. The choose button stays hidden until a package's radio is tapped. The
 * payment is marked paid in the stub server before the web view is driven, and the test then
 * expects the success message, the package list closed and the same channel page instance on top.
 */
package com.selmevia.sparrows.Home.Channels.joinmemberpaid;

import android.view.View;
import android.webkit.WebView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.FragmentFeaturedChannel;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/**
 * Joining a member-paid channel lists its packages, asks for one, opens the payment page;
 * once paid, the gateway's result page brings the user back to the channel, now a member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PaidJoinTest {

    @Test
    public void choosePackageAndPayReturnsToChannel() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        // Two levels above the Paid heading is the section holding the paid channels, so the tap
        // below picks the channel within that section.
        View paid = (View) awaitText(await(home, FragmentFeaturedChannel.class).getView(), "Paid").getParent().getParent();
        tap(awaitText(paid, "Chef's Tab"));
        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        View join = details.getView().findViewById(R.id.btn_join_channel);
        assertTrue(Host.runUntil(10000, () -> join.getVisibility() == View.VISIBLE));
        Host.runFor(600);
        join.performClick();

        View list = await(home, FragmentListPackages.class).getView();
        awaitText(list, "Yearly");
        View choose = list.findViewById(R.id.btn_select_package);
        // With no package chosen, the choose button stays GONE.
        assertEquals(View.GONE, choose.getVisibility());
        ((View) awaitText(list, "Monthly").getParent().getParent()).findViewById(R.id.radio_package).performClick();
        Host.runFor(300);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();

        PaymentWebViewFragment page = await(home, PaymentWebViewFragment.class);
        stubserver.StubServer.markPaid(stubserver.StubServer.lastPaymentId()); // the user pays on the gateway
        browse((WebView) page.getView().findViewById(R.id.webview));
        // payment_success is polled for up to 5000 ms, then the package list must close within
        // 1500 ms.
        assertTrue(Host.runUntil(5000, () -> lastMessage().equals(home.getString(R.string.payment_success))));
        assertTrue(Host.runUntil(1500, () -> shown(home, FragmentListPackages.class) == null));
        // assertSame demands the very FragmentChannelDetails object opened earlier, so the user
        // returns to that page rather than to a new one.
        assertSame(details, shown(home, FragmentChannelDetails.class));
        assertTrue(api("channel/" + channelId(details)).contains("\"is_member\":true"));
    }
}
