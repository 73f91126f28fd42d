/*
 * Checks that the More tab's sibling-app entries either launch an app that is installed or start
 * an intent whose data is a store URL. The test runs under Robolectric with a signed-in home
 * screen. It first seeds the package-manager shadow so that only one sibling package has a
 * launcher activity. Each click then queues a started intent, and the test pops these in order
 * with getNextStartedActivity. tap walks the apps list row by row, scrolling so that each row is
 * bound before it is read.
 */
package com.selmevia.sparrows.Home.more;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Base.tabcontroller.TabControllerActivity;
import com.selmevia.sparrows.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VRO apps list opens an installed sibling app, or the store page of one not installed; VRO contest likewise. */
@RunWith(RobolectricTestRunner.class)
public class SiblingAppsTest {

    @Test
    public void appsOpenInstalledSiblingsOrTheirStorePage() {
        TabControllerActivity home = Host.signIn("demo@sparrows.test", "secret123");
        // the VRO app is installed on this device; VRO Chat and the contest app are not
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        ComponentName vro = new ComponentName("com.selmevia.vro", "com.selmevia.vro.Main");
        // Registering the component with a MAIN/LAUNCHER filter makes this package resolvable as
        // launchable. The other sibling packages get no entry, so the app treats them as not
        // installed.
        pm.addActivityIfNotPresent(vro);
        pm.addIntentFilterForActivity(vro, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});

        MoreItemsFragment_ more = MoreTab.open(home);
        MoreTab.click(more, home.getString(R.string.title_vro_contest));
        Intent contest = shadowOf(home).getNextStartedActivity();
        // The contest package was never registered, so the click ends up on its store page instead
        // of a launch.
        assertEquals("https://play.google.com/store/apps/details?id=com.landarix.vro", contest.getDataString());

        MoreTab.click(more, home.getString(R.string.title_vro_apps));
        SparrowsAppsFragment_ apps = MoreTab.await(home, SparrowsAppsFragment_.class);
        RecyclerView list = apps.getView().findViewById(R.id.recycler_view_Apps);
        // The list fills asynchronously, so the test waits for all six rows before tapping any of
        // them.
        assertTrue(Host.runUntil(8000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6));

        tap(list, "VRO");
        // Each getNextStartedActivity call consumes one queued intent, so the order of taps and
        // reads must stay matched.
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals("com.selmevia.vro", launch.getComponent().getPackageName());
        tap(list, "VRO Chat");
        assertEquals("https://play.google.com/store/apps/details?id=com.selmevia.vrochat", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /**
     * Scrolls to each position in turn and compares the row's app_title text exactly, using
     * contentEquals. For example, "VRO" stops at the row titled "VRO" and not at "VRO Chat". If no
     * row matches, it throws an AssertionError that names the title.
     */
    private static void tap(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Gives layout time to bind the row; otherwise findViewHolderForAdapterPosition can
            // return null for a row that is off screen.
            Host.runFor(200);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.contentEquals(((android.widget.TextView) row.findViewById(R.id.app_title)).getText())) {
                row.performClick();
                Host.runFor(500);
                return;
            }
        }
        throw new AssertionError("no app " + title);
    }
}
