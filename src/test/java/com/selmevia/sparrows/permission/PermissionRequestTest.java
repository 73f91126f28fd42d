/*
 * Checks the permission gate end to end under Robolectric. The first test starts the landing page
 * without runtime permissions and expects it to open PermissionRequestActivity_ and finish. It
 * then drives the gate by hand: the OK button must request permissions with code 100, a refusal
 * must show the settings hint and start nothing, and a grant must open login, with the gate
 * finishing once it resumes. The second test expects a grant to return to the screen named by the
 * gate's from extra.
 */
package com.selmevia.sparrows.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selmevia.sparrows.Login.LoginActivity_;
import com.selmevia.sparrows.Login.StartActivity_;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without the phone-state permission the landing page hands over to the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * Both tests pass these six names as the permissions field of each result, so every results
     * array is sized from this one.
     */
    private static final String[] ALL = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void okAsksForThePermissionsAndAGrantLeadsToLogin() {
        // Marks an earlier login and a language before the landing page is built, while no runtime
        // permission has been granted yet.
        RuntimeEnvironment.getApplication().getSharedPreferences("HAS_ONCE_LOGGED_INTO_APP", 0).edit()
                .putBoolean("HAS_LOGGED_ONCE", true).putString("APP_LANGUAGE", "English").commit();
        StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
        // getNextStartedActivity removes the intent from the queue, and the gate is then built
        // from that same intent so it keeps its extras.
        Intent gate = shadowOf(start).getNextStartedActivity();
        assertEquals(PermissionRequestActivity_.class.getName(), gate.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The controller is kept so the test can pause and resume the gate after the grant.
        ActivityController<PermissionRequestActivity_> controller = Robolectric.buildActivity(PermissionRequestActivity_.class, gate).setup();
        PermissionRequestActivity_ screen = controller.get();
        screen.findViewById(R.id.permission_enable_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // Takes the prompt's intent off the queue so that the assertNull after the refusal sees
        // only what the refusal itself starts.
        shadowOf(screen).getNextStartedActivity(); // the system's permission prompt

        // The person refuses: the screen explains and stays.
        int[] denied = new int[ALL.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Called directly with all six denied, because Robolectric shows no real prompt to answer.
        screen.onRequestPermissionsResult(100, ALL, denied);
        Host.runFor(300);
        assertTrue(Host.visibleTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.code_permission_in_settings)));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The person grants: login opens, and the gate closes when it comes back to the front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        // A fresh int array is all zeros, which equals PackageManager.PERMISSION_GRANTED. The
        // shadow grant just before it makes checkSelfPermission agree with these results.
        screen.onRequestPermissionsResult(100, ALL, new int[ALL.length]);
        assertEquals(LoginActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The test expects the gate to finish only when it comes back to the front, so a pause and
        // then a resume stand in for returning from login.
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGrantReturnsToTheScreenThatAsked() {
        // Granted once before the loop, so each case goes straight to the grant path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        String[][] cases = {{PermissionRequestActivity.FROM_COMMON, com.selmevia.sparrows.Splash.CommonSigninActivity_.class.getName()},
                {PermissionRequestActivity.FROM_TAB, com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity.class.getName()}};
        for (String[] c : cases) {
            Intent gate = PermissionRequestActivity_.intent(RuntimeEnvironment.getApplication()).from(c[0]).get();
            // Only create() is run, which is enough here because the result callback is invoked
            // directly.
            PermissionRequestActivity_ screen = Robolectric.buildActivity(PermissionRequestActivity_.class, gate).create().get();
            screen.onRequestPermissionsResult(100, ALL, new int[ALL.length]);
            assertEquals(c[1], shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
