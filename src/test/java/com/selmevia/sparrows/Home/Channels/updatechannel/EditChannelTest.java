package com.selmevia.sparrows.Home.Channels.updatechannel;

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

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** G8: the owner edits a channel's description and website; a malformed website is refused first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EditChannelTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void badWebsiteThenSave() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        int id = details.getArguments().<com.selmevia.sparrows.Home.Channels.model.ChannelUserRole>getParcelable("user_role").getChannelId();

        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_update));
        View form = await(home, FragmentUpdateChannel.class).getView();
        EditText desc = form.findViewById(R.id.et_channel_description);
        EditText website = form.findViewById(R.id.et_channel_website);
        assertTrue(Host.runUntil(10000, () -> desc.getText().toString().equals("Tutorials from the demo account.")));
        desc.setText("  Weekly tutorials.  ");
        website.setText("not a site");
        tap(form.findViewById(R.id.btn_channel_update));
        assertEquals(home.getString(R.string.enter_a_valid_website), lastMessage());
        assertTrue(api("channel/" + id).contains("Tutorials from the demo account."));

        Host.runFor(600);
        website.setText("https://demo.example");
        tap(form.findViewById(R.id.btn_channel_update));
        assertTrue(Host.runUntil(10000, () -> shown(home, FragmentUpdateChannel.class) == null));
        String channel = api("channel/" + id);
        assertTrue(channel, channel.contains("\"Weekly tutorials.\"") && channel.contains("demo.example"));
        assertEquals("Your channel has been updated.", lastMessage());
        assertSame(details, await(home, FragmentChannelDetails.class));
    }
}
