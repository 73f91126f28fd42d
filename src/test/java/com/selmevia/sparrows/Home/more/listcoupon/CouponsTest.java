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

/** K5 coupon list, K7 save a coupon (with its code) as an image, and report it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Test
    public void listExportShareAndReport() {
        StubServer.start();
        StubServer.reset();
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_coupon));
        CouponListFragment_ coupons = MoreTab.await(home, CouponListFragment_.class);
        RecyclerView rows = coupons.getView().findViewById(R.id.recycler_coupon);
        assertTrue(Host.runUntil(8000, () -> MoreTab.texts(coupons).contains("20% off dinner")));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more).performClick();
        Host.runFor(800);
        MoreTab.clickInLatestDialog(home.getString(R.string.export_coupon));
        Host.runFor(3000);
        File image = new File(Environment.getExternalStoragePublicDirectory("Coupons"), "20% off dinner.jpg");
        assertTrue(image + " not written", Host.runUntil(5000, image::exists));

        // (sharing a coupon with a picture first downloads it from the fixed media host
        // media-files.example, which tests never call)
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_more).performClick();
        Host.runFor(800);
        MoreTab.clickInLatestDialog(home.getString(R.string.report));
        ReportFragment_ report = MoreTab.await(home, ReportFragment_.class);
        assertTrue(MoreTab.texts(report).toString(), MoreTab.texts(report).size() > 0);
    }
}
