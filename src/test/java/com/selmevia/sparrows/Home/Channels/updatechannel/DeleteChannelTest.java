/*
 * Checks the owner's channel delete through its confirmation dialog. confirm opens the dialog from
 * the channel menu and returns it as an AlertDialog, so each step can press one of its buttons.
 * Cancelling must leave the channel on the backend. Confirming must remove it and close the
 * channel page. The stub server is reset after the test since the deletion persists there.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.SparrowLine.DeletePostConfirmationDialog;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** The owner deletes a channel from its menu after confirming; cancelling keeps it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeleteChannelTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    static AlertDialog confirm(TabControllerActivity home, FragmentChannelDetails details) {
        ChannelPageTest.menuItem(home, details, R.id.menu_channel_delete).performClick();
        DialogFragment dialog = await(home, DeletePostConfirmationDialog.class);
        // A short pause lets the dialog build its buttons before the caller looks them up.
        Host.runFor(300);
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void cancelThenDelete() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        int id = channelId(details);

        confirm(home, details).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.runFor(1500);
        // After the negative button, the channel must still be served under its name.
        assertTrue(api("channel/" + id).contains("Demo Studio"));

        confirm(home, details).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once deleted, the channel request answers with channel_not_found, and the details page
        // must then be gone from the screen.
        assertTrue(Host.runUntil(10000, () -> api("channel/" + id).contains("channel_not_found")));
        assertTrue(Host.runUntil(5000, () -> shown(home, FragmentChannelDetails.class) == null));
    }
}
