/*
 * Reports a feed post through its options sheet. A submit with no reason chosen must show the
 * mention-reason message. Then a reason is checked, a picture is attached through a faked gallery
 * result, and the report is sent. The test ends by checking the thank-you text, that the report
 * screen closed, and that the stub server stored exactly the written bytes.
 */
package com.selmevia.sparrows.Home.me.myprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubhost.Host;
import stubserver.StubServer;

import static com.selmevia.sparrows.Home.Channels.Screens.pressMenu;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report a feed post from its options sheet with a screenshot; a report without a reason is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportPostTest {

    @Test
    public void reportPostWithReason() throws Exception {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.row(home, "Market day").findViewById(R.id.btn_more_action).performClick();
        // The options sheet is a dialog, so the 800 ms run lets it show before
        // ShadowDialog.getLatestDialog is read.
        Host.runFor(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.popup_sparrowline_report).performClick();
        Host.runFor(1000);
        ReportFragment report = FeedAccess.find(home.getSupportFragmentManager(), ReportFragment.class);
        assertNotNull(report);
        report.getView().findViewById(R.id.reportContents).performClick();
        // No reason is selected yet, so the first submit must be refused with the mention-reason
        // message within 1200 ms; the 2000 ms after it waits before the next step.
        assertTrue(Host.runUntil(1200, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.mention_reason_to_report))));
        Host.runFor(2000);

        RadioGroup reasons = report.getView().findViewById(R.id.reportListGroup);
        // RadioGroup.check takes a view id, not a position, so this selects the reason button
        // whose id is 1.
        reasons.check(1);
        // a screenshot picked from the gallery goes with the report
        pressMenu(home, R.id.menu_new_post_attachments);
        Host.runFor(800);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_attach_options_upload_photo).performClick();
        Host.runFor(800);
        File shot = new File(home.getCacheDir(), "shot.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 0, (byte) 0xe9};
        Files.write(shot.toPath(), bytes);
        // RESULT_OK is delivered to the picker activity the app just started, with the file path
        // as a one-element list under the "Data" extra; that is how the app receives the chosen
        // picture.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Data", new ArrayList<>(Collections.singletonList(shot.getPath()))));
        Host.runFor(800);
        report.getView().findViewById(R.id.reportContents).performClick();
        assertTrue(Host.runUntil(10000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains("Thank you for reporting. We will look into it.")));
        // A successful report closes the report screen, so the fragment lookup must come back
        // null.
        assertTrue(Host.runUntil(5000, () -> FeedAccess.find(home.getSupportFragmentManager(), ReportFragment.class) == null));
        // The object stored under reports/1/0 must equal the written bytes byte for byte, showing
        // the attachment reached the server unaltered.
        assertArrayEquals(bytes, StubServer.object("reports/1/0"));
    }
}
