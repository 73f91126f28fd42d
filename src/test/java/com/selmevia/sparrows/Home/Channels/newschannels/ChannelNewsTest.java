/*
 * Signs in as a channel admin, opens the channel's news sources from its menu and attaches Global
 * Times with one tag. It checks both the shown message and the admin listing of news channels. The
 * stub server is reset afterwards because the subscription is stored there.
 */
package com.selmevia.sparrows.Home.Channels.newschannels;

import android.view.View;
import android.view.inputmethod.EditorInfo;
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

/** A channel admin lists news sources from the channel menu and attaches one with a tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChannelNewsTest {

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void attachSourceWithTag() {
        TabControllerActivity home = channelsTab("alice@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Sparrows D");
        // The id is read while the details page is still open, since the listing queried at the
        // end is keyed by it.
        int channel = channelId(details);
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_news));
        View list = await(home, ChannelsNewsFragment.class).getView();
        tap(awaitText(list, "Global Times"));

        ChannelNewsSubscribeFragment subscribe = await(home, ChannelNewsSubscribeFragment.class);
        View page = subscribe.getView();
        EditText tag = page.findViewById(R.id.text_tag);
        tag.setText("Cricket");
        Host.runFor(700);
        // The test relies on the done action to add the typed text as a tag, and presses subscribe
        // only after that.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.runFor(1500);
        page.findViewById(R.id.button_subscribe).performClick();
        assertTrue(Host.runUntil(10000, () -> lastMessage().equals("You subscribed to Global Times.")));
        // Within the Global Times object, is_subscribed must be 1 and be followed directly by a
        // tags array holding only Cricket, so an extra or missing tag fails the match.
        assertTrue(Host.runUntil(10000, () -> api("news_channels_admin?channelId=" + channel + "&page=1")
                .matches("(?s).*\"title\":\"Global Times\"[^}]*\"is_subscribed\":1,\"tags\":\\[\"Cricket\"\\].*")));
    }
}
