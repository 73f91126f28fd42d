/*
 * Exercises the account-verification flow against StubServer, a local HTTP server, with the app
 * hosted by Robolectric. attachAVideoAndAPhoto opens the verify screen from my profile, checks
 * that an empty form is refused, and answers the camera intent with a content Uri served by
 * CameraStore. It then uploads that video and answers the gallery intent with a PNG path. Each
 * test then submits the form or navigates away and back, waiting for visible text or view state.
 * Every test calls StubServer.start and then reset before signing in.
 */
package com.selmevia.sparrows.Home.more.accountauthentication;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.me.myprofile.MeFragment_;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Verify my account. Asking without attachments is refused; the video screen shows the
 * server's secret code; the camera app's recording is uploaded to the S3 stand-in; the ID photo
 * (picked in the gallery) is uploaded and the request reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyMyAccountTest {

    /** The camera app's media store: a recorded video's file path under the DATA column. */
    public static class CameraStore extends ContentProvider {
        /**
         * Static so the test can set the file before Robolectric creates the provider. query reads
         * it on every call, so it must be set before the app resolves the recorded Uri.
         */
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The Uri, projection and selection are ignored: every query returns one row whose
            // DATA column holds the video's path. Any Uri under this authority therefore resolves
            // to the same file.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            c.addRow(new Object[]{video.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Reports the same MIME type for every Uri.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void verifyMyAccountWithAnIdAndAVideo() throws Exception {
        StubServer.start();
        // reset follows start so that each test begins from the server's reset state.
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        AuthenticateAccountFragment_ verify = attachAVideoAndAPhoto(home);
        // Called before each performClick on a newly shown screen throughout these tests.
        MoreTab.resetClickWindow();
        verify.getView().findViewById(R.id.request_authentication).performClick();
        // The request completes only after the attachments are uploaded and the server call
        // returns, hence the 20-second wait.
        assertTrue(Host.runUntil(20000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains("Your verification request has been sent.")));
        // The app records the uploaded photo's object key under "File_Name_Image". The assertion
        // message is the key itself, so a failure shows which key the server lacked.
        String photoKey = com.selmevia.sparrows.Data.SharedPreference.SharedPreference.getInstance().getStringPreference("File_Name_Image");
        assertTrue(photoKey, StubServer.object(photoKey) != null);
    }

    /** Leaving the app while the ID photo uploads, and coming back, still sends the request. */
    @Test
    public void theRequestIsSentAfterLeavingDuringTheUpload() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        AuthenticateAccountFragment_ verify = attachAVideoAndAPhoto(home);
        MoreTab.resetClickWindow();
        verify.getView().findViewById(R.id.request_authentication).performClick();
        // Drives the activity by hand through pause and stop, runs five seconds of looper time
        // while it is stopped, and then starts and resumes it.
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(home);
        app.callActivityOnStop(home);
        Host.runFor(5000);
        app.callActivityOnStart(home);
        app.callActivityOnResume(home);
        assertTrue(Host.runUntil(20000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains("Your verification request has been sent.")));
    }

    /** Records the proof video through the camera app and picks the ID photo in the gallery, on the verify screen opened from my profile. */
    private static AuthenticateAccountFragment_ attachAVideoAndAPhoto(TabControllerActivity home) throws Exception {
        // Both the video and the ID photo are written to this directory.
        File dir = home.getExternalFilesDir(null);
        // A 12-byte file. Its length is what the upload check further down compares against.
        CameraStore.video = write(new File(dir, "proof.mp4"), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The authority "test.camera" matches the content Uri returned as the camera result.
        Robolectric.setupContentProvider(CameraStore.class, "test.camera");
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter records = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        records.addCategory(Intent.CATEGORY_DEFAULT);
        // A VIDEO_CAPTURE filter with the DEFAULT category lets the app's implicit capture intent
        // resolve to this component.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, records);

        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_my_profile));
        MeFragment_ me = MoreTab.await(home, MeFragment_.class);
        Host.runFor(1000);
        MoreTab.resetClickWindow();
        me.getView().findViewById(R.id.request_authentication).performClick();
        AuthenticateAccountFragment_ verify = MoreTab.await(home, AuthenticateAccountFragment_.class);
        Host.runFor(1000);
        MoreTab.resetClickWindow();
        // This first click comes while nothing is attached, so the screen must show the
        // attachment_required text.
        verify.getView().findViewById(R.id.request_authentication).performClick();
        assertTrue(Host.runUntil(3000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.attachment_required))));

        Host.runFor(700);
        verify.getView().findViewById(R.id.add_video).performClick();
        VideoProofCreationFragment_ video = MoreTab.await(home, VideoProofCreationFragment_.class);
        // Waits until secretCode05 holds one character, which shows that the server's code has
        // reached the video screen before recording starts.
        assertTrue(Host.runUntil(8000, () -> ((TextView) video.getView().findViewById(R.id.secretCode05)).getText().length() == 1));
        video.getView().findViewById(R.id.recordVideoText).performClick();
        Host.runFor(500);
        Intent record = null;
        // Drains every queued for-result intent and keeps the last VIDEO_CAPTURE one. This leaves
        // the queue empty, so the later gallery loop sees only intents started after this point.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_VIDEO_CAPTURE.equals(started.intent.getAction())) record = started.intent;
        }
        assertTrue("the camera app was not asked to record", record != null);
        // CameraStore resolves this Uri, like any under its authority, to proof.mp4.
        shadowOf(home).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.camera/video/1")));
        Host.runFor(500);
        Host.runFor(700);
        video.getView().findViewById(R.id.upload_video).performClick();
        // The test treats the video screen leaving the fragment manager as the end of the upload.
        assertTrue(Host.runUntil(15000, () -> MoreTab.find(home.getSupportFragmentManager(), VideoProofCreationFragment_.class) == null));
        String uploadedVideo = AccountAuthenticationModel.getInstance().getUserVideoID();
        // 12 is the byte count written to proof.mp4, so the stored object must be the whole file.
        assertEquals(12, StubServer.object(uploadedVideo).length);

        // the ID photo, picked in the app's gallery
        File photo = new File(dir, "passport.png");
        // A blank 40×30 bitmap, written as a PNG, serves as the ID photo.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.runFor(1200);
        verify.getView().findViewById(R.id.add_photo_id).performClick();
        Host.runFor(500);
        // The photo-source choice is the most recently shown dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_capture_upload_photo).performClick();
        Host.runFor(500);
        Intent gallery = null;
        // Keeps the last for-result intent. The video step emptied the queue, so only intents
        // started by the photo sheet remain.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            gallery = started.intent;
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The gallery result carries the picked paths in a string-array-list extra keyed "Data".
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("Data", picked));
        Host.runFor(1200);
        return verify;
    }

    /** An ID photo attached and then left (back) is not on the form when it is opened again. */
    @Test
    public void aLeftPhotoIsNotOnTheFormOpenedAgain() throws Exception {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        File photo = new File(home.getExternalFilesDir(null), "passport.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MoreTab.click(MoreTab.open(home), home.getString(R.string.title_my_profile));
        MeFragment_ me = MoreTab.await(home, MeFragment_.class);
        Host.runFor(1000);
        MoreTab.resetClickWindow();
        me.getView().findViewById(R.id.request_authentication).performClick();
        AuthenticateAccountFragment_ verify = MoreTab.await(home, AuthenticateAccountFragment_.class);
        Host.runFor(1200);
        verify.getView().findViewById(R.id.add_photo_id).performClick();
        Host.runFor(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_capture_upload_photo).performClick();
        Host.runFor(500);
        // Takes the first queued for-result intent directly, since the gallery is the only
        // activity started in this test.
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("Data", picked));
        Host.runFor(1200);
        // A visible selectedPhotoID preview confirms that the pick was attached before leaving.
        assertEquals(android.view.View.VISIBLE, verify.getView().findViewById(R.id.selectedPhotoID).getVisibility());

        home.onBackPressed();
        Host.runFor(1500);
        MoreTab.resetClickWindow();
        me.getView().findViewById(R.id.request_authentication).performClick();
        AuthenticateAccountFragment_ again = MoreTab.await(home, AuthenticateAccountFragment_.class);
        Host.runFor(1200);
        // Reopening must build a new fragment instance; otherwise the check below would only see
        // the old form.
        assertTrue(again != verify);
        // The add_photo_id control being visible on the new form is the sign that no photo carried
        // over.
        assertEquals(android.view.View.VISIBLE, again.getView().findViewById(R.id.add_photo_id).getVisibility());
    }

    private static File write(File f, byte[] data) throws Exception {
        // Creates any missing parent directories. FileOutputStream then replaces any existing
        // file.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }
}
