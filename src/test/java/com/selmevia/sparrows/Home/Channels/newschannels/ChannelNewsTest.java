package com.selmevia.sparrows.Home.Channels.newschannels;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.HomeUi;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H4: the admin of a channel attaches a news source with a topic from the channel's news menu. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsTest {
    @Before
    public void fresh() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void adminAttachesANewsSource() throws Exception {
        Host.signIn("demo@sparrows.test", "secret123");
        String id = HomeUi.channelId("Demo Studio");
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://flockline.example/sparrows/channels?id=" + id))).setup().get();
        assertTrue(Host.runUntil(8000, () -> shadowOf(splash).peekNextStartedActivity() != null));
        TabControllerActivity home = Robolectric.buildActivity(TabControllerActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        FragmentChannelDetails details = HomeUi.find(home, FragmentChannelDetails.class);
        Host.runFor(1000);
        // the channel menu's "news sources" row
        details.onNewsResourcesClicked(Integer.parseInt(id));
        ChannelsNewsFragment news = HomeUi.find(home, ChannelsNewsFragment.class);
        RecyclerView list = news.getView().findViewById(R.id.recycler_view_feeds);
        HomeUi.row(list, "Tech Today");
        HomeUi.row(list, "Gulf Sports").performClick();
        ChannelNewsSubscribeFragment subscribe = HomeUi.find(home, ChannelNewsSubscribeFragment.class);
        View page = subscribe.getView();
        EditText tag = page.findViewById(R.id.text_tag);
        tag.setText("Football");
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.runFor(600);
        page.findViewById(R.id.button_subscribe).performClick();
        assertTrue(HomeUi.shows(home, "You subscribed to Gulf Sports."));
    }
}
