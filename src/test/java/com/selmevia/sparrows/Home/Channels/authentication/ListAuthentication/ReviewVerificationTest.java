/*
 * Checks the admin's review of a channel verification request end to end against the stub server.
 * A second account first files an individual request through the API, so the list has a row to
 * open. The admin then opens it from More, tries to reject with no reason, and finally approves.
 * The verification_status in the channel's JSON moves from "1" to "2", and the @After reset drops
 * these server changes so other tests start from the seed.
 */
package com.selmevia.sparrows.Home.Channels.authentication.ListAuthentication;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.authentication.AuthenticationDetailed.AuthenticationDetailedView;
import com.selmevia.sparrows.Home.more.AuthenticationItemsFragment;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/**
 * The admin lists channel verification requests, opens one, is asked for a reason before
 * rejecting, then approves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReviewVerificationTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void adminRejectsWithoutReasonThenApproves() {
        TabControllerActivity home = signIn("admin@sparrows.test");
        // Keeps only the digits of the first "id" in the search reply: a reply starting
        // {"data":[{"id":7,"name":... becomes 7, because the lazy prefix stops at the first "id"
        // and the trailing .* swallows the rest.
        String chef = api("channel/search?name=Chef").replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        // The request must be accepted as verification_requested, or the admin's list would have
        // no row for this channel.
        assertTrue(postAs("bob@sparrows.test", "channel/upload_verfication_doc", "channelId=" + chef
                + "&ownerType=I&name=Bob+Baker&countryCode=%2B91&mobile=9876500004&address=Kochi&passportDetails=P1234567").contains("verification_requested"));

        moreRow(home, home.getString(R.string.title_authentication));
        View items = await(home, AuthenticationItemsFragment.class).getView();
        Host.runFor(700);
        tap(awaitText(items, home.getString(R.string.title_channel_authentication)));
        View list = await(home, AuthenticationListFragment.class).getView();
        View row = awaitText(list, "Chef's Table");
        while (row.findViewById(R.id.txt_view_details) == null) row = (View) row.getParent();
        row.findViewById(R.id.txt_view_details).performClick();

        AuthenticationDetailedView detail = await(home, AuthenticationDetailedView.class);
        View page = detail.getView();
        awaitText(page, "Chef's Table");
        // The accept and reject bar shows because the request is still pending.
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_accept_reject).getVisibility());
        Host.runFor(700);
        page.findViewById(R.id.txt_reject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.runFor(700);
        // Proceeding with the reason field untouched must be refused with reason_required, and the
        // status must stay "1".
        dialog.findViewById(R.id.txt_proceed).performClick();
        Host.runFor(300);
        assertEquals(home.getString(R.string.reason_required), lastMessage());
        assertTrue(api("channel/" + chef).contains("\"verification_status\":\"1\""));
        // Cancel closes the dialog so the approve button on the page beneath can be tapped.
        dialog.findViewById(R.id.txt_cancel).performClick();

        Host.runFor(700);
        page.findViewById(R.id.txt_approve).performClick();
        // Approval is sent asynchronously, so the status is polled for up to 10000 ms until it
        // reads "2".
        assertTrue(Host.runUntil(10000, () -> api("channel/" + chef).contains("\"verification_status\":\"2\"")));
    }
}
