/*
 * Exercises both verification request forms opened from a channel owner's options menu, checking
 * each result in the stub server's channel JSON. The organisation test creates a channel over the
 * API, submits the empty form to see the name error, then fills the fields. The individual test
 * uses a seeded channel and also scans Robolectric's captured log for the phone and passport
 * values. Both send through chooseIndiaAndProceed and then poll until verification_status is "1".
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The owner of a business channel asks for verification as an organisation; empty fields are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RequestVerificationTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    /** Picks India in the phone's country chooser, then sends the form. */
    private static void chooseIndiaAndProceed(TabControllerActivity home, View page) {
        Host.runFor(700);
        page.findViewById(R.id.txt_country_code).performClick();
        // The country chooser is started for a result; its intent is taken and answered with
        // RESULT_OK and the extras dataName and dataCode, as a pick of India returns them.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("dataName", "India").putExtra("dataCode", "91"));
        Host.runFor(700);
        // Proceed is pressed only after the country result is delivered, so the form sends with
        // the code set.
        page.findViewById(R.id.acb_proceed).performClick();
    }

    @Test
    public void organisationRequest() {
        fresh();
        // Creates the channel over the API as the same account that signs in next, so that account
        // owns it; the reply must contain success.
        assertTrue(postAs("demo@sparrows.test", "channel", "name=Demo+Shop&type=33&description=Gadgets&payment_method=0").contains("success"));
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        ((com.roughike.bottombar.BottomBar) home.findViewById(R.id.bottomBar)).selectTabWithId(R.id.tab_channels);
        Host.runFor(1500);
        FragmentChannelDetails details = myChannel(home, "Demo Shop");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_authentication_request));

        OrganisationAuthentication form = await(home, OrganisationAuthentication.class);
        View page = form.getView();
        Host.runFor(700);
        // Sending with every field empty must stop at the name check, which reports error_name.
        page.findViewById(R.id.acb_proceed).performClick();
        Host.runFor(300);
        assertEquals(home.getString(R.string.error_name), lastMessage());

        ((EditText) page.findViewById(R.id.et_name)).setText("Demo Traders LLC");
        ((EditText) page.findViewById(R.id.et_address)).setText("MG Road, Kochi");
        ((EditText) page.findViewById(R.id.et_phone_number)).setText("9876500001");
        chooseIndiaAndProceed(home, page);
        // Same extraction as in the review test: a reply whose first "id" is 12 yields 12.
        String shop = api("channel/search?name=Demo+Shop").replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
        assertTrue(Host.runUntil(10000, () -> api("channel/" + shop).contains("\"verification_status\":\"1\"")));
        // The organisation name typed in the form must be stored on the channel.
        assertTrue(api("channel/" + shop).contains("Demo Traders LLC"));
    }

    /** The owner of a channel that is no business or charity asks for verification as an individual,
     *  and the owner's details sent with the request are not written to the system log. */
    @Test
    public void individualRequest() {
        TabControllerActivity home = channelsTab("bob@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Chef's Tab");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_authentication_request));

        IndividualAuthentication form = await(home, IndividualAuthentication.class);
        View page = form.getView();
        ((EditText) page.findViewById(R.id.et_name)).setText("Bob Baker");
        ((EditText) page.findViewById(R.id.et_address)).setText("Kochi");
        ((EditText) page.findViewById(R.id.et_passport_number)).setText("P1234567");
        ((EditText) page.findViewById(R.id.et_phone_number)).setText("9876500004");
        chooseIndiaAndProceed(home, page);
        // The id comes from the open page instead of a search; adding "" turns the int into the
        // String used in the URL.
        String chef = channelId(details) + "";
        assertTrue(Host.runUntil(10000, () -> api("channel/" + chef).contains("\"verification_status\":\"1\"")));
        // The passport number sent in the form must be stored on the channel.
        assertTrue(api("channel/" + chef).contains("P1234567"));
        // Every captured log message is checked; a null msg passes, and the offending message
        // becomes the assertion text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg != null && (item.msg.contains("9876500004") || item.msg.contains("P1234567")));
        }
    }
}
