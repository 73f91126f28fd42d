/*
 * Creates a coupon in the owner's channel through the full form, checks what reaches the stub
 * server, then shares it. pick scrolls the latest picker dialog's list row by row until one shows
 * the wanted text; it serves category, subcategory, country, state and city. The test refuses an
 * empty form, hands an image back as the gallery picker's result, adds one category and one region
 * tag, sets both dates last, then polls the coupons API and checks the stored tags and image.
 * Sharing needs an app that takes ACTION_SEND, which the test registers with the package manager.
 */
package com.selmevia.sparrows.Home.Channels.coupons;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.coupons.categories.FragmentCouponCategories;
import com.selmevia.sparrows.Home.Channels.coupons.regions.FragmentCouponRegions;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.Home.more.listcoupon.CouponListFragment;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubhost.Host;
import stubserver.StubServer;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The owner creates a coupon in a channel (image, category and region tags); an untitled one is refused. It is shared with its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CreateCouponTest {

    @After
    public void dropChanges() {
        StubServer.reset();
    }

    /** Taps the row with the given text in the newest picker sheet, once its list has loaded. */
    private static void pick(String name) {
        // Reads the latest dialog, so the tap that opened the sheet must come just before the
        // call.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_coupon_tags);
        // Waits up to 8000 ms for a non-empty adapter, since the rows load from the server.
        assertTrue(Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first binds the row at i, because findViewHolderForAdapterPosition returns
            // null for a position that is not laid out.
            list.scrollToPosition(i);
            Host.runFor(200);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (Host.visibleTexts(row).contains(name)) {
                row.performClick();
                Host.runFor(800);
                return;
            }
        }
        // Reached only when no row in the list shows the text.
        throw new AssertionError("no " + name + " in the picker");
    }

    @Test
    public void createWithImageCategoryAndRegion() throws Exception {
        TabControllerActivity home = channelsTab("demo@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Demo Studi");
        int id = channelId(details);
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_admin_create_coupon));
        await(home, CouponListFragment.class);
        MoreTab.resetClickWindow();
        pressMenu(home, R.id.menu_create_coupon);
        FragmentCreateCoupon create = await(home, FragmentCreateCoupon.class);
        View form = create.getView();

        // submitting the empty form is refused before anything is sent
        form.findViewById(R.id.btn_create_coupon).performClick();
        // title_required is polled for up to 3000 ms; the API reply then proves no coupon was
        // saved.
        assertTrue(Host.runUntil(3000, () -> lastMessage().equals(home.getString(R.string.title_required))));
        assertTrue(api("coupons?channel_id=" + id).contains("no_coupons_found"));

        ((EditText) form.findViewById(R.id.et_create_coupon_title)).setText("Free tutorial week");
        ((EditText) form.findViewById(R.id.et_create_coupon_offer)).setText("100%");
        ((EditText) form.findViewById(R.id.et_create_coupon_desc)).setText("All lessons free for a week.");

        // the image, as the gallery picker hands it back
        form.findViewById(R.id.layout_upload_coupon_image).performClick();
        Host.runFor(500);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        // Writes a real 40 by 30 PNG into the cache dir, so the path handed back points at a
        // readable image file.
        File photo = new File(home.getCacheDir(), "coupon.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the path in a String list extra named Data, with one entry.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("Data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        Host.runFor(500);

        tap(form.findViewById(R.id.frame_category_tags));
        View categories = await(home, FragmentCouponCategories.class).getView();
        tap(categories.findViewById(R.id.et_coupon_category));
        // Food is picked in the category sheet, then Restaurants in the subcategory sheet, before
        // the pair is added.
        pick("Food");
        tap(categories.findViewById(R.id.et_coupon_subcategory));
        pick("Restaurants");
        tap(categories.findViewById(R.id.btn_add_category));
        tap(categories.findViewById(R.id.btn_finish_categories));

        // The create fragment is fetched again after each tag screen, because the form's view is
        // rebuilt on return.
        create = await(home, FragmentCreateCoupon.class);
        tap(create.getView().findViewById(R.id.frame_region_tags));
        View regions = await(home, FragmentCouponRegions.class).getView();
        tap(regions.findViewById(R.id.et_coupon_region_country));
        pick("India");
        tap(regions.findViewById(R.id.et_coupon_region_state));
        pick("Kerala");
        tap(regions.findViewById(R.id.et_coupon_region_city));
        pick("Kochi");
        tap(regions.findViewById(R.id.btn_add_region));
        tap(regions.findViewById(R.id.btn_finish_regions));

        create = await(home, FragmentCreateCoupon.class);
        View filled = create.getView();
        // The chosen subcategory and city must show on the form; the list of visible texts is the
        // failure message.
        assertTrue(Host.visibleTexts(filled).toString(), Host.visibleTexts(filled).containsAll(java.util.Arrays.asList("Restaurants", "Kochi")));
        // the dates last: the screen keeps them in its fields' tags, which a trip to the tag
        // screens (the form's view rebuilt) does not bring back
        filled.findViewById(R.id.et_create_coupon_from).performClick();
        // Accepting each date dialog with OK sets the from and the to date.
        MoreTab.clickInLatestDialog(home.getString(android.R.string.ok));
        filled.findViewById(R.id.et_create_coupon_to).performClick();
        MoreTab.clickInLatestDialog(home.getString(android.R.string.ok));
        filled.findViewById(R.id.btn_create_coupon).performClick();
        // Saving is polled for up to 20000 ms; on failure the last message shown is reported.
        assertTrue(lastMessage(), Host.runUntil(20000, () -> api("coupons?channel_id=" + id).contains("Free tutorial week")));
        String saved = api("coupons?channel_id=" + id);
        // The saved JSON must hold the category list [11] and the region string "1,11,101"
        // produced by the picks above.
        assertTrue(saved, saved.contains("\"categories\":[11]") && saved.contains("\"1,11,101\""));
        // Takes the image_url value from the reply; if the key is absent, replaceAll leaves the
        // whole reply, which then finds no stored object.
        String image = saved.replaceAll(".*\"image_url\":\"([^\"]*)\".*", "$1");
        // StubServer.object must find an uploaded object under that URL.
        assertNotNull(image, StubServer.object(image));
        // the screen closes and the channel's coupon list shows the new coupon
        assertTrue(Host.runUntil(8000, () -> shown(home, FragmentCreateCoupon.class) == null));
        View list = await(home, CouponListFragment.class).getView();
        awaitText(list, "Free tutorial week");

        // Sharing it fetches its picture from the bucket and opens the chooser; as on a device,
        // the public picture folders lie inside the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "Send";
        // Registers one app for ACTION_SEND with an image type, so the share has a target to
        // offer.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
        MoreTab.resetClickWindow();
        tap(list.findViewById(R.id.img_more));
        MoreTab.clickInLatestDialog(home.getString(R.string.share));
        // The chooser starts only after the picture is fetched, so the start is polled for up to
        // 10000 ms.
        assertTrue(Host.runUntil(10000, () -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }
}
