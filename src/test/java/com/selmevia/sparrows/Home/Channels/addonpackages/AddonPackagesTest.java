/*
 * Signs in as bob, opens the "Chef's Tab" channel page and, from its admin menu, the add-on
 * package list. The first test adds a package through the sheet: the first try, with no mode
 * chosen, must be refused, and the stored package is then checked through the API. The second test
 * posts a package over HTTP behind the app's back. It then fakes a pull-down gesture with touch
 * events and checks that the new package appears and the refresh header scrolls back to zero.
 */
package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Components.swiprerefresh.PowerRefreshLayout;
import com.selmevia.sparrows.Home.Channels.details.ChannelPageTest;
import com.selmevia.sparrows.Home.Channels.details.FragmentChannelDetails;
import com.selmevia.sparrows.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubhost.Host;

import static com.selmevia.sparrows.Home.Channels.Screens.*;
import static org.junit.Assert.*;

/** The channel admin lists the add-on packages and adds one; a package without a mode is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddonPackagesTest {

    /**
     * Both tests add packages on the server, so it returns to seed data after each test.
     */
    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void adminAddsPackage() {
        TabControllerActivity home = channelsTab("bob@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Chef's Tab");
        // The helper waits for the seeded "Cooking class", so the list has loaded before the test
        // looks for "Monthly".
        View list = openPackages(home, details);
        awaitText(list, "Monthly");

        pressMenu(home, R.id.menu_add_package);
        Dialog sheet = await(home, AddonPackagesDialog.class).getDialog();
        ((EditText) sheet.findViewById(R.id.et_package_plan_name)).setText("Tasting menu");
        ((EditText) sheet.findViewById(R.id.et_package_plan_desc)).setText("Seven courses");
        ((EditText) sheet.findViewById(R.id.et_package_amount)).setText("40");
        // The first add is made with no plan mode chosen, so it must be refused.
        sheet.findViewById(R.id.btn_add_plan).performClick();
        Host.runFor(300);
        assertEquals(home.getString(R.string.select_plan_mode), lastMessage());
        ((Spinner) sheet.findViewById(R.id.sp_plan_modes)).setSelection(4);
        // With mode index 4 selected the add is accepted, and finish then saves the plan.
        sheet.findViewById(R.id.btn_add_plan).performClick();
        Host.runFor(300);
        sheet.findViewById(R.id.btn_finish_plan).performClick();
        awaitText(list, "Tasting menu");
        // Appending the empty string turns the id read from the page's arguments into text for the
        // query.
        String chef = channelId(details) + "";
        // The spinner index chosen above, 4, is what the server stores as payment_interval.
        assertTrue(api("channel/getphysicalpackages?channelId=" + chef).contains("\"payment_interval\":\"4\""));
    }

    /** Opens the channel's package list from its admin menu, once it shows the seeded package. */
    private static View openPackages(TabControllerActivity home, FragmentChannelDetails details) {
        // The menu item is found and tapped through ChannelPageTest's helper.
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_admin_packages));
        View list = await(home, FragmentListAddonPackages.class).getView();
        awaitText(list, "Cooking class");
        return list;
    }

    /** Pulling the list down shows a package added meanwhile, and the refresh header goes away once it is back. */
    @Test
    public void pullToRefreshEndsWhenTheListComes() {
        TabControllerActivity home = channelsTab("bob@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Chef's Tab");
        View list = openPackages(home, details);
        // postAs logs in over HTTP and posts the package outside the app, so the only way the app
        // can show it is the refresh.
        postAs("bob@sparrows.test", "channel_physical_package", "channel_id=" + channelId(details)
                + "&physical_package[0][name]=Knife skills&physical_package[0][amount]=15&physical_package[0][payment_interval]=1");

        PowerRefreshLayout pull = list.findViewById(R.id.power_refresh_packages);
        // Every event uses the same time stamp; only the y position moves.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Moves from y 70 to 1000 in steps of 30, which is 32 move events after the press at y 50.
        for (int y = 70; y <= 1000; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // A negative scroll offset means the layout was dragged down and the header is showing.
        assertTrue(pull.getScrollY() < 0);
        awaitText(list, "Knife skills");
        // The header must scroll back to 0 within the 3000 limit once the refreshed list has come
        // back.
        assertTrue(Host.runUntil(3000, () -> pull.getScrollY() == 0));
    }
}
