package com.selmevia.sparrows.Home.me.myprofile;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.SparrowLine.FeedAccess;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D6: report a feed post from its options sheet; a report without a reason is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportPostTest {

    @Test
    public void reportPostWithReason() {
        TabControllerActivity home = FeedAccess.home("demo@sparrows.test");
        FeedAccess.row(home, "Market day").findViewById(R.id.btn_more_action).performClick();
        Host.runFor(800);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.popup_sparrowline_report).performClick();
        Host.runFor(1000);
        ReportFragment report = FeedAccess.find(home.getSupportFragmentManager(), ReportFragment.class);
        assertNotNull(report);
        report.getView().findViewById(R.id.reportContents).performClick();
        assertTrue(Host.runUntil(1200, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.mention_reason_to_report))));
        Host.runFor(2000);

        RadioGroup reasons = report.getView().findViewById(R.id.reportListGroup);
        reasons.check(1);
        report.getView().findViewById(R.id.reportContents).performClick();
        assertTrue(Host.runUntil(10000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains("Thank you for reporting. We will look into it.")));
        Host.runFor(500);
        assertNull(FeedAccess.find(home.getSupportFragmentManager(), ReportFragment.class));
    }
}
