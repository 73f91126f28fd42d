package com.selmevia.sparrows.broadcast;

import android.app.Dialog;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.Home.Channels.Screens;
import com.selmevia.sparrows.Home.more.MoreTab;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.red5setup.FragmentRed5Setup_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import stubhost.Host;

import static org.junit.Assert.assertTrue;

/**
 * Going live. The feed's broadcast menu item is hidden in the app, so the test selects it in the
 * menu the feed inflated, as the menu would. The set-up refuses an empty title; with a title, description and the public
 * audience the publisher opens and starts publishing, which the streaming stand-in refuses for its
 * licence: the app says the licence is invalid.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    @Test
    public void goLiveReportsTheRefusedLicence() {
        // the phone has a front and a back camera
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
        TabControllerActivity home = Host.signIn("alice@sparrows.test", "secret123");
        Screens.actionMenu(home).performIdentifierAction(R.id.menu_broadcast, 0);
        FragmentBroadcastSetup_ setup = MoreTab.await(home, FragmentBroadcastSetup_.class);
        Host.runFor(1000);
        Screens.pressMenu(home, R.id.menu_start_broadcast);
        Host.runFor(500);
        assertTrue(MoreTab.find(home.getSupportFragmentManager(), FragmentRed5Setup_.class) == null);

        ((EditText) setup.getView().findViewById(R.id.et_broadcast_title)).setText("Morning market walk");
        ((EditText) setup.getView().findViewById(R.id.et_broadcast_description)).setText("Live from the fish market.");
        ((CheckBox) setup.getView().findViewById(R.id.check_broadcast_public)).setChecked(true);
        Screens.pressMenu(home, R.id.menu_start_broadcast);
        FragmentRed5Setup_ publisher = MoreTab.await(home, FragmentRed5Setup_.class);
        Host.runFor(1000);
        publisher.getView().findViewById(R.id.btn_record).performClick();
        assertTrue(Host.runUntil(5000, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Host.visibleTexts(d.getWindow().getDecorView()).contains(d.getContext().getString(R.string.code_license_invalid));
        }));
    }
}
