/*
 * Follows a member through the charity screens from More: both tabs list the seeded charity, the
 * My charity tab opens its page, and the donate dialog in the options menu starts a payment.
 * Before that, another account pays 100 to the same channel over the API and that payment is
 * marked paid. The final total can then show that only the member's own donations are summed.
 */
package com.selmevia.sparrows.Home.Channels.charity.list;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.authentication.Donation.ViewDonationsFragment;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;
import stubserver.StubServer;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/**
 * More ▸ Charity lists the charities and mine; a member opens one and donates: an empty
 * amount is refused, an amount opens the payment page; once paid, the donor sees their own donations
 * to the charity (not another donor's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CharityBrowseDonateTest {

    @Test
    public void browseOpenAndDonate() {
        TabControllerActivity home = signIn("demo@sparrows.test");
        moreRow(home, home.getString(R.string.title_charity_channels));
        FragmentCharity charity = await(home, FragmentCharity.class);
        ((TabLayout) charity.getView().findViewById(R.id.tabs_charity)).getTabAt(0).select();
        awaitText(await(home, FragmentListCharity.class).getView(), "Helping Ha");
        ((TabLayout) charity.getView().findViewById(R.id.tabs_charity)).getTabAt(1).select();
        tap(awaitText(await(home, FragmentListMyCharity.class).getView(), "Helping Ha"));

        FragmentChannelDetails details = await(home, FragmentChannelDetails.class);
        Host.runFor(1500);
        // Posts a donation of 100 from another account; lastPaymentId() is read right after, so
        // the payment marked paid is this one.
        postAs("bob@sparrows.test", "payment/online", "type=DONATION&amount=100&channel_id="
                + channelId(details));
        StubServer.markPaid(StubServer.lastPaymentId());
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_donate_to_channel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Donate with the amount empty must be refused with enter_amount, and the dialog stays
        // open for a second try.
        dialog.findViewById(R.id.txt_donate).performClick();
        Host.runFor(300);
        assertEquals(home.getString(R.string.enter_amount), lastMessage());
        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("25");
        Host.runFor(600);
        dialog.findViewById(R.id.txt_donate).performClick();

        PaymentWebViewFragment page = await(home, PaymentWebViewFragment.class);
        // The newest payment, the 25 just started, is marked paid before browse drives the payment
        // page in the web view.
        StubServer.markPaid(StubServer.lastPaymentId()); // the donor pays on the gateway
        browse((WebView) page.getView().findViewById(R.id.webview));
        View donations = await(home, ViewDonationsFragment.class).getView();
        // The list must show the new $25 row before the total is read.
        awaitText(donations, "$25");
        // the seeded 15 and this 25; Bob's 100 is not shown to this donor
        assertEquals("$40", ((TextView) donations.findViewById(R.id.txt_total)).getText().toString());
    }
}
