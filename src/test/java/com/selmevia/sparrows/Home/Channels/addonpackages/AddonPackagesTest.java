package com.selmevia.sparrows.Home.Channels.addonpackages;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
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

    @After
    public void dropChanges() {
        stubserver.StubServer.reset();
    }

    @Test
    public void adminAddsPackage() {
        TabControllerActivity home = channelsTab("bob@sparrows.test");
        FragmentChannelDetails details = myChannel(home, "Chef's Tab");
        tap(ChannelPageTest.menuItem(home, details, R.id.menu_admin_packages));
        FragmentListAddonPackages packages = await(home, FragmentListAddonPackages.class);
        View list = packages.getView();
        awaitText(list, "Cooking class");
        awaitText(list, "Monthly");

        pressMenu(home, R.id.menu_add_package);
        Dialog sheet = await(home, AddonPackagesDialog.class).getDialog();
        ((EditText) sheet.findViewById(R.id.et_package_plan_name)).setText("Tasting menu");
        ((EditText) sheet.findViewById(R.id.et_package_plan_desc)).setText("Seven courses");
        ((EditText) sheet.findViewById(R.id.et_package_amount)).setText("40");
        sheet.findViewById(R.id.btn_add_plan).performClick();
        Host.runFor(300);
        assertEquals(home.getString(R.string.select_plan_mode), lastMessage());
        ((Spinner) sheet.findViewById(R.id.sp_plan_modes)).setSelection(4);
        sheet.findViewById(R.id.btn_add_plan).performClick();
        Host.runFor(300);
        sheet.findViewById(R.id.btn_finish_plan).performClick();
        awaitText(list, "Tasting menu");
        String chef = channelId(details) + "";
        assertTrue(api("channel/getphysicalpackages?channelId=" + chef).contains("\"payment_interval\":\"4\""));
    }
}
