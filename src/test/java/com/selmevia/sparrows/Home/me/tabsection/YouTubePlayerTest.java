package com.selmevia.sparrows.Home.me.tabsection;

import android.content.Intent;
import android.view.View;

import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;

/**
 * The in-app YouTube player. The device's YouTube service is absent (the stand-in always
 * reports SERVICE_MISSING), so the player says it failed and keeps its controls hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

    @Test
    public void missingYoutubeServiceIsReported() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeVideoPlayer.class)
                .putExtra("proPic", "").putExtra("userName", "Demo User").putExtra("youTubeURI", "abcDEF12345");
        YouTubeVideoPlayer player = Robolectric.buildActivity(YouTubeVideoPlayer.class, intent).setup().get();
        Host.runFor(500);
        assertEquals("Failed to initialize.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, player.findViewById(R.id.video_control).getVisibility());
    }
}
