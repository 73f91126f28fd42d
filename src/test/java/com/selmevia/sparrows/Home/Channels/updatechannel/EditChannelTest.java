/*
 * Covers the channel update form opened from the owner's channel menu: text fields with website
 * validation, logo and cover uploads, a gallery pick replacing a camera shot, and filling the
 * location from the place picker. The image tests share pickAndUpload, which answers the gallery
 * intent with a real PNG and returns the upload service intent. The test then runs that intent by
 * hand, because Robolectric only records started services. Each test waits for the form to be
 * filled or enabled before touching it, and the stub server is reset afterwards so saved edits and
 * uploads don't carry over.
 */
package com.selmevia.sparrows.Home.Channels.updatechannel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Data.awsutils.AwsChannelUploadService;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The owner edits a channel's description and website (a malformed website is refused first), and its logo. */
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
        int id = channelId(details);

        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_update));
        View form = await(home, FragmentUpdateChannel.class).getView();
        EditText desc = form.findViewById(R.id.et_channel_description);
        EditText website = form.findViewById(R.id.et_channel_website);
        // Waits for the loaded description so that the edits below are made on a filled form.
        assertTrue(Host.runUntil(10000, () -> desc.getText().toString().equals("Tutorials from the demo account.")));
        // The padding is deliberate: the saved value checked later has no surrounding spaces, so
        // the form must trim it.
        desc.setText("  Weekly tutorials.  ");
        website.setText("not a site");
        tap(form.findViewById(R.id.btn_channel_update));
        // A malformed website only shows the message. The unchanged description on the backend
        // proves nothing was sent.
        assertEquals(home.getString(R.string.enter_a_valid_website), lastMessage());
        assertTrue(api("channel/" + id).contains("Tutorials from the demo account."));

        Host.runFor(600);
        website.setText("https://demo.example");
        tap(form.findViewById(R.id.btn_channel_update));
        // The form closing marks the save as finished. The quoted check then needs the exact
        // trimmed text, and the same details fragment instance must be back on screen.
        assertTrue(Host.runUntil(10000, () -> shown(home, FragmentUpdateChannel.class) == null));
        String channel = api("channel/" + id);
        assertTrue(channel, channel.contains("\"Weekly tutorials.\"") && channel.contains("demo.example"));
        assertEquals("Your channel has been updated.", lastMessage());
        assertSame(details, await(home, FragmentChannelDetails.class));
    }

    /** A logo and a cover picked from the gallery are uploaded, and the saved channel names each. */
    @Test
    public void newLogoAndCover() throws Exception {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        int id = channelId(details);
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_update));
        View form = await(home, FragmentUpdateChannel.class).getView();
        // The update button turning enabled is taken as the sign that the form has loaded the
        // channel.
        assertTrue(Host.runUntil(10000, () -> form.findViewById(R.id.btn_channel_update).isEnabled()));

        Intent logo = pickAndUpload(home, form, R.id.img_upload_profile, R.id.imageView_update_profilepic);
        Intent cover = pickAndUpload(home, form, R.id.img_upload_timeline, R.id.imageView_update_timelinepic);
        // Each intent must target the upload service. handleIntent runs the service's work inside
        // the test, since Robolectric only records the service as started.
        for (Intent upload : new Intent[]{logo, cover}) {
            assertEquals(AwsChannelUploadService.class.getName(), upload.getComponent().getClassName());
            Robolectric.buildIntentService(AwsChannelUploadService.class, upload).create().handleIntent();
        }
        // Both progress bars going invisible marks the end of both uploads, with up to 20 s
        // allowed.
        assertTrue(Host.runUntil(20000, () -> form.findViewById(R.id.progress_upload_profile).getVisibility() == View.INVISIBLE
                && form.findViewById(R.id.progress_upload_timeline).getVisibility() == View.INVISIBLE));

        tap(form.findViewById(R.id.btn_channel_update));
        assertTrue(Host.runUntil(10000, () -> shown(home, FragmentUpdateChannel.class) == null));
        String channel = api("channel/" + id);
        for (String field : new String[]{"profile_pic", "timeline_pic"}) {
            // replaceAll keeps only the captured value. For a body holding "profile_pic":"k", the
            // key becomes k, which must then exist as an object on the stub server.
            String key = channel.replaceAll(".*\"" + field + "\":\"([^\"]*)\".*", "$1");
            assertNotNull(field + " " + key, stubserver.StubServer.object(key));
        }
    }

    /** A logo taken with the camera and then replaced by a gallery pick uploads the gallery picture. */
    @Test
    public void galleryPickReplacesCameraShot() throws Exception {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_update));
        View form = await(home, FragmentUpdateChannel.class).getView();
        assertTrue(Host.runUntil(10000, () -> form.findViewById(R.id.btn_channel_update).isEnabled()));
        tap(form.findViewById(R.id.img_upload_profile));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_capture_take_photo));
        // The camera result hands back a temp file named with the prefix shot, through the same
        // Data list extra that the gallery answer uses.
        Intent camera = shadowOf(home).getNextStartedActivity();
        File shot = File.createTempFile("shot", ".png", home.getCacheDir());
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Data", new ArrayList<>(Collections.singletonList(shot.getPath()))));
        Intent upload = pickAndUpload(home, form, R.id.img_upload_profile, R.id.imageView_update_profilepic);
        // The upload's image_uri_extra must name the later gallery file, not the camera shot.
        assertFalse(upload.getStringExtra("image_uri_extra"), upload.getStringExtra("image_uri_extra").contains("shot"));
    }

    /** The map field opens the place picker; a found place fills the field with its coordinates. */
    @Test
    public void mapPickerFillsTheLocation() {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_channel_update));
        View form = await(home, FragmentUpdateChannel.class).getView();
        assertTrue(Host.runUntil(10000, () -> form.findViewById(R.id.btn_channel_update).isEnabled()));
        tap(form.findViewById(R.id.et_channel_map));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.locationSearch)).setText("Kochi");
        RecyclerView places = picker.findViewById(R.id.recycler_view);
        // Typing Kochi starts the place search, and the poll waits until at least one result row
        // is bound before the first one is tapped.
        assertTrue(Host.runUntil(8000, () -> places.getChildCount() > 0));
        tap(places.getChildAt(0).findViewById(R.id.iL_location_header));
        EditText map = form.findViewById(R.id.et_channel_map);
        // The field must show the chosen place's two coordinates, each with six decimal places,
        // separated by a comma and a space.
        assertTrue(Host.runUntil(8000, () -> map.getText().toString().equals("9.931200, 76.267300")));
    }

    /** Picks a picture from the gallery for one of the form's images and starts its upload; the service started. */
    private static Intent pickAndUpload(TabControllerActivity home, View form, int pick, int upload) throws Exception {
        // Tapping the image opens a chooser dialog, and its upload-photo button fires the gallery
        // intent that is captured next.
        tap(form.findViewById(pick));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_capture_upload_photo));
        Intent gallery = shadowOf(home).getNextStartedActivity();
        File picture = File.createTempFile("picked", ".png", home.getCacheDir());
        // A real 40 by 40 PNG is written so the picked file decodes as an image.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path travels in the Data string list extra. Tapping the upload image then starts the
        // service whose intent is returned, or null if no service started.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Data", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        tap(form.findViewById(upload));
        return shadowOf(home.getApplication()).getNextStartedService();
    }
}
