/*
 * Drives the coupon screens under Robolectric against the local stub server. Each test signs in on
 * freshly reset data, opens the coupon list from the More tab and waits for the seeded "20% off
 * dinner" coupon. One test uses a row's options dialog twice: first to export that coupon as an
 * image under the public "Coupons" directory, then to open the report screen. The other test
 * checks that the filter form refuses to apply with nothing chosen, and that choosing a country
 * with no coupons leaves the list empty with its error view shown.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.me.myprofile.ReportFragment_;
import com.selmevia.sparrows.Home.more.MoreItemsFragment_;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Coupon list, save a coupon (with its code) as an image, and report it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /** Signs in on fresh server data and opens the coupon list from the More tab, once it shows the seeded coupon. */
    private static CouponListFragment_ openCoupons() {
        // Reset follows start, so every test begins from the same seeded data whatever an earlier
        // test in the run added.
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_coupon));
        CouponListFragment_ coupons = MoreTab.await(home, CouponListFragment_.class);
        // The list loads asynchronously, so the test polls for up to 8 seconds; once this passes,
        // callers can rely on the seeded coupon being shown.
        assertTrue(Host.runUntil(8000, () -> MoreTab.texts(coupons).contains("20% off dinner")));
        // Cleared before returning, so the caller's first tap on the list starts a new click
        // window rather than falling inside the one opened by the More tab click.
        MoreTab.resetClickWindow();
        return coupons;
    }

    @Test
    public void listExportShareAndReport() {
        CouponListFragment_ coupons = openCoupons();
        TabControllerActivity home = (TabControllerActivity) coupons.getActivity();
        RecyclerView rows = coupons.getView().findViewById(R.id.recycler_coupon);

        // Row 0 is taken to be the seeded coupon, because the exported file name checked below is
        // that coupon's title.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more).performClick();
        Host.runFor(800);
        MoreTab.clickInLatestDialog(home.getString(R.string.export_coupon));
        Host.runFor(3000);
        // The expected file is the coupon title plus ".jpg", inside the public "Coupons" directory
        // of external storage.
        File image = new File(Environment.getExternalStoragePublicDirectory("Coupons"), "20% off dinner.jpg");
        // The image appears some time after the export tap, so the test polls for it; the file
        // path is the failure message.
        assertTrue(image + " not written", Host.runUntil(5000, image::exists));

        // (sharing a coupon with its picture: CreateCouponTest, whose coupon's picture is in the bucket)
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more).performClick();
        Host.runFor(800);
        // The report screen is reached through the same row options dialog as the export.
        MoreTab.clickInLatestDialog(home.getString(R.string.report));
        ReportFragment_ report = MoreTab.await(home, ReportFragment_.class);
        // The screen's texts are the failure message, so a failing run shows what the report
        // screen held.
        assertTrue(MoreTab.texts(report).toString(), MoreTab.texts(report).size() > 0);
    }

    /** Filters: applying none is refused; filtering by a country that has no coupon empties the list. */
    @Test
    public void filtersByRegion() {
        CouponListFragment_ coupons = openCoupons();
        TabControllerActivity home = (TabControllerActivity) coupons.getActivity();

        // The filter screen opens from the coupon list's options menu, not from a control inside
        // the list.
        com.selmevia.sparrows.Home.Channels.Screens.pressMenu(home, R.id.menu_filter_coupon);
        com.selmevia.sparrows.Home.more.listcoupon.filters.FragmentCouponFilters_ filters =
                MoreTab.await(home, com.selmevia.sparrows.Home.more.listcoupon.filters.FragmentCouponFilters_.class);
        Host.runFor(800);
        // Applying with no criterion chosen must show the select_filter_criteria prompt and stay
        // on the filter screen.
        filters.getView().findViewById(R.id.btn_filter_coupon).performClick();
        assertTrue(Host.runUntil(3000, () -> Host.visibleTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.select_filter_criteria))));

        // Clearing the click window and pausing lets the next tap register as a new click after
        // the refused one.
        MoreTab.resetClickWindow();
        Host.runFor(700);
        filters.getView().findViewById(R.id.et_coupon_region_country).performClick();
        Host.runFor(800);
        // The region picker opens as a dialog, so its list is read from the most recent dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView regions = sheet.findViewById(R.id.recycler_coupon_tags);
        // Waits until more than one region has loaded before searching for a particular country.
        assertTrue(Host.runUntil(8000, () -> regions.getAdapter() != null && regions.getAdapter().getItemCount() > 1));
        android.view.View uae = null;
        // Each position is scrolled into view before its holder is read, because RecyclerView only
        // binds holders near the visible range; the loop stops at the first row showing "United
        // Arab Emirates".
        for (int i = 0; uae == null && i < regions.getAdapter().getItemCount(); i++) {
            regions.scrollToPosition(i);
            Host.runFor(200);
            android.view.View row = regions.findViewHolderForAdapterPosition(i).itemView;
            if (Host.visibleTexts(row).contains("United Arab Emirates")) uae = row;
        }
        uae.performClick();
        Host.runFor(800);
        filters.getView().findViewById(R.id.btn_filter_coupon).performClick();
        // Applying a valid filter returns to the coupon list, so the test waits for that
        // fragment's view to exist again.
        assertTrue(Host.runUntil(5000, () -> coupons.getView() != null));
        android.view.View none = coupons.getView().findViewById(R.id.txt_error);
        // An empty result shows txt_error, and the seeded coupon must be gone from the list.
        assertTrue(Host.runUntil(8000, () -> none.getVisibility() == android.view.View.VISIBLE && !MoreTab.texts(coupons).contains("20% off dinner")));
    }
}
