/*
 * Sends a link to the app the way another app would share it: an ACTION_SEND text intent to the
 * splash activity. The demo account is signed in first through FeedAccess.home, so the splash
 * screen forwards to TabControllerActivity. The test builds that activity from the forwarded
 * intent, waits for FragmentShareWithSparrows, checks the preview title read from a page
 * StubServer serves, then posts and finds the post with the same preview in the feed.
 */
package com.selmevia.sparrows.Home.sharewithsparrows;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Splash.SplashActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a link from another app into Sparrows; its link preview is read from the page. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {

    @Test
    public void sharedLinkOpensTheShareScreenWithPreview() {
        FeedAccess.home("demo@sparrows.test");
        // The page comes from StubServer's HTTP port, so the preview is read from a locally served
        // page.
        String url = "http://127.0.0.1:" + StubServer.HTTP_PORT + "/pages/garden-tips";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
                .setClassName("com.selmevia.sparrows", SplashActivity_.class.getName());
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, send).setup().get();
        // Robolectric only records the activity the splash screen starts, so the test takes that
        // intent, which keeps the shared text, and builds the home activity from it.
        Host.runUntil(2500, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TabControllerActivity.class.getName(), next.getComponent().getClassName());
        TabControllerActivity home = Robolectric.buildActivity(TabControllerActivity.class, next).setup().get();
        assertTrue(Host.runUntil(15000, () -> FeedAccess.find(home.getSupportFragmentManager(), FragmentShareWithSparrows.class) != null));
        FragmentShareWithSparrows share = FeedAccess.find(home.getSupportFragmentManager(), FragmentShareWithSparrows.class);
        TextView title = share.getView().findViewById(R.id.link_content_title);
        // This wait's result is not asserted; the exact-text check below reports the failure with
        // the title actually shown.
        Host.runUntil(15000, () -> title.getText().toString().contains("garden tips"));
        assertEquals("Sparrows: garden tips", title.getText().toString());
        ((EditText) share.getView().findViewById(R.id.et_new_post_title)).setText("Worth a read");
        share.getView().findViewById(R.id.btn_post_new).performClick();
        assertTrue(Host.runUntil(15000, () -> FeedAccess.rows(home).toString().contains("Worth a read")));
        // the row's own preview is read from the page again
        assertTrue(FeedAccess.rows(home).toString(), Host.runUntil(10000, () -> FeedAccess.rows(home).get(0).contains("Sparrows: garden tips")));
    }
}
