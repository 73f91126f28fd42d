/*
 * Drives the new-post screen inside a Robolectric home activity that each test builds with
 * FeedAccess.home for the same demo account. open() and linkPost() bring up AddNewPost from the
 * feed's menu and fill its views, and Host then advances the main looper until the result appears
 * in the feed rows, the content provider or the StubServer. Every check waits on a condition with
 * a time limit rather than for a fixed delay. The photo test runs the AwsUploadService itself and
 * watches the pending-posts table empty before it reads the saved row back.
 */
package com.selmevia.sparrows.Home.postnewfeed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.selmevia.sparrows.Data.Database.SparrowContract;

import org.json.JSONObject;
import android.view.View;
import android.widget.CheckBox;

import com.landarix.mediapicker.GalleryActivity;
import com.selmevia.sparrows.Data.awsutils.AwsUploadService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import android.widget.EditText;

import com.selmevia.sparrows.Home.Channels.joinmemberpaid.PaymentWebViewFragment;

import stubserver.StubServer;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.selmevia.sparrows.Home.Channels.Screens.pressMenu;
import static org.robolectric.Shadows.shadowOf;

/** The feed's add menu opens the new-post screen; a text post reaches the server and the feed (an empty text cannot be posted). */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

    /**
     * Lets Host run 1000 ms after the menu press so the fragment transaction commits, then looks
     * AddNewPost up in home's support fragment manager and fails the test if it is absent; every
     * helper that reads the screen's views needs this to have run first.
     */
    static AddNewPost open(TabControllerActivity home) {
        pressMenu(home, R.id.menu_add_new_feed);
        Host.runFor(1000);
        AddNewPost screen = FeedAccess.find(home.getSupportFragmentManager(), AddNewPost.class);
        assertNotNull(screen);
        return screen;
    }

    @Test
    public void textPostReachesTheFeed() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        AddNewPost screen = open(home);
        EditText title = screen.getView().findViewById(R.id.et_new_post_title);
        // A title of only spaces must leave the post button disabled, so whitespace counts as an
        // empty title.
        title.setText("  ");
        assertFalse(screen.getView().findViewById(R.id.btn_post_new).isEnabled());
        title.setText("Sunny afternoon at the beach");
        ((EditText) screen.getView().findViewById(R.id.et_new_post_content)).setText("Calm sea, warm sand.");
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        // Waits up to 15000 ms for the server's answer to put the title into the visible feed
        // rows.
        boolean shown = Host.runUntil(15000, () -> FeedAccess.rows(home).toString().contains("Sunny afternoon at the beach"));
        assertTrue(shown);
        // Stricter than the wait above: after reloading, the new post must be row 0, not just
        // somewhere in the feed.
        assertTrue(FeedAccess.reloadUntil(home, rows -> !rows.isEmpty() && rows.get(0).contains("Sunny afternoon at the beach")));
        // Reads the news_line API from the server directly to confirm the body text was sent as
        // post_content, which the feed rows do not show.
        assertTrue(com.selmevia.sparrows.Home.Channels.Screens.api("channel_posts/news_line").contains("\"post_content\":\"Calm sea, warm sand.\""));
    }

    /** A paid post goes through the payment step; the gateway stand-in leaves it unpaid, and the app says so. */
    @Test
    public void paidPostLeftUnpaidShowsFailure() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        AddNewPost screen = open(home);
        ((EditText) screen.getView().findViewById(R.id.et_new_post_title)).setText("Premium tips");
        ((CheckBox) screen.getView().findViewById(R.id.pay_for_post)).setChecked(true);
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        // With pay_for_post checked, the post button opens FragmentPaidPostPaymentRedirection
        // instead of posting; the test waits up to 1000 ms for it.
        assertTrue(Host.runUntil(1000, () -> FeedAccess.find(home.getSupportFragmentManager(), FragmentPaidPostPaymentRedirection.class) != null));
        FragmentPaidPostPaymentRedirection step = FeedAccess.find(home.getSupportFragmentManager(), FragmentPaidPostPaymentRedirection.class);
        step.getView().findViewById(R.id.proceed_button).performClick();
        // the feed drops bus events while these screens stand, so they close before the post's answer can arrive
        step.getParentFragmentManager().executePendingTransactions();
        assertTrue(Host.runUntil(15000, () -> FeedAccess.find(home.getSupportFragmentManager(), PaymentWebViewFragment.class) != null));
        // A non-null id shows the server created a payment before the gateway page opened.
        String paymentId = StubServer.lastPaymentId();
        assertNotNull(paymentId);
        // the person leaves the gateway page without paying
        home.onBackPressed();
        // The text is read from resources, so the check follows the app's own string; it waits up
        // to 1200 ms for it among visible texts.
        String failed = home.getString(R.string.payment_failed);
        assertTrue(Host.runUntil(1200, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(failed)));
    }

    /** With media: a photo from the picker is uploaded to the S3 stand-in without holding the screen for seconds,
     *  then the post carrying it reaches the feed. */
    @Test
    public void photoPostIsUploaded() throws Exception {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        AddNewPost screen = open(home);
        pressMenu(home, R.id.menu_new_post_attachments);
        Host.runFor(800);
        // The attachments menu answers with a dialog, and getLatestDialog returns the most
        // recently shown one.
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btn_attach_options_upload_photo).performClick();
        Host.runFor(500);
        // The photo option starts GalleryActivity. Robolectric only records the intent, and the
        // test pins its mode and maxSelection extras as the app sends them.
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("mode", 0));
        assertEquals(7, pick.getIntExtra("maxSelection", 0));

        // Writes a real 40x30 PNG into the cache directory so the path handed back as the picker's
        // result points at a readable image.
        File photo = new File(home.getCacheDir(), "beach.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries an ArrayList of file paths under the "Data" key;
        // receiveResult delivers it with RESULT_OK to the request that started the picker.
        Intent picked = new Intent().putStringArrayListExtra("Data", new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked);
        Host.runFor(500);
        ((EditText) screen.getView().findViewById(R.id.et_new_post_title)).setText("Beach photo");
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        // A post with media starts a service instead of posting at once; the test waits up to 5000
        // ms for that start.
        assertTrue(Host.runUntil(5000, () -> shadowOf(home.getApplication()).peekNextStartedService() != null));
        Intent upload = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(AwsUploadService.class.getName(), upload.getComponent().getClassName());
        // The post sits in the local pending-posts table while its upload has not finished.
        assertTrue(pending(home) > 0);
        // Robolectric does not run started services, so the test builds AwsUploadService from the
        // captured intent and delivers one start command with startId 1.
        Robolectric.buildService(AwsUploadService.class, upload).create().startCommand(0, 1);
        // the main thread runs in short slices until the post is made; no slice may hang for seconds
        long longest = 0;
        long end = System.currentTimeMillis() + 60000;
        // Each pass idles the main looper for 100 ms of looper time and times how long that took
        // on the wall clock, then sleeps 20 ms so background threads can move on. The loop ends
        // when the pending table is empty or after 60 s of wall-clock time.
        while (pending(home) > 0 && System.currentTimeMillis() < end) {
            long start = System.currentTimeMillis();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            longest = Math.max(longest, System.currentTimeMillis() - start);
            Thread.sleep(20);
        }
        assertEquals(0, pending(home));
        // A slice that blocked for 4500 ms, for example, fails here even though the post did get
        // made.
        assertTrue("main thread held for " + longest + " ms", longest < 4000);
        // Needs both a saved row with a positive channel_userspost_id, which leaves out rows whose
        // id is zero or negative, and the reloaded feed showing the title in its first row.
        boolean posted = FeedAccess.reloadUntil(home, rows -> {
            try (Cursor saved = home.getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI, null,
                    "post_title = ? AND channel_userspost_id > 0", new String[]{"Beach photo"}, null)) {
                return saved.moveToFirst() && !rows.isEmpty() && rows.get(0).contains("Beach photo");
            }
        });
        assertTrue(posted);
        // the post the server answers with names the uploaded object, and the S3 stand-in holds it
        try (Cursor row = home.getContentResolver().query(SparrowContract.SparrowLineEntry.CONTENT_URI, null,
                "post_title = ? AND channel_userspost_id > 0", new String[]{"Beach photo"}, null)) {
            assertTrue(row.moveToFirst());
            String media = row.getString(row.getColumnIndexOrThrow("media"));
            // The media column holds JSON, and the object key is mediaFiles[0].media_file;
            // StubServer.object must find an object under that key.
            String key = new JSONObject(media).getJSONArray("mediaFiles").getJSONObject(0).getString("media_file");
            assertNotNull(StubServer.object(key));
        }
    }

    /**
     * Counts the rows of the pending-posts table, treating a null cursor as zero.
     */
    private static int pending(TabControllerActivity home) {
        try (Cursor rows = home.getContentResolver().query(SparrowContract.SparrowLinePendingPosts.CONTENT_URI, null, null, null, null)) {
            return rows == null ? 0 : rows.getCount();
        }
    }

    /** YouTube link post; its row opens the YouTube app. */
    @Test
    public void youtubePostOpensYoutube() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        View row = linkPost(home, "https://www.youtube.com/watch?v=abcDEF12345", "Great match");
        row.findViewById(R.id.my_image_view).performClick();
        Host.runFor(500);
        Intent play = shadowOf(home).getNextStartedActivity();
        // The row opens a vnd.youtube: URI that carries the v parameter of the link, so
        // watch?v=abcDEF12345 becomes vnd.youtube:abcDEF12345.
        assertEquals("vnd.youtube:abcDEF12345", play.getDataString());
    }

    /** A web link that is not YouTube's passes the same entry, and its post shows in the feed. */
    @Test
    public void webLinkPostShowsInTheFeed() {
        // The link is a plain local HTTP address, so it goes through the same link entry without
        // being recognised as a video link.
        assertNotNull(linkPost(FeedAccess.home("demo@sparrows.test"), "http://127.0.0.1:18080/menu", "Lunch menu"));
    }

    /**
     * Opens the new-post screen, chooses the link option from the attachments dialog and enters
     * the link in FragmentYoutubeEntry, whose title field holds the URL. It then sets the post
     * text, posts, waits for the text to appear after reloads and returns that row's view.
     */
    static View linkPost(TabControllerActivity home, String link, String text) {
        AddNewPost screen = open(home);
        pressMenu(home, R.id.menu_new_post_attachments);
        Host.runFor(800);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_options_youtube_video).performClick();
        Host.runFor(800);
        FragmentYoutubeEntry entry = FeedAccess.find(home.getSupportFragmentManager(), FragmentYoutubeEntry.class);
        ((EditText) entry.getView().findViewById(R.id.et_new_youtube_url_title)).setText(link);
        entry.getView().findViewById(R.id.btn_new_youtube_url_post).performClick();
        Host.runFor(800);
        ((EditText) screen.getView().findViewById(R.id.et_new_post_title)).setText(text);
        screen.getView().findViewById(R.id.btn_post_new).performClick();
        assertTrue(FeedAccess.reloadUntil(home, rows -> rows.toString().contains(text)));
        return FeedAccess.row(home, text);
    }
}
