package com.selmevia.sparrows.broadcast.red5view;

import android.app.Dialog;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.Screens;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Watching a broadcast. The streaming stand-in always refuses the licence, so what runs is the
 * app's own handling of that refusal: the player opens, tries to play, and says the licence is
 * invalid (again when Play is tapped). A broadcast without comments opens too.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchBroadcastTest {

    @Test
    public void thePlayerReportsTheRefusedLicence() {
        // Alice is live, and no one has commented on her broadcast yet
        Screens.fresh();
        Screens.postAs("alice@sparrows.test", "channel_posts", "postTitle=Live+now&postType=BV&privacy=3&postMediaFiles[0]=alice_live_1&is_live_finished=0");
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        assertTrue(Host.runUntil(20000, () -> FeedAccess.rows(home).toString().contains("Live now")));
        FeedAccess.row(home, "Live now").performClick();
        FragmentRed5View_ player = MoreTab.await(home, FragmentRed5View_.class);
        assertTrue(Host.runUntil(5000, () -> licenceDialog() != null));
        licenceDialog().dismiss();

        player.getView().findViewById(R.id.btn_play).performClick();
        assertTrue(Host.runUntil(5000, () -> licenceDialog() != null));
        assertEquals("alice_live_1", Red5ViewModel.getInstance().getBroadcastName());
    }

    private static Dialog licenceDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Host.visibleTexts(d.getWindow().getDecorView()).contains(d.getContext().getString(R.string.code_license_invalid)) ? d : null;
    }
}
